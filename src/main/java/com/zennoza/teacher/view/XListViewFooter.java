/*
 * A list footer that inflates its layout and shows a hint text or a progress bar depending on an
 * integer state. The list can collapse the content to zero height or restore it to wrap_content,
 * and can read and set its bottom margin.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;

public final class XListViewFooter extends LinearLayout {
    private View contentView;
    private TextView hintView;
    private boolean noTopicsHintEnabled = true;
    private View progressView;
    private Context context;

    public XListViewFooter(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null root, so the layout gets explicit MATCH_PARENT/WRAP_CONTENT params
        // after it is added.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(layout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.contentView = layout.findViewById(R.id.xlistview_footer_content);
        this.progressView = layout.findViewById(R.id.xlistview_footer_progressbar);
        this.hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public final int getBottomMargin() {
        return ((LinearLayout.LayoutParams) this.contentView.getLayoutParams()).bottomMargin;
    }

    /**
     * Both views are hidden first, and then at most one is shown. A state outside 0, 1, 2, 4 and
     * 5, such as 3, leaves the footer blank, and so does state 5 when noTopicsHintEnabled is
     * false.
     */
    public final void setState(int state) {
        this.hintView.setVisibility(View.INVISIBLE);
        this.progressView.setVisibility(View.INVISIBLE);
        this.hintView.setVisibility(View.INVISIBLE);
        if (state == 1) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            this.progressView.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.xlistview_footer_hint_normal);
        } else if (state == 4) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.xlistview_footer_hint_no_data);
        } else if (state == 5 && this.noTopicsHintEnabled) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.no_topics_hint);
        }
    }

    public final void hideContent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        layoutParams.height = 0;
        this.contentView.setLayoutParams(layoutParams);
    }

    /**
     * Negative values are ignored and the previous margin stays; 0 and above are applied as they
     * are.
     */
    public final void setBottomMargin(int bottomMargin) {
        if (bottomMargin >= 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            this.contentView.setLayoutParams(layoutParams);
        }
    }

    public final void showContent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        // -2 is LayoutParams.WRAP_CONTENT, which undoes hideContent's height of 0.
        layoutParams.height = -2;
        this.contentView.setLayoutParams(layoutParams);
    }
}
