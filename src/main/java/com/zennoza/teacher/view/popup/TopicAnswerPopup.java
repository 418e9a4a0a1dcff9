/*
 * Popup showing an inflated layout with a close area and two create buttons. The constructor wires
 * the close area and fixes the size, animation and a transparent background. setCreateListeners
 * later attaches the caller's handler to both create buttons.
 */
package com.zennoza.teacher.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennoza.teacher.R;

/**
 * 答疑弹出框，提供两个新建入口
 */
public final class TopicAnswerPopup extends PopupWindow {
    /**
     * Kept so setCreateListeners can find the create buttons after construction.
     */
    private final View contentView;


    /**
     * 加载布局并设置关闭按钮、动画和透明背景
     *
     * @param context the context
     */
    public TopicAnswerPopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindown_topic_answer, null);
        setContentView(contentView);
        contentView.findViewById(R.id.close_layout).setOnClickListener(new CloseClickListener2(this));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.TopicAnswerAnimation);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both buttons get the same listener, which must tell them apart by view id; calling again
     * replaces the earlier listener.
     */
    public final void setCreateListeners(View.OnClickListener createListener) {
        contentView.findViewById(R.id.iv_show_create_popup).setOnClickListener(createListener);
        contentView.findViewById(R.id.iv_show_simple_create_popup).setOnClickListener(createListener);
    }
}
