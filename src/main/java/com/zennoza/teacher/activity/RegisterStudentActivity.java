/*
 * Lists the students signed up for one activity. start() puts an ActTemplateInfo under "actInfo",
 * and onCreate reads its actId, shows loading and requests the list through ApiClient. Each
 * response is mapped by RegisterStudentListParser and then delivered on the main thread to a
 * success or error consumer. The subscription is kept in disposable and disposed in onDestroy.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.RegisterStudentAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.DividerItemDecoration3;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 类描述：报名学生
 */
public class RegisterStudentActivity extends BaseActivity {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_stu_number)
    TextView tvStuNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    
    RegisterStudentAdapter adapter;

    private Disposable disposable;

    /**
     * The "actInfo" key must match the one read in onCreate.
     */
    public static void start(Context context, ActTemplateInfo actInfo) {
        Intent intent = new Intent(context, RegisterStudentActivity.class);
        intent.putExtra("actInfo", actInfo);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_student);
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("报名学生");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration3 decoration = new DividerItemDecoration3(this, R.drawable.item_topic_view_divider_line);
        recyclerView.addItemDecoration(decoration);
        Intent intent = getIntent();
        // Only the Intent is null-checked: the "actInfo" extra is expected, and if it is absent
        // actInfo is null and reading actId throws.
        if (intent != null) {
            ActTemplateInfo actInfo = (ActTemplateInfo) intent.getSerializableExtra("actInfo");
            int actId = actInfo.actId;
            showLoading(true);
            // map sits before observeOn, so parsing runs on the thread the API observable emits
            // on, and only the two consumers are moved to the main thread.
            disposable = ApiClient.getInstance().getRegisterStuList(actId).map(new RegisterStudentListParser(this)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RegisterStudentListConsumer(this), new RegisterStudentErrorConsumer(this));
        }
    }

    /**
     * Disposing before super.onDestroy stops a late response from reaching the consumers after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestFinished(int what, ProtocolRequest request) {
    }
}
