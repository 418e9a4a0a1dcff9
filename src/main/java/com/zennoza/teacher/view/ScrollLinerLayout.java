/*
 * LinearLayout whose content is placed horizontally through a Scroller and which can refuse to
 * show a pressed state. startScroll arms the Scroller and invalidates; the framework then calls
 * computeScroll during drawing, which applies the Scroller's current x until the animation ends or
 * abortScroll stops it.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 支持滚动的LinearLayout
 */
public class ScrollLinerLayout extends LinearLayout {
	private Scroller scroller;
	private boolean scrollEnabled;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public ScrollLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollEnabled = true;
		scroller = new Scroller(context);
	}

	/**
	 * 停止滑动
	 */
	public final void abortScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	/**
	 * 开始滑动
	 * 
	 * @param x
	 */
	public final void startScroll(int x) {
		// Both deltas are 0, so the Scroller holds at x for 50 ms; the content jumps to scrollX =
		// x rather than sliding there.
		scroller.startScroll(x, 0, 0, 0, 50);
		invalidate();
	}

	/**
	 * 设置是否响应按下状态
	 * 
	 * @param scrollEnabled
	 *            true:响应,false:不响应
	 */
	public final void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	@Override
	public void computeScroll() {
		// Keeps requesting redraws while the Scroller still runs, so each frame applies the latest
		// x.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		if (scrollEnabled) {
			super.setPressed(pressed);
		} else {
			// When disabled this always passes false, so the layout never looks pressed.
			super.setPressed(scrollEnabled);
		}
	}
}
