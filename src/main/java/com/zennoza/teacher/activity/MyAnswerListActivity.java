package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 我的答疑：老师自己回答过的问题。
 */
public class MyAnswerListActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyAnswerListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer_list);
		findViewById(R.id.btn_back).setOnClickListener(new MyAnswerListBackListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
