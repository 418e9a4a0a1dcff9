/*
 * Sets a view's opacity: from Honeycomb on it calls setAlpha, and on older levels it runs a
 * zero-length AlphaAnimation from fully opaque that keeps its end state.
 */
package com.zennoza.teacher.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 用于处理View的动画工具类
 * 
 */
public final class ViewAnimationUtil {

	/**
	 * 用于设置View的透明度
	 * 
	 * @param view
	 * @param alpha
	 */
	@SuppressLint("NewApi")
	public static void setViewAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// 低版本没有setAlpha，用保持结束状态的透明度动画代替
			AlphaAnimation alphaUp = new AlphaAnimation(1, alpha);
			alphaUp.setFillAfter(true);
			view.startAnimation(alphaUp);
		} else {
			view.setAlpha(alpha);
		}
	}

}
