/*
 * Shows one class practice as a single scrolling list. It has a section of per-question correct
 * rates and a section of students, each under its own header. The practice id and status come from
 * the launching intent. The detail is fetched through ApiClient into lists that the adapters
 * share, and it is fetched again on EventBus event 1002. A click on a question opens the right
 * detail screen, and a click on a student opens that student's finished-exercise screen.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.PracticesRateCountAdapter;
import com.zennoza.teacher.adapter.RecycleViewHeaderAdapter;
import com.zennoza.teacher.adapter.SignStuAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassPracticesInfo;
import com.zennoza.teacher.common.ClassPracticesRateInfo;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassPracticesRateRankActivity extends BaseActivity {

  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  @BindView(R.id.empty_view)
  LinearLayout mEmptyView;
  DelegateAdapter delegateAdapter;
  SignStuAdapter signStuAdapter;
  PracticesRateCountAdapter rateCountAdapter;
  /**
   * The same list objects are given to the adapters, so loadRank clearing them also clears what
   * the adapters show.
   */
  List<UserInfo> students = new ArrayList<>();
  List<TopicCorrectRateInfo> rateInfos = new ArrayList<>();
  CompositeDisposable disposables = new CompositeDisposable();
  private int practiceId;
  private int status;

  /**
   * Uses the same extra keys that onCreate reads back. A missing extra becomes -1.
   */
  public static void start(Context context, int practiceId, int status) {
    Intent intent = new Intent(context, ClassPracticesRateRankActivity.class);
    intent.putExtra("practiceId", practiceId);
    intent.putExtra("status", status);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_practices_rate_rank);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);

    mToolbar.setNavigationOnClickListener(new ClassPracticesRateRankBackListener(this));
    mToolbarTitle.setText(R.string.title_class_practice);

    Intent intent = getIntent();
    // With the -1 default, loadRank sends no request and onClick shows the error toast for
    // question clicks.
    practiceId = intent.getIntExtra("practiceId", -1);
    status = intent.getIntExtra("status", -1);

    VirtualLayoutManager manager = new VirtualLayoutManager(this);
    mRecycleView.setLayoutManager(manager);
    delegateAdapter = new DelegateAdapter(manager);
    // The order of the addAdapter calls sets the order of the sections on screen: header 1,
    // correct rates, header 2, students.
    RecycleViewHeaderAdapter headerAdapter = new RecycleViewHeaderAdapter(1);
    delegateAdapter.addAdapter(headerAdapter);
    rateCountAdapter = new PracticesRateCountAdapter(this, rateInfos);
    rateCountAdapter.setClickListener(this);
    delegateAdapter.addAdapter(rateCountAdapter);
    RecycleViewHeaderAdapter headerAdapter2 = new RecycleViewHeaderAdapter(2);
    delegateAdapter.addAdapter(headerAdapter2);
    signStuAdapter = new SignStuAdapter(students);
    signStuAdapter.setItemClickListener(this);
    delegateAdapter.addAdapter(signStuAdapter);
    mRecycleView.setAdapter(delegateAdapter);

    loadRank();
  }

  /**
   * Runs only for a positive practiceId. Both lists are cleared before the request so that a
   * reload replaces the data instead of adding to it. The response goes to
   * PracticesRateRankObserver.
   */
  private void loadRank() {
    // 班级随堂练习
    if (practiceId > 0) {
      rateInfos.clear();
      students.clear();
      showLoading(true);
      ApiClient.getInstance().getPracticeDetail(practiceId, status)
          .subscribe(new PracticesRateRankObserver(this));
    }
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    disposables.dispose();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckPracticesSuccess(EventInfo msg) {
    // Only event type 1002 triggers a reload.
    switch (msg.type) {
      case 1002:
        loadRank();
        break;
    }
  }

  @Override
  public final void onRequestFinished(int request, ProtocolRequest result) {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.root_item_homework_answer_check:
        TopicCorrectRateInfo correctRateInfo = null;
        if (v.getTag() instanceof TopicCorrectRateInfo) {
          correctRateInfo = (TopicCorrectRateInfo) v.getTag();
        }
        if (practiceId >= 0 && correctRateInfo != null) {
          AppLogger.debug("correctRateInfo=" + correctRateInfo);
          // Builds a ClassPracticesRateInfo holding only the standard answer, question number and
          // type, because that is what the detail screens are started with.
          ClassPracticesRateInfo rateInfo = new ClassPracticesRateInfo();
          rateInfo.setStdAnswer(correctRateInfo.stdAnswer);
          rateInfo.setQuestionNumber(correctRateInfo.questionNumber);
          rateInfo.setQuestionType(correctRateInfo.getQuestionType());
          // A question that is still to be corrected always opens the other-question screen, even
          // when its type is "0".
          if (correctRateInfo.isToBeCorrect()) {
            ClassPracticesTopicRateDetailOtherActivity.start(this, practiceId, rateInfo);
          } else {
            // "0"->选择题
            if ("0".equals(correctRateInfo.getQuestionType())) {
              ClassPracticesTopicRateDetailChoiceActivity.start(this, practiceId, rateInfo);
            } else {
              ClassPracticesTopicRateDetailOtherActivity.start(this, practiceId, rateInfo);
            }
          }
        } else {
          showToast(getString(R.string.something_wrong));
        }
        break;
      case R.id.root_item_sign_stu:
        // Only the id is set on this ClassPracticesInfo. The view's tag must be a UserInfo,
        // otherwise the cast throws ClassCastException.
        ClassPracticesInfo info = new ClassPracticesInfo();
        info.setId(practiceId);
        SmallClassExerciseFinishedActivity.start(this, info, (UserInfo) v.getTag());
        break;
    }
  }
}
