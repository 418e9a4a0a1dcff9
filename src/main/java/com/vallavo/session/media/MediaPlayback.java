/*
 * Plays voice messages through a single shared MediaPlayer. play first stops and releases any
 * current player, then prepares a new one synchronously from the path and starts it. The player is
 * stored only after it has started, and both completion and stopAll release it. A failure is
 * logged and the new player released, so nothing keeps playing.
 */
package com.vallavo.session.media;

import android.media.MediaPlayer;

import com.zennoza.teacher.log.AppLogger;

/**
 * Plays the voice messages of the chats, one at a time.
 */
public final class MediaPlayback {

    /**
     * Created eagerly when the class loads, so every caller shares the same player slot.
     */
    private static final MediaPlayback instance = new MediaPlayback();

    private MediaPlayer player;

    public static MediaPlayback getInstance() {
        return instance;
    }

    /** Stops what plays and plays the file. */
    public void play(String path) {
        // Stopping first keeps at most one voice playing.
        stopAll();
        MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(path);
            p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAll();
                }
            });
            // prepare blocks the calling thread until the file is ready to play.
            p.prepare();
            p.start();
            // Stored only after a successful start, so a failed attempt leaves the slot empty.
            player = p;
        } catch (Exception e) {
            AppLogger.error("play " + path, e);
            p.release();
        }
    }

    public void stopAll() {
        // Clearing the field before stopping means a second call, such as completion followed by
        // stopAll, finds null and does not release twice.
        MediaPlayer p = player;
        player = null;
        if (p != null) {
            try {
                p.stop();
            } catch (IllegalStateException e) {
                // it had not started
            }
            p.release();
        }
    }
}
