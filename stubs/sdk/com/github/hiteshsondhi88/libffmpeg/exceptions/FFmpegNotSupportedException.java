/* Stand-in for libffmpeg's exception (see FFmpeg): no ffmpeg can run here. */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
