/*
 * Shows the current user's answer records in a list under a header that sums up total answer time,
 * answer count and score. onCreate starts two loads. One is a protocol request for the records;
 * its result is stored in loadedRecords and then signalled to resultHandler. The other, made only
 * when no AnswerInfo came with the intent, is an ApiClient call for the summary, whose result is
 * mapped by AnswerRecordParseFunction and delivered to AnswerRecordObserver. setAnswerInfo fills
 * in the header and falls back to zeros when given null.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AnswerRecordAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.AnswerInfo;
import com.zennoza.teacher.common.AnswerRecordInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.ReqGetAnswerRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.answer_record_listview)
    ListView mListview;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    View headerView;
    TextView timeText;
    TextView numberText;
    TextView scoreText;

    List<AnswerRecordInfo> records;
    List<AnswerRecordInfo> loadedRecords;
    AnswerRecordAdapter adapter;

    private AnswerInfo answerInfo;
    private UserInfo userInfo;
    private int pageIndex = 1;
    protected boolean noMoreData = false;

    /**
     * Always passes a null AnswerInfo, so a screen started this way fetches the summary itself.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AnswerRecordActivity.class);
        starter.putExtra("Extral_answer_info", (Serializable) null);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_record);
        ButterKnife.bind(this);

        mTitle.setText(R.string.answer_record_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListview.setOnItemClickListener(this);

        // The header is only inflated when the list has none yet; if a header already exists,
        // timeText, numberText and scoreText stay null.
        if (mListview.getHeaderViewsCount() == 0) {
            headerView = getLayoutInflater().inflate(R.layout.include_answer_record_header, null);
            timeText = (TextView) headerView.findViewById(R.id.answer_time);
            numberText = (TextView) headerView.findViewById(R.id.answer_number);
            scoreText = (TextView) headerView.findViewById(R.id.answer_score);
            mListview.addHeaderView(headerView);
        }

        // Null when the screen is launched through start, which is the case that triggers the
        // summary fetch below.
        answerInfo = (AnswerInfo) getIntent().getSerializableExtra("Extral_answer_info");
        userInfo = getCurrentUser();

        if (records == null) {
            records = new ArrayList<AnswerRecordInfo>();
        }
        // The adapter is given this same records list to show.
        adapter = new AnswerRecordAdapter(this, records);
        mListview.setAdapter(adapter);

        // Without a current user, neither load starts and the list stays empty.
        if (userInfo != null) {
            sendRequest(new ReqGetAnswerRecord(this, userInfo.userId));
        }

        // All three conditions are needed: no AnswerInfo passed in, a network, and a user.
        if (answerInfo == null && NetworkUtils.isNetworkAvailable(this) && userInfo != null) {
            ApiClient.getInstance().getAnswerInfo(userInfo.userId)
                    .map(new AnswerRecordParseFunction(this))
                    .subscribe(new AnswerRecordObserver(this));
        }
    }

    @Override
    public final void onRequestFinished(int type, ProtocolRequest request) {
        switch (type) {
            case Event.EVENT_GET_ANSWER_RECORD_SUCCESS:
                // loadedRecords is stored before the message is sent, so resultHandler can read it
                // when it handles 319.
                loadedRecords  = ((ReqGetAnswerRecord) request).getRecordInfos();
                resultHandler.sendEmptyMessage(Event.EVENT_GET_ANSWER_RECORD_SUCCESS);
                break;
            // A failure carries no data; only the message reaches the handler.
            case Event.EVENT_GET_ANSWER_RECORD_FAIL:
                resultHandler.sendEmptyMessage(Event.EVENT_GET_ANSWER_RECORD_FAIL);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.debug("onItemClick----position=" + position);
    }

    @Override
    public void onClick(View v) {

    }

    // Fills the header with total time, answer count and score
    final void setAnswerInfo(AnswerInfo info) {
        AppLogger.debug("AnswerRecordActivity--setAnswerInfo---info=" + info);
        String timeString;
        if (info != null) {
            // Under a minute, the total is shown in seconds only; otherwise it is split into
            // minutes and seconds, for example 125 seconds gives 2 and 5.
            if (info.getAnswerTotalTime() < 60) {
                timeString = String.format(getString(R.string.text_answer_total_time_second),
                        info.getAnswerTotalTime());
            } else {
                timeString = String.format(getString(R.string.text_answer_total_time),
                        info.getAnswerTotalTime() / 60, info.getAnswerTotalTime() % 60);
            }
            numberText.setText(String.format(getString(R.string.text_answer_total_number), info.getAnswerAmount()));
            scoreText.setText(String.valueOf(info.getTotalEvalValue()));
        } else {
            timeString = String.format(getString(R.string.text_answer_total_time_second), 0);
            numberText.setText(String.format(getString(R.string.text_answer_total_number), 0));
            scoreText.setText("0");
        }
        // the unit characters are shown in a smaller style
        int secondIndex = timeString.indexOf("秒");
        int minuteIndex = timeString.indexOf("分");
        AppLogger.debug("AnswerRecordActivity--setAnswerInfo---secondIndex=" + secondIndex + ",minuteIndex="
                + minuteIndex);
        SpannableString span = new SpannableString(timeString);
        // Only positive indexes are styled, so a unit at index 0 stays plain and -1 means the unit
        // is absent.
        if (minuteIndex > 0) {
            span.setSpan(new TextAppearanceSpan(this, R.style.AnswerRecordTimeSmall), minuteIndex, minuteIndex + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (secondIndex > 0) {
            span.setSpan(new TextAppearanceSpan(this, R.style.AnswerRecordTimeSmall), secondIndex, secondIndex + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        timeText.setText(span);
    }

    /**
     * Created by a field initializer, so the handler exists before onCreate runs and before any
     * request can finish.
     */
    private Handler resultHandler = new AnswerRecordHandler(this);
}
