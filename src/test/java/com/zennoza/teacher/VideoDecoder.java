package com.zennoza.teacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's video decoder for the media player (Robolectric's knows no media): it reads what
 * the player is given, a file or what a URL serves, and tells its length as the machine's ffprobe
 * finds it. A source that is no video, or a call in a state that does not allow it, fails as on a
 * device.
 */
public final class VideoDecoder {
    /** The sources the player was given, in turn. */
    public static final List<String> played = new ArrayList<>();

    private VideoDecoder() {
    }

    public static void install() {
        played.clear();
        // A call in a state that does not allow it fails as on a device (prepareAsync with no source).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (source == null) {
                throw new IllegalStateException("prepareAsync called in state Idle");
            }
            String name = ReflectionHelpers.getField(source, "dataSource");
            played.add(name);
            try {
                return new ShadowMediaPlayer.MediaInfo(durationMillis(name), 0);
            } catch (Exception e) {
                throw new IllegalStateException(name + ": " + e);
            }
        });
    }

    private static int durationMillis(String source) throws Exception {
        File file = new File(source);
        if (source.startsWith("http")) {
            file = File.createTempFile("served", ".mp4");
            try (InputStream in = new URL(source).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() != 0) {
            throw new IllegalArgumentException("not a video");
        }
        return (int) (Double.parseDouble(out) * 1000);
    }
}
