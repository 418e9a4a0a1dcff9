// Stand-in for the buihha MP3 recorder (the library and a microphone are not here): it records
// silence. stop() writes as many silent MP3 frames (MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono)
// at the given path as the recording lasted, so the steps that read the file go on.
package com.buihha.audiorecorder;

import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

    /** One frame: the header, then side info and main data all zero, which decode as silence. */
    private static final byte[] SILENT_FRAME = new byte[104];
    /** A frame holds 1152 samples at 44100 a second. */
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x10;
        SILENT_FRAME[3] = (byte) 0xC0;
    }

    private final String filePath;
    private FileOutputStream out;
    private long startMillis;

    public Mp3Recorder(String filePath) {
        this.filePath = filePath;
    }

    public void start() throws IOException {
        if (out != null) {
            throw new IllegalStateException("already recording");
        }
        out = new FileOutputStream(filePath);
        startMillis = System.currentTimeMillis();
    }

    public void stop() throws IOException {
        if (out == null) {
            return;
        }
        try {
            long frames = Math.max(1, Math.round((System.currentTimeMillis() - startMillis) / FRAME_MILLIS));
            for (long i = 0; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        } finally {
            out.close();
            out = null;
        }
    }
}
