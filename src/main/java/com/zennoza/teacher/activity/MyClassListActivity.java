package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 我的班级：当前老师创建或任教的班级，每行为班级名和创建者。
 */
public class MyClassListActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView titleView;
    @BindView(R.id.lsv_class_list)
    ListView classListView;

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyClassListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_list);
        ButterKnife.bind(this);
        titleView.setText(R.string.text_my_class);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        classListView.setAdapter(adapter);
        UserInfo user = getCurrentUser();
        if (user != null) {
            showLoading(true);
            sendRequest(new GetAllClassInfoRequest(user.userId));
        }
    }

    final void onViewClicked() {
        finish();
    }

    @Override
    public final void onRequestFinished(int requestCode, final ProtocolRequest request) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                if (request instanceof GetAllClassInfoRequest && ((GetAllClassInfoRequest) request).getClassList() != null) {
                    for (ClassInfo c : ((GetAllClassInfoRequest) request).getClassList()) {
                        rows.add(c.className + "  " + c.createUserName);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
