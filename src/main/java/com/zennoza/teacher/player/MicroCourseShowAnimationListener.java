package com.zennoza.teacher.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * knowledgeLayout becomes visible only after the animation ends. titlesToggled is then set so the
 * rest of the swipe can't toggle again.
 */
final class MicroCourseShowAnimationListener
    implements Animation.AnimationListener
{
    final MediaPlayActivityForMicroCourse course;

    MicroCourseShowAnimationListener(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Stays visible until a later upward swipe hides it.
        this.course.knowledgeLayout.setVisibility(View.VISIBLE);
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
