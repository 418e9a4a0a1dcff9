/*
 * Stand-in for the FFmpegAndroid library (libffmpeg), whose bundled binaries are ARM/x86 Android
 * builds: it runs each command with the machine's own ffmpeg (Debian's, found on the PATH), one
 * command after another, and answers on the main thread with the library's callbacks: each line
 * ffmpeg prints as onProgress, then onSuccess or onFailure with the whole output. loadBinary
 * reports success when an ffmpeg is installed and not-supported when none is.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FFmpeg {

    private static FFmpeg instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ffmpeg");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Future<?>> queued = new ArrayList<>();
    private volatile Process running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (binary() == null) {
            throw new FFmpegNotSupportedException("no ffmpeg on this machine");
        }
        main(() -> {
            handler.onStart();
            handler.onSuccess();
            handler.onFinish();
        });
    }

    /** Runs ffmpeg with these arguments after the commands given before it have ended. */
    public synchronized void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        queued.add(worker.submit(() -> run(cmd, handler)));
    }

    /** Stops the running command and drops the waiting ones; true if one was running. */
    public synchronized boolean killRunningProcesses() {
        for (Future<?> future : queued) {
            future.cancel(false);
        }
        queued.clear();
        Process process = running;
        if (process != null) {
            process.destroy();
            return true;
        }
        return false;
    }

    private void run(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add(binary());
        command.addAll(Arrays.asList(cmd));
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            running = process;
            process.getOutputStream().close();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String progress = line;
                    main(() -> handler.onProgress(progress));
                }
            }
            success = process.waitFor() == 0;
        } catch (IOException e) {
            output.append(e);
        } catch (InterruptedException e) {
            output.append(e);
            Thread.currentThread().interrupt();
        } finally {
            running = null;
        }
        final String result = output.toString();
        final boolean succeeded = success;
        main(() -> {
            if (succeeded) {
                handler.onSuccess(result);
            } else {
                handler.onFailure(result);
            }
        });
    }

    private static void main(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static String binary() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, "ffmpeg");
                if (file.isFile() && file.canExecute()) {
                    return file.getPath();
                }
            }
        }
        return null;
    }
}
