/*
 * Switches between the downloading and downloaded lists with two radio buttons. Each list lives in
 * a fragment that is created on first use and afterwards only hidden or shown. onCreate and every
 * check change go through switchTab, which also sets the title and the tab group's background
 * level to mark the chosen side.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.DownloadedFragment;
import com.zennoza.teacher.fragment.DownloadingFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class DownloadActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView backButton;
    private TextView titleView;
    private RadioGroup tabGroup;
    private Fragment downloadedFragment;
    private Fragment downloadingFragment;

    /**
     * Hides both fragments first, so only the chosen tab's fragment is visible after the commit.
     */
    private void switchTab(int checkedId) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (downloadedFragment != null) {
            transaction.hide(downloadedFragment);
        }

        if (downloadingFragment != null) {
            transaction.hide(downloadingFragment);
        }

        Drawable background = tabGroup.getBackground();

        // An id matching neither tab, such as -1 when nothing is checked, leaves the transaction
        // uncommitted, so nothing changes.
        switch (checkedId) {
            case R.id.download_left_rb:
                titleView.setText("下载中");
                // The first visit adds the fragment to the content container; later visits only
                // show it, so its state is kept.
                if (downloadingFragment == null) {
                    downloadingFragment = new DownloadingFragment();
                    downloadingFragment.setArguments(new Bundle());
                    transaction.add(R.id.download__content, downloadingFragment);
                } else {
                    transaction.show(downloadingFragment);
                }
                transaction.commit();

                if (background != null) {
                    // Levels 0 and 1 select the left or right state of a level-aware background
                    // drawable.
                    background.setLevel(0);
                }
                break;

            case R.id.download_right_rb:
                titleView.setText("已下载");
                if (downloadedFragment == null) {
                    downloadedFragment = new DownloadedFragment();
                    downloadedFragment.setArguments(new Bundle());
                    transaction.add(R.id.download__content, downloadedFragment);
                } else {
                    transaction.show(downloadedFragment);
                }
                transaction.commit();

                if (background != null) {
                    background.setLevel(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("离线列表");
        titleView.setVisibility(View.VISIBLE);

        tabGroup = (RadioGroup) findViewById(R.id.download_rg);
        tabGroup.setOnCheckedChangeListener(this);
        // Shows the tab checked in the layout, because the listener fires only on later changes.
        switchTab(tabGroup.getCheckedRadioButtonId());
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }
}
