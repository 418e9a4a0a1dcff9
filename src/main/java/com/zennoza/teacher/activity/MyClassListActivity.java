/*
 * Shows MyClassFragment under the My Classes title. ButterKnife binds the title and the back
 * button, and the back button calls onViewClicked, which closes the screen. The request and click
 * callbacks are left empty because the fragment does the work.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.MyClassFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 我的班级：标题栏和返回键，内容为 MyClassFragment（班级列表、筛选、编辑、结课、解散）。
 */
public class MyClassListActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView titleView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyClassListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_list);
        // Must come before setText, since titleView is null until it is bound.
        ButterKnife.bind(this);
        titleView.setText(R.string.text_my_class);
        // Added only on first creation; after recreation the fragment manager restores it, so no
        // second copy is added.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fl_my_class_content, new MyClassFragment()).commit();
        }
    }

    final void onViewClicked() {
        finish();
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }

    @Override
    public void onClick(View v) {
    }
}
