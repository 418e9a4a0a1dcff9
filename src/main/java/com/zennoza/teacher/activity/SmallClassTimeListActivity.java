/*
 * Lets the user pick one class time from tags fetched by the course's class name and returns it to
 * the caller. start launches the screen for a result with the caller's request code and a date
 * flag. onCreate requests the tags, passes the response through SmallClassTimeTagParser2, and
 * handles the result in SmallClassTimeListObserver. The toolbar confirm button reads the list's
 * checked row and returns that tag's text under Intent.EXTRA_TEXT with RESULT_OK.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SmallClassTimeAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.SmallClassTimeTagInfo;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class SmallClassTimeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.listview)
    ListView mListview;

    boolean isDateMode;
    /**
     * Indexed by the list's checked position on confirm, so its order must match the adapter's
     * rows.
     */
    List<SmallClassTimeTagInfo> topicTags = new ArrayList<>();
    SmallClassTimeAdapter adapter;

    public static void start(Activity activity, SmallCourse smallCourse, int requestCode, boolean isDate) {
        Intent intent = new Intent(activity, SmallClassTimeListActivity.class);
        intent.putExtra("smallCourse", smallCourse);
        intent.putExtra("isDate", isDate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_time_list);
        ButterKnife.bind(this);
        mToolbarConfirm.setText(R.string.confirm);
        mToolbarConfirm.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(R.string.text_class_time);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListview.setOnItemClickListener(this);

        Intent intent = getIntent();
        SmallCourse mSmallCourse = (SmallCourse) intent.getSerializableExtra("smallCourse");
        isDateMode = intent.getBooleanExtra("isDate", false);
        // Without a course or with an empty class name no request is made, so the list stays empty
        // and confirm can only prompt.
        if (mSmallCourse != null) {
            String tagsName = mSmallCourse.getClassName();
            if (!TextUtils.isEmpty(tagsName)) {
                showLoading(true);
                ApiClient.getInstance().getSmallClassTimeTag(tagsName).map(new SmallClassTimeTagParser2(this)).subscribe(new SmallClassTimeListObserver(this));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redraws the rows so the checked state of the tapped item is shown.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        // getCheckedItemPosition returns -1 when no row is checked; with the third row checked it
        // returns 2, and topicTags.get(2)'s tag text is returned.
        int  position= mListview.getCheckedItemPosition();
        if (position==-1) {
            showToast("请选择");
        }else {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT,topicTags.get(position).getTopicTag());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
