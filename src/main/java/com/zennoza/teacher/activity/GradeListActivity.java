/*
 * Lets the user pick a grade from a list loaded from the server and returns it to the caller.
 * onCreate binds views with ButterKnife, shows loading and subscribes to ApiClient.getGrades,
 * mapped through GradeListParser, with GradeListObserver as the subscriber. A tap returns the
 * chosen name in Intent.EXTRA_TEXT with RESULT_OK. The toolbar's navigation click finishes with no
 * result.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择年级
 */
public class GradeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GradeListActivity.class);
        // Request code 11. The caller's onActivityResult must check this value to read the chosen
        // grade.
        activity.startActivityForResult(intent, 11);
    }

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.listview)
    ListView mListview;

    /**
     * Starts empty. onItemClick indexes it by the tapped row's position, so it must hold names in
     * the same order as the list shows them.
     */
    List<String> gradeNames = new ArrayList<>();

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_toolbar_listview);
        // Must run after setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        mToolbarTitle.setText("年级");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListview.setOnItemClickListener(this);
        showLoading(true);
        // map turns the raw response into the parser's output before GradeListObserver receives
        // it.
        ApiClient.getInstance().getGrades().map(new GradeListParser(this))
                .subscribe(new GradeListObserver(this));
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String grade = gradeNames.get(i);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_TEXT, grade);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
