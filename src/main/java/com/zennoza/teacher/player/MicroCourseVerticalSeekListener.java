/*
 * Keeps a reference to the micro-course player for vertical seek bar callbacks; no callback
 * methods are defined here.
 */
package com.zennoza.teacher.player;

final class MicroCourseVerticalSeekListener
    implements VerticalSeekBar.OnVerticalSeekListener
{
    final MediaPlayActivityForMicroCourse course;

    MicroCourseVerticalSeekListener(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
    }
}
