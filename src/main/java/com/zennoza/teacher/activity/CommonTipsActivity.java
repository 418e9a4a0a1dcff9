/*
 * Shows up to three lines of tip text passed in the launching intent and closes when the close
 * button is pressed. Each label is filled from its extra, or hidden when the extra is missing or
 * empty. The second value is placed in a sentence saying the content was pushed to that many
 * students, with the value colored in the app color.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 通用提示页面
 */
public class CommonTipsActivity extends BaseActivity {
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView closeButton;

    private String firstText;
    private String secondText;
    private String thirdText;


    @Override
    public final void onRequestFinished(int method, ProtocolRequest request) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tips_activity);
        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.second_label);
        thirdLabel = (TextView) findViewById(R.id.thrid_label);
        closeButton = (TextView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The keys must match what the sender puts in exactly, including the spelling
            // thrid_label.
            firstText = intent.getStringExtra("first_label");
            secondText = intent.getStringExtra("second_label");
            thirdText = intent.getStringExtra("thrid_label");
        }

        if (!TextUtils.isEmpty(firstText)) {
            firstLabel.setText(firstText);
        } else {
            firstLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondText)) {
            String name = secondText;
            SpannableString spanString = new SpannableString("已成功推送给了" + name + "名学生");
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
            // The span covers only the inserted value: the prefix has 7 characters, so a value of
            // "30" colors characters 7 to 9; the exclusive flags keep text inserted at either edge
            // uncolored.
            spanString.setSpan(span, "已成功推送给了".length(), ("已成功推送给了" + name).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondLabel.setText(spanString, TextView.BufferType.SPANNABLE);
            secondLabel.setText(spanString);
        } else {
            secondLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(thirdText)) {
            thirdLabel.setText(thirdText);
        } else {
            thirdLabel.setVisibility(View.GONE);
        }
    }
}
