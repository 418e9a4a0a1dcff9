package com.zennoza.teacher.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * knowledgeLayout is removed only after the animation ends. titlesToggled is then set so the rest of
 * the swipe can't toggle again.
 */
final class MicroCourseHideAnimationListener
    implements Animation.AnimationListener
{
    final MediaPlayActivityForMicroCourse course;

    MicroCourseHideAnimationListener(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // GONE also frees the layout space the panel took.
        this.course.knowledgeLayout.setVisibility(View.GONE);
        this.course.titlesToggled = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
