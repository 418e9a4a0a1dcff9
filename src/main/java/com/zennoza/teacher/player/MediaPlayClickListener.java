package com.zennoza.teacher.player;

import android.util.Log;
import android.view.View;

import com.zennoza.teacher.R;

import java.io.IOException;

/**
 * Routes clicks on the player controls by view id. Any id not listed here is ignored.
 */
final class MediaPlayClickListener implements View.OnClickListener
{
    final MediaPlayActivity activity;

    MediaPlayClickListener(MediaPlayActivity paramMediaPlayActivity)
    {
        this.activity = paramMediaPlayActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        switch (paramView.getId())
        {
            case R.id.backPlayList:
                this.activity.finish();
                break;
            case R.id.btnPlay:
                // Play/pause does nothing until the activity has marked the player prepared.
                if (this.activity.prepared)
                {
                    // a finished local video has to be prepared again before it can restart
                    if (this.activity.localPlay && !this.activity.player.isPlaying())
                    {
                        try
                        {
                            // Failures here are only logged. The status toggle below runs whether
                            // or not prepare() succeeded.
                            this.activity.player.prepare();
                        }
                        catch (IllegalArgumentException localIllegalArgumentException)
                        {
                            Log.e("player error", localIllegalArgumentException.getMessage());
                        }
                        catch (SecurityException localSecurityException)
                        {
                            Log.e("player error", localSecurityException.getMessage());
                        }
                        catch (IllegalStateException localIllegalStateException)
                        {
                            Log.e("player error", String.valueOf(localIllegalStateException));
                        }
                        catch (IOException localIOException)
                        {
                            Log.e("player error", String.valueOf(localIOException));
                        }
                    }
                    MediaPlayActivity.changePlayStatus(this.activity);
                }
                break;
            case R.id.definitionBtn:
                // Each menu is shown with the tapped button passed in, so the three menus open
                // from their own buttons.
                this.activity.definitionMenu.show(paramView);
                break;
            case R.id.playScreenSizeBtn:
                this.activity.screenSizeMenu.show(paramView);
                break;
            case R.id.subtitleBtn:
                this.activity.subtitleMenu.show(paramView);
                break;
            default:
                break;
        }
    }
}
