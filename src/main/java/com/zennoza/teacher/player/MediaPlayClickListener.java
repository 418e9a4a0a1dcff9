/*
 * Routes clicks from the player screen's controls by view id to the shared MediaPlayActivity:
 * leaving the screen, toggling playback, or opening one of three option menus anchored at the
 * tapped button. Play state is read from the activity's prepared, localPlay and player fields.
 */
package com.zennoza.teacher.player;

import android.util.Log;
import android.view.View;

import com.zennoza.teacher.R;

import java.io.IOException;

final class MediaPlayClickListener implements View.OnClickListener
{
    final MediaPlayActivity activity;

    MediaPlayClickListener(MediaPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.backPlayList:
                this.activity.finish();
                break;
            case R.id.btnPlay:
                // Play taps are ignored until the activity marks the player prepared, so an early
                // tap does nothing.
                if (this.activity.prepared)
                {
                    // a finished local video has to be prepared again before it can restart
                    if (this.activity.localPlay && !this.activity.player.isPlaying())
                    {
                        // Any failure from prepare is only logged; changePlayStatus below still
                        // runs, so the status toggle happens even when re-preparing failed.
                        try
                        {
                            this.activity.player.prepare();
                        }
                        catch (IllegalArgumentException e)
                        {
                            Log.e("player error", e.getMessage());
                        }
                        catch (SecurityException e)
                        {
                            Log.e("player error", e.getMessage());
                        }
                        catch (IllegalStateException e)
                        {
                            Log.e("player error", String.valueOf(e));
                        }
                        catch (IOException e)
                        {
                            Log.e("player error", String.valueOf(e));
                        }
                    }
                    MediaPlayActivity.changePlayStatus(this.activity);
                }
                break;
            case R.id.definitionBtn:
                // The menu pops up anchored at the tapped button v.
                this.activity.definitionMenu.show(v);
                break;
            case R.id.playScreenSizeBtn:
                this.activity.screenSizeMenu.show(v);
                break;
            case R.id.subtitleBtn:
                this.activity.subtitleMenu.show(v);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
