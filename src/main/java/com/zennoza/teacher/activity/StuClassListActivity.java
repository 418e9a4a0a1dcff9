/*
 * Only inflates the student class list layout; its request and click callbacks do nothing.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class StuClassListActivity extends BaseActivity {


    @Override
    public void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_class_list);


    }


}
