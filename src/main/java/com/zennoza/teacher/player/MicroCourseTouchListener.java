package com.zennoza.teacher.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Always returns false, so the touched view still gets the event for its own handling.
 */
final class MicroCourseTouchListener implements View.OnTouchListener
{
    final MediaPlayActivityForMicroCourse course;

    MicroCourseTouchListener(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        // ACTION_DOWN records the start Y and re-arms the toggle. ACTION_UP only re-arms.
        case MotionEvent.ACTION_DOWN:
            this.course.titlesToggled = false;
            this.course.touchDownY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            this.course.titlesToggled = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // a vertical swipe beyond the slop shows or hides the titles once per gesture
            if (!this.course.titlesToggled)
            {
                // titlesToggled turns true when the show or hide animation ends, which stops repeats
                // until the next down or up. Example: start Y 100, slop 16. Y 120 shows the titles
                // and Y 80 hides them.
                if (event.getY() - this.course.touchDownY > this.course.touchSlop)
                {
                    this.course.showTitles();
                    break;
                }
                if (event.getY() - this.course.touchDownY < -this.course.touchSlop)
                {
                    this.course.hideTitles();
                }
            }
            break;
        default:
            break;
        }
        return false;
    }
}
