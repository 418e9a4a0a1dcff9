/*
 * Wraps a MediaRecorder that records the microphone to a 3GPP file and exposes a scaled peak level
 * for the on-screen meter. startRecording creates and starts the recorder, getAmplitude is polled
 * while it runs, and release stops and frees it. A null recorder means nothing is recording, so
 * getAmplitude then returns 0.
 */
package com.zennoza.teacher.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.IOException;

/**
 * 获取录音音量
 */
public final class AudioRecorder {

    private MediaRecorder recorder = null;

    private double amplitude = 0;

    /**
     * Joined directly to the file name with no separator added, so a path set here needs its own
     * trailing slash.
     */
    private String directory = Environment.getExternalStorageDirectory() + "/";

    public AudioRecorder() {
        super();
    }

    public final void release() {
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                // stop can throw, for example when called very soon after start; catching it lets
                // the finally block still release the recorder.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    public final void setDirectory(String path) {
        directory = path;
    }

    /**
     * getMaxAmplitude returns the peak since its previous call, up to 32767; dividing by 2700 maps
     * that to about 0 to 12, e.g. 8100 gives 3.0.
     */
    public final double getAmplitude() {
        if (recorder != null)
            return (recorder.getMaxAmplitude() / 2700.0);
        else
            return 0;
    }

    public final void startRecording(String fileName) {
        // When external storage is not mounted nothing is created or started, and no error is
        // reported.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            recorder = new MediaRecorder();
            // 存储文件路径
            recorder.setOutputFile(directory + fileName);
            // 音频源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 音频文件的输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // 音频编码方式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 设置录制的音频采样率
            recorder.setAudioSamplingRate(16000);

            try {
                recorder.prepare();
                recorder.start();
                amplitude = 0;
            } catch (IllegalStateException e) {
                // On a failed prepare or start the recorder is freed and nulled, so later
                // getAmplitude calls return 0 and release does nothing.
                e.printStackTrace();
                recorder.release();
                recorder = null;
            } catch (IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }
    }

}
