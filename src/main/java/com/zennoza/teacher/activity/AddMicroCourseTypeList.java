/*
 * Lets the user choose where a micro course comes from: their own courses or their school's
 * courses. onCreate shows both counts as 0 and reads an optional subjectName. If a user is signed
 * in and the network is up, it then sends a MicroCourseListRequest2. When the response arrives,
 * onRequestFinished stores the two counts and posts a message to resultHandler. Either choice
 * opens MicroCourseLibAllSubjectsActivity for a result, and an OK result from it makes this screen
 * return RESULT_OK and close.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.MicroCourseListRequest2;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class AddMicroCourseTypeList extends BaseActivity {
  /**
   * Created at construction and bound to this activity, so request callbacks are passed on through
   * this handler as messages rather than handled directly in onRequestFinished.
   */
  private Handler              resultHandler               = new AddMicroCourseTypeHandler(this);

  private TextView             titleView;
  private TextView             backButton;
  private TextView             addButton;
  TextView                     myCountView;
  TextView                     schoolCountView;
  private View                 emptyView;
  private UserInfo             userInfo;

  /**
   * Both counts stay 0 unless a success response arrives, which matches the "0" labels set in
   * onCreate.
   */
  int                          myCourseCount;
  int                          schoolCourseCount;

  public String                subjectName;

  @Override
  public final void onRequestFinished(int requestId, ProtocolRequest result) {
    // The counts are stored in fields before the success message is posted. The failure only
    // signals the handler and carries no data.
    switch (requestId) {
      case Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_SUCCESS:
        myCourseCount = ((MicroCourseListRequest2) result).getUserMicCount();
        schoolCourseCount = ((MicroCourseListRequest2) result).getSchoolMicCount();
        resultHandler.sendEmptyMessage(Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_SUCCESS);
        break;
      case Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD:
        resultHandler.sendEmptyMessage(Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from one of the two library screens is passed up, so a cancel there leaves
    // this screen open for another choice.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1000:
        case 1001:
          setResult(RESULT_OK);
          finish();
          break;
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.add_micro_course_all_school:
        // The school source needs a positive schoolId; with no user or schoolId 0, only a toast is
        // shown and nothing is opened.
        if (userInfo != null && userInfo.schoolId > 0) {
          Intent intent = new Intent(AddMicroCourseTypeList.this, MicroCourseLibAllSubjectsActivity.class);
          // Type 1009 marks the school source and 1008 the user's own; the request codes differ
          // (1001 vs 1000), but onActivityResult treats both the same.
          intent.putExtra("key_add_mic_type", 1009);
          // The subject is forwarded only when non-empty, so the next screen sees a missing extra
          // rather than an empty string.
          if (!TextUtils.isEmpty(subjectName)) {
            intent.putExtra("subjectName", subjectName);
          }
          startActivityForResult(intent, 1001);
        } else {
          showToast(getString(R.string.text_no_school_join_tips));
        }
        break;
      case R.id.add_micro_course_my:
        Intent intent = new Intent(AddMicroCourseTypeList.this, MicroCourseLibAllSubjectsActivity.class);
        intent.putExtra("key_add_mic_type", 1008);
        if (!TextUtils.isEmpty(subjectName)) {
          intent.putExtra("subjectName", subjectName);
        }
        startActivityForResult(intent, 1000);
        break;
      // This button is hidden in onCreate, so this case is only reached if it is made visible
      // elsewhere.
      case R.id.txt_add:
        showToast("txt_add");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_micro_course_type_list);

    titleView = (TextView) findViewById(R.id.txt_title);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText("选择来源");

    backButton = (TextView) findViewById(R.id.btn_back);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(this);

    addButton = (TextView) findViewById(R.id.txt_add);
    addButton.setVisibility(View.GONE);
    addButton.setOnClickListener(this);

    myCountView = (TextView) findViewById(R.id.add_micro_course_my);
    myCountView.setOnClickListener(this);
    // The labels start from a count of 0 until the request's counts are available.
    myCountView.setText(getString(R.string.my_micro_course_count, 0));

    schoolCountView = (TextView) findViewById(R.id.add_micro_course_all_school);
    schoolCountView.setOnClickListener(this);
    schoolCountView.setText(getString(R.string.school_micro_couse_count, 0));
    emptyView = findViewById(R.id.empty_view_layout);

    userInfo = getCurrentUser();

    Intent intent = getIntent();
    if (intent != null) {
      subjectName = intent.getStringExtra("subjectName");
    }

    // With no user or no network, no request is sent and no handler message is ever posted, so
    // both counts stay 0.
    if (userInfo != null && NetworkUtils.isNetworkAvailable(this)) {
      MicroCourseListRequest2 request = new MicroCourseListRequest2(this, userInfo.userId);
      sendRequest(request);
    }
  }

}
