/*
 * Hosts a two-tab screen that switches between an upload list and a completed-upload list inside
 * R.id.download__content. The RadioGroup reports each tab change to onCheckedChanged, which calls
 * showTab. onCreate calls showTab once for the tab the layout marks as checked. Each tab's
 * fragment is created and added on its first selection and afterwards only hidden or shown, so
 * once both tabs have been visited both fragments stay in the container.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.upload.UploadCompleteFragment;
import com.zennoza.teacher.player.upload.UploadFragment;

public class UploadActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView backButton;
    private TextView titleView;
    // 两个RadioButton的父元素
    private RadioGroup tabGroup;
    // 两个RadioButton所对应的Fragment的实例对象
    private Fragment uploadFragment;
    private Fragment completeFragment;

    private UserInfo userInfo;

    /**
     * Both existing fragments are hidden first and only the chosen one is then added or shown, so
     * at most one is visible after the commit.
     */
    private void showTab(int checkId) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (null != completeFragment) {
            transaction.hide(completeFragment);
        }
        if (null != uploadFragment) {
            transaction.hide(uploadFragment);
        }
        // The level of the RadioGroup background drawable marks the chosen tab: level 0 for the
        // left tab, level 1 for the right.
        final Drawable drawable = tabGroup.getBackground();
        switch (checkId) {
            case R.id.download_left_rb:
                titleView.setText(R.string.text_upload);
                // 切换到上传列表
                if (null == uploadFragment) {
                    uploadFragment = new UploadFragment();
                    uploadFragment.setArguments(new Bundle());
                    transaction.add(R.id.download__content, uploadFragment);
                } else {
                    transaction.show(uploadFragment);
                }
                // A commit happens only in the two tab cases. For any other id, such as -1 when no
                // button is checked, the queued hides are never committed and the screen is
                // unchanged.
                transaction.commit();
                if (null != drawable) {
                    drawable.setLevel(0);
                }
                break;
            case R.id.download_right_rb:
                titleView.setText(R.string.text_complete);
                // 切换到已完成列表
                if (null == completeFragment) {
                    completeFragment = new UploadCompleteFragment();
                    completeFragment.setArguments(new Bundle());
                    transaction.add(R.id.download__content, completeFragment);
                } else {
                    transaction.show(completeFragment);
                }
                transaction.commit();
                if (null != drawable) {
                    drawable.setLevel(1);
                }
                break;
            default:
                break;

        }
    }

    /**
     * No request results are handled on this screen.
     */
    @Override
    public final void onRequestFinished(int i, ProtocolRequest protocolRequest) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        long initTime = System.currentTimeMillis();
        AppLogger.debug("--UploadActivity--onCreate-----initTime="+initTime);
        // The back button is made visible and routes its click to onClick, which finishes the
        // activity.
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(R.string.text_upload);
        titleView.setVisibility(View.VISIBLE);

        ((RadioButton)findViewById(R.id.download_left_rb)).setText(R.string.text_upload);
        ((RadioButton) findViewById(R.id.download_right_rb)).setText(R.string.text_complete);

        tabGroup = (RadioGroup) findViewById(R.id.download_rg);
        tabGroup.setOnCheckedChangeListener(this);
        userInfo=getCurrentUser();
        // getCheckedRadioButtonId returns -1 when no button is checked in the layout, and showTab
        // then does nothing.
        showTab(tabGroup.getCheckedRadioButtonId());
        long lastTime = System.currentTimeMillis();
        // The elapsed milliseconds are divided by 1000L as integers, so whole seconds are rounded
        // down: 1850 ms logs 1s and 850 ms logs 0s.
        AppLogger.debug("--UploadActivity--onCreate-----lastTime="+lastTime+",用时："+(lastTime-initTime)/1000L+"s");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.debug("--UploadActivity---onNewIntent---intent="+intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
