/*
 * Lets the teacher set an overall score with a seek bar and write an evaluation text, then returns
 * both to the caller as an activity result. start passes the initial score, subject name and text;
 * onCreate restores them and shows the score with a band label built by buildScoreText. A template
 * picker opened from the toolbar icon can fill the text box through onActivityResult. The seek bar
 * and text box have their own listener objects, created with this activity, that react to changes.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class OverallMeritActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.toolbar_confirm)
    TextView tvComplete;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_overall_score)
    TextView tvOverallScore;

    @BindView(R.id.et_template_content)
    EditText etTemplateContent;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    /**
     * Built at field initialisation with this activity and registered on the text box in onCreate.
     */
    private TextWatcher templateWatcher = new OverallMeritTextWatcher(this);

    private String templateContent;
    private String subjectName;

    /**
     * Registered on the seek bar in onCreate.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new OverallMeritScoreListener(this);

    /**
     * One builder is reused by every buildScoreText call, so each call clears and refills the same
     * object before returning it.
     */
    private SpannableStringBuilder scoreText;

    /**
     * Writes the score, "分", a line break and the band text; the part before the first line break
     * gets a size of 20 dp and a colour span. For example 85 gives "85分\n…" and index 3, so both
     * spans cover "85分".
     */
    CharSequence buildScoreText(int totalScore, String templateText) {
        if (scoreText == null) scoreText = new SpannableStringBuilder();
        scoreText.clear();
        scoreText.append(String.valueOf(totalScore)).append("分").append("\n").append(templateText);
        int index = scoreText.toString().indexOf("\n");
        AppLogger.debug("------index = " + index);
        scoreText.setSpan(new AbsoluteSizeSpan(20, true), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scoreText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_clear_color_69)), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return scoreText;
    }

    @Override
    @OnClick({R.id.toolbar_confirm, R.id.iv_select_template})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_confirm:
                // The text is trimmed before use, so input of only spaces counts as empty and no
                // "reportContent" extra is sent.
                templateContent = etTemplateContent.getText().toString().trim();
                Intent data = new Intent();
                // The seek bar's current progress, not the starting score, is returned as
                // "overallScore".
                data.putExtra("overallScore", seekBar.getProgress());
                if (!TextUtils.isEmpty(templateContent)) {
                    data.putExtra("reportContent", templateContent);
                }
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.iv_select_template:
                OverallMeritTemplateActivity.start(this, subjectName);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overall_merit);
        ButterKnife.bind(this);

        tvTitle.setText("综合评价");
        tvComplete.setVisibility(View.VISIBLE);
        tvComplete.setText("完成");
        toolbar.setNavigationOnClickListener(new OverallMeritBackListener(OverallMeritActivity.this));

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        etTemplateContent.addTextChangedListener(templateWatcher);

        Intent intent = getIntent();
        if (intent != null) {

            int score = intent.getIntExtra("score", 0);

            seekBar.setProgress(score);
            // The band label follows the starting score: below 60 uses the 0–59 text, 60 to 79 the
            // 60–79 text, and anything else the 80–100 text; for example 59, 60 and 80 land in the
            // three bands in turn.
            if (score < 60) {
                tvOverallScore.setText(buildScoreText(score, getString(R.string.text_overall_score_0_59)));
            } else if (score >= 60 && score < 80) {
                tvOverallScore.setText(buildScoreText(score, getString(R.string.text_overall_score_60_79)));
            } else {
                tvOverallScore.setText(buildScoreText(score, getString(R.string.text_overall_score_80_100)));
            }

            String templateContent = intent.getStringExtra("template_content");
            if (!TextUtils.isEmpty(templateContent)) {
                etTemplateContent.setText(templateContent);
            }

            subjectName = intent.getStringExtra("subject_name");
        } else {
            // Without an intent the label shows 70 with the 60–79 text, while the seek bar keeps
            // its layout value.
            tvOverallScore.setText(buildScoreText(70, getString(R.string.text_overall_score_60_79)));
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 1 are handled; a result without "templateContent" or with
        // an empty one leaves the current text untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        templateContent = data.getStringExtra("templateContent");
                        if (!TextUtils.isEmpty(templateContent)) {
                            etTemplateContent.setText(templateContent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Started for a result with request code 1, so the caller must handle code 1 in its own
     * onActivityResult.
     */
    public static void start(Activity context, String subjectName, int score, final String content) {
        Intent starter = new Intent(context, OverallMeritActivity.class);
        starter.putExtra("score", score);
        starter.putExtra("subject_name", subjectName);
        starter.putExtra("template_content", content);
        context.startActivityForResult(starter, 1);
    }
}
