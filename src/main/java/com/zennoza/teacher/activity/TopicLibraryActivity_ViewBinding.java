/*
 * Binds TopicLibraryActivity's view fields to the inflated layout and attaches click listeners to
 * six of those views. Each clickable view is looked up, cast into its field and kept in a private
 * reference so that unbind can detach its listener later. unbind clears every field and listener
 * once; a second call throws.
 */
package com.zennoza.teacher.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

/**
 * The type parameter lets the binding assign the activity's package-visible fields directly.
 */
public class TopicLibraryActivity_ViewBinding<T extends TopicLibraryActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View backView;
    private View confirmView;
    private View printCancelView;
    private View printConfirmView;
    private View sortByTimeView;
    private View sortByKnowledgeView;

    public TopicLibraryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and is used in the error raised when
        // the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new TopicLibraryViewClickListener(this, target));
        // The spinner is bound by type with no click listener; its selection listener is set in
        // onCreate.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);

        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new TopicLibraryViewClickListener2(this, target));

        view = Utils.findRequiredView(source, R.id.print_cancel, "field 'printCancel' and method 'onViewClicked'");
        target.printCancel = Utils.castView(view, R.id.print_cancel, "field 'printCancel'", TextView.class);
        printCancelView = view;
        view.setOnClickListener(new TopicLibraryViewClickListener3(this, target));

        view = Utils.findRequiredView(source, R.id.print_confirm, "field 'printConfirm' and method 'onViewClicked'");
        target.printConfirm = Utils.castView(view, R.id.print_confirm, "field 'printConfirm'", TextView.class);
        printConfirmView = view;
        view.setOnClickListener(new TopicLibraryViewClickListener4(this, target));

        // Views that take no clicks are found and cast in a single call.
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.drawerListview = Utils.findRequiredViewAsType(source, R.id.drawer_listview, "field 'drawerListview'", ListView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_topic, "field 'recyclerView'", RecyclerView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.viewSvitcherLibrary = Utils.findRequiredViewAsType(source, R.id.view_svitcher_library, "field 'viewSvitcherLibrary'", ViewSwitcher.class);

        view = Utils.findRequiredView(source, R.id.sort_by_time, "field 'sortByTime' and method 'onViewClicked'");
        target.sortByTime = Utils.castView(view, R.id.sort_by_time, "field 'sortByTime'", CheckedTextView.class);
        sortByTimeView = view;
        view.setOnClickListener(new TopicLibraryViewClickListener5(this, target));

        view = Utils.findRequiredView(source, R.id.sort_by_knowledge, "field 'sortByKnowledge' and method 'onViewClicked'");
        target.sortByKnowledge = Utils.castView(view, R.id.sort_by_knowledge, "field 'sortByKnowledge'", CheckedTextView.class);
        sortByKnowledgeView = view;
        view.setOnClickListener(new TopicLibraryViewClickListener6(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.spinner = null;
        target.confirm = null;
        target.printCancel = null;
        target.printConfirm = null;
        target.bottomLayout = null;
        target.drawerListview = null;
        target.recyclerView = null;
        target.drawerLayout = null;
        target.title = null;
        target.viewSvitcherLibrary = null;
        target.sortByTime = null;
        target.sortByKnowledge = null;

        // Clearing each listener before dropping the reference stops the views from holding on to
        // the listeners created in the constructor.
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        printCancelView.setOnClickListener(null);
        printCancelView = null;
        printConfirmView.setOnClickListener(null);
        printConfirmView = null;
        sortByTimeView.setOnClickListener(null);
        sortByTimeView = null;
        sortByKnowledgeView.setOnClickListener(null);
        sortByKnowledgeView = null;

        this.target = null;
    }
}
