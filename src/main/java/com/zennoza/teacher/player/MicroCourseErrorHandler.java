package com.zennoza.teacher.player;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.zennoza.teacher.log.AppLogger;

/**
 * Turns an SDK error code carried in Message.what into an error dialog for the course player.
 */
final class MicroCourseErrorHandler extends Handler
{
    final MediaPlayActivityForMicroCourse course;
    DialogInterface.OnClickListener errorDialogListener;

    MicroCourseErrorHandler(MediaPlayActivityForMicroCourse paramMediaPlayActivityForMicroCourse)
    {
        this.course = paramMediaPlayActivityForMicroCourse;
        // Created once. Clicking it finishes the course activity.
        this.errorDialogListener = new ErrorDialogClickListener(this);
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        String str;
        boolean bool;
        // Only these three codes show a dialog. Any other value is logged as a system error and
        // shows nothing.
        if (ErrorCode.INVALID_REQUEST.Value() == paramMessage.what)
        {
            str = "无法播放此视频，请检查视频状态";
            bool = false;
        }
        else if (ErrorCode.NETWORK_ERROR.Value() == paramMessage.what)
        {
            str = "无法播放此视频，请检查网络状态";
            bool = false;
        }
        else if (ErrorCode.PROCESS_FAIL.Value() == paramMessage.what)
        {
            str = "无法播放此视频，请检查帐户信息";
            bool = false;
        }
        else
        {
            bool = true;
            str = null;
        }
        AppLogger.debug("MediaPlayActivityForMicroCourse--handleMessage--isSystemError=" + bool);
        if (!bool)
            this.course.showTipDialog(str);
        super.handleMessage(paramMessage);
    }
}
