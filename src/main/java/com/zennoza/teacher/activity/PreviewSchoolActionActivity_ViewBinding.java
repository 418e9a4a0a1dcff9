/*
 * Looks up PreviewSchoolActionActivity's toolbar, title, WebView and create button by id and
 * stores them in the activity's fields, failing with the quoted field description if a required
 * view is missing. Clicks on the create button reach the activity's onClick through a debouncing
 * listener. unbind reverses all of this and may run only once per binding.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class PreviewSchoolActionActivity_ViewBinding<T extends PreviewSchoolActionActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewCreateActivity;

    public PreviewSchoolActionActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'mWebView'", WebView.class);
        // Looked up once and used both for the field and for the click listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_create_activity, "field 'ivCreateAct' and method 'onClick'");
        target.ivCreateAct = Utils.castView(findRequiredView, R.id.iv_create_activity, "field 'ivCreateAct'", ImageView.class);
        this.viewCreateActivity = findRequiredView;
        // A debouncing listener drops rapid repeat taps so that onClick is not triggered twice in
        // quick succession.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                target.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.toolbar = null;
        target.tvTitle = null;
        target.mWebView = null;
        target.ivCreateAct = null;
        // Detaching the listener drops its hold on the activity through the captured target.
        this.viewCreateActivity.setOnClickListener(null);
        this.viewCreateActivity = null;
        this.target = null;
    }
}
