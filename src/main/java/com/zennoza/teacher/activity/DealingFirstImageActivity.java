/*
 * Plays a GIF while the first image is processed. Once the intent reports it complete, it shows a
 * tip chosen by the error code, a confirm button and a setting that turns these GIF tips off.
 * onCreate and onNewIntent both read isComplete and errorCode, and scheduleGifDelay posts a
 * runnable timed to the GIF's length. showResult fills in the tip text.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.GifAnimView;

public class DealingFirstImageActivity extends BaseActivity {
    GifAnimView gifView;
    private TextView tipsView;
    private CheckBox selectBox;
    private LinearLayout settingContainer;
    private Button confirmButton;
    /**
     * -1 and -2 select fixed messages, 0 a first-time message, and any other value is shown as a
     * count; -2 is the default when the extra is missing.
     */
    private int errorCode;

    private boolean complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealing_first_image);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        selectBox = (CheckBox) findViewById(R.id.cb_select);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        confirmButton.setOnClickListener(this);
        settingContainer = (LinearLayout) findViewById(R.id.rl_set_container);
        settingContainer.setOnClickListener(this);

        gifView = (GifAnimView) findViewById(R.id.gif_anim_view);
        Intent intent = getIntent();
        if (intent != null) {
            complete = intent.getBooleanExtra("isComplete", false);
            errorCode = intent.getIntExtra("errorCode", -2);
            if (complete) {
                scheduleGifDelay();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            complete = intent.getBooleanExtra("isComplete", false);
            errorCode = intent.getIntExtra("errorCode", -2);
            // Unlike onCreate, the GIF is scheduled here even when isComplete is false.
            scheduleGifDelay();
        }
    }

    /**
     * Starts the default GIF and posts a runnable at its end: after the full duration when it is
     * longer than 1120 ms, otherwise 20 ms early, so 1000 ms gives 980 ms.
     */
    private void scheduleGifDelay() {
        gifView.showDefaultGif();

        if (gifView.getDuration() > 1120) {
            handler.postDelayed(new DealingFirstImageRunnable(this), gifView.getDuration());
        } else {
            handler.postDelayed(new DealingFirstImageRunnable2(this), gifView.getDuration() - 20);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                finish();
                break;
            case R.id.rl_set_container:
                // The checkbox is toggled through its container, and the stored preference is the
                // inverse of the checked state, so checking it turns the GIF tips off.
                if (selectBox.isChecked()) {
                    selectBox.setChecked(false);
                    selectBox.setButtonDrawable(R.drawable.knowledge_unselected);
                    preference.setCreateTopicGifTips(true);
                } else {
                    selectBox.setChecked(true);
                    selectBox.setButtonDrawable(R.drawable.knowledge_selected);
                    preference.setCreateTopicGifTips(false);
                }
                break;
        }
    }

    public final void showResult() {
        // Nothing is revealed until processing is complete.
        if (complete) {
            tipsView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            settingContainer.setVisibility(View.VISIBLE);

            if (-1 == errorCode) {
                tipsView.setText("这可能不是一道题");
            } else if (-2 == errorCode) {
                tipsView.setText("识别失败了，再拍一张清晰的吧");
            } else if (errorCode == 0) {
                tipsView.setText("这道题还是第一次错哦~");
            } else {
                // Other codes are formatted into the similarity string as a number, and the
                // tv_look view is revealed.
                tipsView.setText(String.format(getString(R.string.text_similarity_number), errorCode));
                findViewById(R.id.tv_look).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }
}
