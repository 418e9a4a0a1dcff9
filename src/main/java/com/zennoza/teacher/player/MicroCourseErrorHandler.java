/*
 * Turns error messages posted to this handler into a tip dialog on the micro-course player: three
 * known SDK error codes each pick a message, and every other code is only logged. It also builds
 * the dialog click listener that finishes the player.
 */
package com.zennoza.teacher.player;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.zennoza.teacher.log.AppLogger;

final class MicroCourseErrorHandler extends Handler
{
    final MediaPlayActivityForMicroCourse course;
    DialogInterface.OnClickListener errorDialogListener;

    MicroCourseErrorHandler(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
        this.errorDialogListener = new ErrorDialogClickListener(this);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        String message;
        boolean isSystemError;
        // msg.what carries an SDK ErrorCode value; codes outside these three count as system
        // errors and show no dialog.
        if (ErrorCode.INVALID_REQUEST.Value() == msg.what)
        {
            message = "无法播放此视频，请检查视频状态";
            isSystemError = false;
        }
        else if (ErrorCode.NETWORK_ERROR.Value() == msg.what)
        {
            message = "无法播放此视频，请检查网络状态";
            isSystemError = false;
        }
        else if (ErrorCode.PROCESS_FAIL.Value() == msg.what)
        {
            message = "无法播放此视频，请检查帐户信息";
            isSystemError = false;
        }
        else
        {
            isSystemError = true;
            message = null;
        }
        AppLogger.debug("MediaPlayActivityForMicroCourse--handleMessage--isSystemError=" + isSystemError);
        if (!isSystemError)
            this.course.showTipDialog(message);
        // The base handler still runs for every message, whether a dialog was shown or not.
        super.handleMessage(msg);
    }
}
