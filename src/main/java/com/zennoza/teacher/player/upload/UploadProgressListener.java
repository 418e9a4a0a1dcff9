/*
 * Drives UploadService through one upload at a time. Progress callbacks keep the service's percent
 * (categoryIndex) and size text (tag) current and redraw notification 10. Status callbacks send
 * "video.upload" broadcasts. On finish, a user-info or school-home-page upload runs its completion
 * steps and stops the service. Any other upload is recorded in the database, may send a micro
 * course request, and then the next queued upload is started. Cancel and error stop the service
 * and remove notification 10, while the fragments read idle, uploadId, categoryIndex and tag from
 * the same service.
 */
package com.zennoza.teacher.player.upload;

import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.MicroCourseRequest;
import com.zennoza.teacher.player.MediaUtils;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

import java.util.List;

/**
 * Receives the uploader's callbacks for the active upload: cancel, byte progress,
 * status change and error.
 */
final class UploadProgressListener implements com.bokecc.sdk.mobile.upload.UploadListener {
    /**
     * Shared with the fragments' handlers and timer tasks, which read its idle, uploadId,
     * categoryIndex and tag fields between callbacks.
     */
    final UploadService service;

    UploadProgressListener(UploadService service) {
        this.service = service;
    }

    @Override
    public final void onCancel() {
        // The service is stopped and its state reset, and notification 10 is cancelled so no
        // progress bar remains after a cancel.
        this.service.stopSelf();
        this.service.resetState();
        this.service.notificationManager.cancel(10);
    }

    @Override
    public final void onProgress(long uploadedSize, long fileSize) {
        // Callbacks that arrive while the service is idle are ignored.
        if (!this.service.idle) {
            // Computed in double and truncated, so 3,500,000 of 10,000,000 bytes gives 35. A
            // fileSize of 0 yields infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            int percent = (int) ((((double) uploadedSize) / ((double) fileSize)) * 100.0d);
            // An unchanged percent returns early, so the text and notification change only when
            // the whole percent moves; while the stored value is above 100, every update is
            // skipped.
            if (this.service.categoryIndex > 100 || percent == this.service.categoryIndex) {
                return;
            }
            // Text is uploaded megabytes over the total taken from the video info's file size, for
            // example "3.5M / 10M".
            service.tag = MediaUtils.formatMegabytes(uploadedSize).concat("M / ").concat(MediaUtils.formatMegabytes(MediaUtils.parseLongOrDefault(service.videoInfo.getFileByteSize()))).concat("M");
            this.service.categoryIndex = percent;
            // refresh the notification every 10 percent
            if (this.service.categoryIndex % 10 == 0) {
                this.service.categoryIndex = percent;
                // The notification's RemoteViews is edited in place and reposted under id 10,
                // which replaces the notification already shown instead of adding a second one.
                RemoteViews view = this.service.notification.contentView;
                view.setTextViewText(R.id.progressRate, this.service.categoryIndex + "%");
                view.setProgressBar(R.id.progress, 100, this.service.categoryIndex, false);
                this.service.notificationManager.notify(10, this.service.notification);
            }
        }
    }

    @Override
    public final void onStatusChange(com.bokecc.sdk.mobile.upload.VideoInfo videoInfo, int status) {
        // Records whether the finish path launched a next upload; if it stays false after the
        // queue scan, the data set is saved and the service stops.
        boolean started = false;
        // The uploader's latest VideoInfo is stored first, so the log lines and the database
        // update below use its video id.
        this.service.videoInfo = videoInfo;
        AppLogger.debug("--CTBao--UploadService-handleStatus----getVideoId=" + this.service.videoInfo.getVideoId() + ",videoInfo=" + this.service.videoInfo);
        // The intent is built for every status, but only the UPLOAD, PAUSE and FINISH cases send
        // it; its extras hold the uploadId read at this point.
        Intent intent = new Intent("video.upload");
        intent.putExtra("uploadId", this.service.uploadId);
        intent.putExtra("status", status);
        // updateStatus runs before the switch for every status, including those the switch
        // ignores.
        UploadService.updateStatus(this.service, status);
        switch (status) {
            case Uploader.UPLOAD: /* uploading */
                this.service.sendBroadcast(intent);
                AppLogger.debug("--CTBao--UploadService-handleStatus--UPLOAD--getVideoId=" + this.service.videoInfo.getVideoId());
                break;
            case Uploader.PAUSE: /* paused */
                this.service.sendBroadcast(intent);
                AppLogger.debug("--CTBao--UploadService-handleStatus--PAUSE--getVideoId=" + this.service.videoInfo.getVideoId());
                break;
            case Uploader.FINISH: /* finished */
                Log.d("UploadService", "UploadService handleStatus() FINISH!");
                // The finish notification replaces the progress one under the same id 10; it has
                // no custom view and is cancelled when tapped.
                Notification.Builder builder = new Notification.Builder(this.service.context).setContentTitle("上传完成").setContentText("文件已上传至云端").setContent(null).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).setAutoCancel(true);
                this.service.notification = builder.getNotification();
                this.service.notification.flags = 16;
                this.service.resetState();
                this.service.notificationManager.notify(10, this.service.notification);
                // The broadcast still carries the finished upload's id, because the extras were
                // filled before resetState ran.
                this.service.sendBroadcast(intent);
                // User-info and school-home-page uploads run their prepare step, then their finish
                // step with this VideoInfo, and stop the service; they skip the database and the
                // queue.
                if(this.service.userInfoUpload){
                    UploadService.prepareUserInfoUpload(this.service);
                    UploadService.finishUserInfoUpload(this.service,videoInfo);
                    this.service.stopSelf();
                }else if(this.service.schoolHomePage){
                    UploadService.prepareSchoolHomePage(this.service);
                    UploadService.finishSchoolHomePage(this.service,videoInfo);
                    this.service.stopSelf();
                }else {
                    // If the regular upload's record is no longer in TransferDataSet, both the
                    // database step and the queue scan are skipped.
                    UploadTask uploadInfo = TransferDataSet.getUploadInfo(this.service.uploadId);
                    if (uploadInfo != null) {
                        DatabaseController.getInstance();
                        // The video id and the task's videoIndex are written through
                        // updateMicroVideo. A course request is only sent when that returns true
                        // and isMicroCourseComplete also returns true.
                        if (DatabaseController.updateMicroVideo(this.service.context, this.service.uploadId, this.service.videoInfo.getVideoId(), uploadInfo.getVideoIndex())) {
                            DatabaseController.getInstance();
                            if (DatabaseController.isMicroCourseComplete(this.service.context, this.service.uploadId, "")) {
                                MicroCourseRequest request;
                                DatabaseController.getInstance();
                                MicroCourseInfo info = DatabaseController.getMicroCourseByUploadId(this.service.context, this.service.uploadId);
                                AppLogger.debug("-UploadService-handleStatus-hh-info=" + info);
                                // The request type depends on receiverIds and on the draft test.
                                // Without receivers, it is 4 for isDraft 1 with courseId above 0,
                                // else 1. With receivers, the same test gives 4 or 2. For example,
                                // empty receiverIds, isDraft 1 and courseId 12 give type 4.
                                if (TextUtils.isEmpty(info.receiverIds)) {
                                    if (info.isDraft == 1 && info.courseId > 0) {
                                        request = new MicroCourseRequest(this.service.context, info, 4);
                                        if (info.sendForSimilarity == 1) {
                                            request.setSendBySimilarTopic(true);
                                        }
                                        this.service.sendRequest(request);
                                    } else {
                                        request = new MicroCourseRequest(this.service.context, info, 1);
                                        // questionId is handled only in the type 1 and type 2
                                        // branches, never for type 4.
                                        if (info.questionId > 0) {
                                            UploadService.applyQuestionId(info);
                                        }
                                        if (info.sendForSimilarity == 1) {
                                            request.setSendBySimilarTopic(true);
                                        }
                                        this.service.sendRequest(request);
                                    }
                                } else if (info.isDraft == 1 && info.courseId > 0) {
                                    request = new MicroCourseRequest(this.service.context, info, 4);
                                    // A knowledge point is attached only in the two branches with
                                    // receivers, and only when sendForKnowledge is 1; every branch
                                    // sets the similar-topic flag when sendForSimilarity is 1.
                                    if (info.sendForKnowledge == 1) {
                                        request.setKnowledgePoint(info.knowledgePoint);
                                    }
                                    if (info.sendForSimilarity == 1) {
                                        request.setSendBySimilarTopic(true);
                                    }
                                    this.service.sendRequest(request);
                                } else {
                                    request = new MicroCourseRequest(this.service.context, info, 2);
                                    if (info.questionId > 0) {
                                        UploadService.applyQuestionId(info);
                                    }
                                    if (info.sendForKnowledge == 1) {
                                        request.setKnowledgePoint(info.knowledgePoint);
                                    }
                                    if (info.sendForSimilarity == 1) {
                                        request.setSendBySimilarTopic(true);
                                    }
                                    this.service.sendRequest(request);
                                }
                            }
                        }
                        // start the next pending upload, or stop when none is left
                        List<UploadTask> list = TransferDataSet.getAllUploadInfos();
                        // With an empty list neither branch below runs: no upload starts, and
                        // stopSelf is not called here.
                        if (list.size() > 0) {
                            int i = 0;
                            while (i < list.size()) {
                                UploadTask uploadTask = list.get(i);
                                // Only tasks in UPLOAD or WAIT status qualify, and the first one
                                // in list order is taken; entries with any other status are
                                // skipped.
                                if (uploadTask.getStatus() != Uploader.UPLOAD && uploadTask.getStatus() != Uploader.WAIT) {
                                    i++;
                                    continue;
                                }
                                this.service.uploadId = uploadTask.getUploadId();
                                this.service.videoInfo = uploadTask.getVideoInfo();
                                // The user id and notify URL are set on the VideoInfo before a new
                                // Uploader is built from it.
                                this.service.videoInfo.setUserId("YOUR_CC_USER_ID");
                                this.service.videoInfo.setNotifyUrl("http://www.example.com");
                                this.service.uploader = new com.bokecc.sdk.mobile.upload.Uploader(this.service.videoInfo, "YOUR_CC_API_KEY");
                                // Attached before start() is called, so the new uploader reports to
                                // this same listener.
                                this.service.uploader.setUploadListener(this.service.uploadListener);
                                // The progress notification is up before the uploader's first
                                // progress callback refreshes it.
                                this.service.showNotification();
                                this.service.uploader.start();
                                Intent preIntent = new Intent("video.upload");
                                preIntent.putExtra("uploadId", this.service.uploadId);
                                // The record is saved as WAIT with the categoryIndex and tag the
                                // service holds at this point, and it keeps the queued task's
                                // videoIndex.
                                UploadTask taskSor = new UploadTask(this.service.uploadId, this.service.videoInfo, Uploader.WAIT, this.service.categoryIndex, this.service.tag, uploadTask.getVideoIndex());
                                TransferDataSet.updateUploadInfo(taskSor);
                                // This broadcast has only an uploadId extra and no status extra,
                                // so receivers learn just which upload began.
                                this.service.sendBroadcast(preIntent);
                                // Clearing idle makes onProgress and the fragments' timer tasks
                                // treat the service as busy again.
                                this.service.idle = false;
                                started = true;
                                break;
                            }
                            // Reached when the list has entries but none is in UPLOAD or WAIT
                            // status: the data set is saved and the service stops.
                            if (!started) {
                                TransferDataSet.saveData();
                                this.service.stopSelf();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError(DreamwinException exception, int status) {
        Log.e("UploadService", "UploadService has an exception! exception = " + exception+",status="+status+",getErrorCode="+exception.getErrorCode().Value());
        // The error status is recorded before the service stops. The broadcast carries only
        // errorCode, with no uploadId or status, and notification 10 is cancelled last.
        UploadService.updateStatus(this.service, status);
        this.service.stopSelf();
        Intent intent = new Intent("video.upload");
        intent.putExtra("errorCode", exception.getErrorCode().Value());
        this.service.sendBroadcast(intent);
        this.service.notificationManager.cancel(10);
    }
}
