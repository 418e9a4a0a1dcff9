/*
 * Collects a title and description for a picked video and builds its VideoInfo. It then queues the
 * video in TransferDataSet as a waiting task, tells the upload list through a "video.upload"
 * broadcast and starts UploadService on the new upload id. The file path comes only from the
 * starting intent's filePath extra.
 */
package com.zennoza.teacher.player.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

import java.io.File;

/**
 * A picked video (filePath) gets its title and description, then is queued for UploadService
 * and shown on the upload list.
 */
public class InputInfoActivity extends BaseActivity {

    private EditText titleEdit;
    private EditText descriptionEdit;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_info);
        // A missing filePath extra makes the File constructor below throw, so callers must pass
        // it.
        filePath = getIntent().getStringExtra("filePath");
        ((TextView) findViewById(R.id.txt_title)).setText(new File(filePath).getName());
        titleEdit = (EditText) findViewById(R.id.et_video_title);
        descriptionEdit = (EditText) findViewById(R.id.et_video_description);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_upload:
            String title = titleEdit.getText().toString().trim();
            // Only the title is required: a title of spaces counts as empty after trim, while the
            // description may be blank.
            if (TextUtils.isEmpty(title)) {
                showToast("请输入视频标题");
                return;
            }
            VideoInfo info = new VideoInfo();
            info.setTitle(title);
            info.setTag(getString(R.string.app_name));
            info.setDescription(descriptionEdit.getText().toString());
            info.setFilePath(filePath);
            // The same category id is passed to the service below, which sets it on the info again
            // from that extra.
            info.setCategoryId("6F3354C0EBC0C28A");
            String uploadId = "U_" + System.currentTimeMillis();
            // The id keys the task in TransferDataSet and is the one the service looks up, so the
            // task is added before startService.
            TransferDataSet.addUploadInfo(new UploadTask(uploadId, info, Uploader.WAIT, 0, null, 0));
            // Sent after the add, so the list rebuilt on this broadcast already holds the new
            // waiting row.
            sendBroadcast(new Intent("video.upload"));
            Intent intent = new Intent(getApplicationContext(), UploadService.class);
            intent.putExtra("uploadId", uploadId);
            intent.putExtra("categoryId", "6F3354C0EBC0C28A");
            // The service starts this upload only if it is idle; otherwise the task stays waiting
            // in TransferDataSet.
            startService(intent);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestFinished(int what, ProtocolRequest request) {
    }
}
