/*
 * Confirms a recorded lesson from the save dialog. It stamps the record with the current time and
 * status 1, stores it in the database, starts CompressAndSaveTask on a two-thread pool, then
 * closes the dialog and finishes the activity with a RESULT_OK intent carrying isFinish=true.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RecordConfirmClickListener implements View.OnClickListener {

    private final RecordVideoActivity activity;
    private final CustomAlertDialog dialog;

    RecordConfirmClickListener(RecordVideoActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.miaoJiangInfo.createTime = System.currentTimeMillis();
        activity.miaoJiangInfo.status = 1;
        // 插入数据库
        DatabaseController.insertMiaoJiang(activity, activity.miaoJiangInfo);
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        activity.new CompressAndSaveTask(activity.miaoJiangInfo)
                .executeOnExecutor(executorService, "");
        // shutdown lets the already submitted task run to completion but accepts no new work, so
        // the pool's threads end once the task is done.
        executorService.shutdown();
        dialog.dismiss();
        Intent it = new Intent();
        it.putExtra("isFinish", true);
        // The result is set before finish() so the caller receives isFinish.
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }
}
