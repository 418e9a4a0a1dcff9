/*
 * The start intent's title picks an entry from TransferDataSet. start marks the service busy and
 * runs download on a thread named "download". That thread looks up the play address, asks for the
 * bytes after what the file already holds, and copies them while the state stays 200. It then
 * writes progress, size and status back and saves TransferDataSet. Bound clients read the volatile
 * fields and change the state through DownloadBinder.
 */
package com.zennoza.teacher.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.zennoza.teacher.log.AppLogger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the videos kept in TransferDataSet's download list, one at a time, starting with the
 * one whose title the start intent names: the video cloud's play URL for the video id, saved as
 * CCDownload/&lt;title&gt;.mp4 (VideoUtils.getDownloadFile). Pausing keeps what is in; resuming goes
 * on from there. A finished video is marked 400 and told with "demo.service.downloaded", then the
 * next waiting one starts.
 */
public class DownloadService extends Service {

    /**
     * Status codes stored both in state and in each DownloadInfo; DownloadItemView compares
     * against DOWNLOAD and PAUSE.
     */
    static final int WAIT = 100;
    static final int DOWNLOAD = 200;
    static final int PAUSE = 300;
    static final int FINISH = 400;

    private final DownloadBinder binder = new DownloadBinder();
    private volatile String currentTitle;
    private volatile int state = WAIT;
    private volatile int progress;
    private volatile long total;
    /**
     * False from start until the download thread has saved its result. onStartCommand and resume
     * start nothing while it is false.
     */
    private volatile boolean idle = true;

    /** What the download lists may ask and tell the running download. */
    public final class DownloadBinder extends Binder {
        public boolean isIdle() {
            return idle;
        }

        public int getState() {
            return state;
        }

        public void pause() {
            // Only sets the state. The copy loop checks it before its next read and leaves, and
            // download then stores 300 with the progress reached.
            state = PAUSE;
        }

        public void resume() {
            // Restarts only after the previous thread has saved and set idle. start rereads the
            // entry, and download goes on from the file's current length.
            if (state == PAUSE && idle && currentTitle != null) {
                start(currentTitle);
            }
        }

        /** Percent of the running video that is in. */
        public int getProgress() {
            return progress;
        }

        public long getTotal() {
            return total;
        }

        public String getCurrentTitle() {
            return currentTitle;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent that arrives while a download runs is ignored, not queued.
        if (intent != null && idle && intent.getStringExtra("title") != null) {
            start(intent.getStringExtra("title"));
        }
        return START_NOT_STICKY;
    }

    private void start(final String title) {
        final DownloadInfo info = TransferDataSet.getDownloadInfo(title);
        // A title that is not in TransferDataSet leaves the service idle and changes nothing.
        if (info == null) {
            return;
        }
        idle = false;
        currentTitle = title;
        state = DOWNLOAD;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "download").start();
    }

    private void download(DownloadInfo info) {
        File file = VideoUtils.getDownloadFile(info.getTitle());
        try {
            String url = playUrl(info.getVideoId());
            // The Range asks for the rest of the file. For example, 3,000,000 bytes on disk gives
            // "bytes=3000000-".
            long have = file.exists() ? file.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Range", "bytes=" + have + "-");
            boolean partial = c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            // Any answer other than 206 carries the whole file, so the count restarts at 0 and the
            // stream below overwrites rather than appends.
            if (!partial) {
                have = 0;
            }
            // For example, 3,000,000 bytes held plus 7,000,000 sent gives 10,000,000. At 5,000,000
            // done the progress is 50, computed in long so large files do not overflow.
            total = have + c.getContentLength();
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(file, partial)) {
                byte[] buf = new byte[8192];
                long done = have;
                // The state is tested before each read, so a pause stops the copy and the bytes
                // written so far stay for the next Range request.
                for (int n; state == DOWNLOAD && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    progress = total > 0 ? (int) (done * 100 / total) : 0;
                }
            }
            // Only a copy that reached the end of the stream while still at 200 is marked
            // finished.
            if (state == DOWNLOAD) {
                state = FINISH;
                progress = 100;
            }
        } catch (Exception e) {
            AppLogger.debug("DownloadService--" + info.getTitle() + "--" + e);
            // Any failure, including the play-address lookup, is stored as a pause. The next-entry
            // search skips it, so only resume or a new start intent retries it.
            state = PAUSE;
        }
        // The entry is written back after a finish, a pause or an error alike, so the stored
        // progress shows where it stopped.
        info.setProgress(progress);
        info.setTotal(total);
        info.setStatus(state);
        TransferDataSet.updateDownloadInfo(info);
        TransferDataSet.saveData();
        idle = true;
        if (state == FINISH) {
            sendBroadcast(new Intent("demo.service.downloaded"));
            for (DownloadInfo next : TransferDataSet.getAllDownloadInfos()) {
                // Takes the first entry, in getAllDownloadInfos order, that is neither finished
                // nor paused. progress is reset so the binder does not report the last video's 100
                // for the new title.
                if (next.getStatus() != FINISH && next.getStatus() != PAUSE) {
                    progress = 0;
                    start(next.getTitle());
                    return;
                }
            }
            // Reached only after a finish with nothing left waiting. A pause or failure leaves the
            // service running.
            stopSelf();
        }
    }

    /** The first play URL the video cloud gives for the video. */
    private String playUrl(String videoId) throws Exception {
        // Uses the first quality and its first copy. A reply without them throws, and download
        // stores that as a pause. The server base can be set through the teacher.server system
        // property.
        Map<String, String> params = HttpUtil.playParams(videoId, "YOUR_USER_ID", this);
        String answer = HttpUtil.post(System.getProperty("teacher.server", "https://p.media.example") + "/servlet/app/playinfo",
                params, "YOUR_API_KEY", HttpUtil.serverTime(false));
        JSONObject response = new JSONObject(answer).getJSONObject("response");
        return response.getJSONArray("qualities").getJSONObject(0).getJSONArray("copies").getJSONObject(0).getString("playurl");
    }
}
