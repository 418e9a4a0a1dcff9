/*
 * Lets the user choose a sign-in list, teacher or class, from a two-row RecyclerView, and opens
 * SignStatusListActivity for that choice. onClick handles both the back button and the row clicks
 * forwarded by ApproveTypeAdapter. It tells rows apart by the ApproveTypeInfo stored in each row's
 * tag_first tag.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ApproveTypeAdapter;
import com.zennoza.teacher.common.ApproveTypeInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class SignTypeActivity extends BaseActivity{

    private TextView backButton;
    private TextView titleView;
    private RecyclerView approveTypeRecycler;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignTypeActivity.class));
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.item_approve_layout:
                // Rows carry their ApproveTypeInfo as this tag; any other value in that slot is
                // ignored.
                Object o = v.getTag(R.id.tag_first);
                if (o instanceof ApproveTypeInfo) {
                    ApproveTypeInfo typeInfo = (ApproveTypeInfo) o;
                    // The icon resource doubles as the row key: the teacher icon opens list type 1
                    // and the class icon opens type 3, both with class id -1.
                    switch (typeInfo.iconId) {
                        case R.drawable.attendance_teacher:
                            //跳转到教师签到界面
                            SignStatusListActivity.start(this, 1, -1);
                            break;
                        case R.drawable.attendance_class:
                            //跳转到班级签到界面
                            SignStatusListActivity.start(this, 3, -1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_type);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(R.string.text_sign);
        titleView.setVisibility(View.VISIBLE);

        approveTypeRecycler = (RecyclerView) findViewById(R.id.approve_type_recycle_view);
        approveTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that changes to its items do not change its own size.
        approveTypeRecycler.setHasFixedSize(true);

        // Rows appear in this order, and each row's icon must match a case in onClick for a tap to
        // do anything.
        List<ApproveTypeInfo> typeIcons = new ArrayList<>();
        typeIcons.add(new ApproveTypeInfo("教师", R.drawable.attendance_teacher));
        typeIcons.add(new ApproveTypeInfo("班级", R.drawable.attendance_class));
        ApproveTypeAdapter adapter = new ApproveTypeAdapter(typeIcons);
        // Routes row taps to onClick above.
        adapter.setItemClickListener(this);

        approveTypeRecycler.setAdapter(adapter);
    }

}
