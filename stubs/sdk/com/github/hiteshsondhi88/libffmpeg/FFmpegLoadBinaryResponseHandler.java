/* Stand-in for libffmpeg's answer to loadBinary (see FFmpeg). */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onSuccess();

    void onFailure();

    void onFinish();
}
