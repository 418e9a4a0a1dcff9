/*
 * Moves a view vertically in step with an AppBarLayout inside a CoordinatorLayout.
 * CoordinatorLayout asks layoutDependsOn which siblings to watch. It then calls
 * onDependentViewChanged each time the app bar moves, and that method sets the child's
 * translation.
 */
package com.zennoza.teacher.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

public class BottomViewBehavior extends CoordinatorLayout.Behavior<View> {
    public BottomViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppLogger.debug("BottomViewBehavior-------attrs=" + attrs.toString());
    }

    // 依赖于AppBarLayout
    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    // 按AppBarLayout的移动比例平移底部视图
    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float totalMove = parent.getContext().getResources().getDimension(R.dimen.tool_bar_height);
        // Example: tool_bar_height 56 px, app bar top -28 and child height 100 give 28 / 56 * 100
        // = 50, which pushes the view down by half its height. A top of 0 gives 0.
        child.setTranslationY(-dependency.getTop() / totalMove * child.getHeight());
        return true;
    }
}
