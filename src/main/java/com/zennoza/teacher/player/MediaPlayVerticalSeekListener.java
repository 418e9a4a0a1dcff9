/*
 * Holds the MediaPlayActivity for vertical seek bar callbacks; it defines no callback methods of
 * its own.
 */
package com.zennoza.teacher.player;

final class MediaPlayVerticalSeekListener
    implements VerticalSeekBar.OnVerticalSeekListener
{
    final MediaPlayActivity activity;

    MediaPlayVerticalSeekListener(MediaPlayActivity activity)
    {
        this.activity = activity;
    }
}
