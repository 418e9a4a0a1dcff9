/*
 * Shows how one class practice is going, question by question. The practice id and status come
 * from the launching intent, the practice detail is fetched through ApiClient, and the results
 * fill a RecyclerView whose header clicks open a detail screen for choice or other questions. An
 * EventBus event of type 1002 reloads the list, and the terminate button sends an end-practice
 * request. The static helpers take the activity as a parameter: one restarts the countdown timer
 * and the other normalizes each question's answer list. onDestroy cancels the timer, unregisters
 * from EventBus and disposes the subscriptions.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ClassPracticesRateListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassPracticesRateInfo;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassPracticesRateListActivity extends BaseActivity {

  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.time)
  TextView mTime;
  @BindView(R.id.finish_count)
  TextView mFinishCount;
  @BindView(R.id.unfinish_count)
  TextView mUnfinishCount;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  @BindView(R.id.terminate_practices)
  TextView mTerminatePractices;
  @BindView(R.id.app_bar_layout)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.bottom_btn_layout)
  RelativeLayout mBottomBtnLayout;
  @BindView(R.id.empty_view)
  ImageView mEmptyView;
  CountDownTimer countDownTimer;
  /**
   * Duration, 356,400,000 ms, given to every timer that startCountDown creates.
   */
  long countDownMillis = 99 * 3600 * 1000L; // 99h
  CompositeDisposable disposables = new CompositeDisposable();
  ClassPracticesRateListAdapter adapter;
  List<ClassPracticesRateInfo> rateInfos = new ArrayList<>();
  int practiceId;
  int status;
  int selectedIndex = -1;
  /**
   * Set by startCountDown to the time from its startTime up to now, never below zero.
   */
  long elapsedMillis; // 花费的时间，已开始计时

  /**
   * Stores the extras under "practiceId" and "status", the keys onCreate reads back. An extra that
   * is missing is read as -1.
   */
  public static void start(Context context, int practiceId, int status) {
    Intent intent = new Intent(context, ClassPracticesRateListActivity.class);
    intent.putExtra("practiceId", practiceId);
    intent.putExtra("status", status);
    context.startActivity(intent);
  }

  // Restarts the countdown, counting the time already passed since startTime
  static void startCountDown(ClassPracticesRateListActivity activity, long startTime) {
    // Cancels any running timer first, so only one timer ticks for the activity.
    if (activity.countDownTimer != null) {
      activity.countDownTimer.cancel();
      activity.countDownTimer = null;
    }
    // Clamped at zero. For example, now 10,000 and startTime 4,000 give 6,000, while a startTime
    // later than now gives 0 rather than a negative value.
    activity.elapsedMillis = Math.max(0L, System.currentTimeMillis() - startTime);
    activity.countDownTimer = new ClassPracticesCountDownTimer(activity, activity.countDownMillis);
    activity.countDownTimer.start();
  }

  // Completes the answer lists of each question before they are shown
  static void fillAnswers(ClassPracticesRateListActivity activity, List<ClassPracticesRateInfo> infos) {
    // A null or empty list is left as it is.
    if (infos == null || infos.isEmpty()) {
      return;
    }
    for (ClassPracticesRateInfo info : infos) {
      // Type "0" questions keep the answers they received and only gain the standard answer if it
      // is missing. Every other type gets a fixed pair of answers instead.
      if ("0".equals(info.getQuestionType())) {
        // make sure the standard answer is among the answers
        List<ClassPracticesRateInfo.AnswersBean> answers = info.getAnswers();
        boolean hasStdAnswer = false;
        if (answers != null) {
          for (ClassPracticesRateInfo.AnswersBean bean : answers) {
            // TextUtils.equals treats two nulls as equal, so a null standard answer matches an
            // answer whose text is null.
            if (TextUtils.equals(info.getStdAnswer(), bean.getTextAnswer())) {
              hasStdAnswer = true;
              break;
            }
          }
        } else {
          // With no list at all, a new one is attached so the standard answer still shows up, with
          // no count set.
          answers = new ArrayList<>(1);
          info.setAnswers(answers);
        }
        // The list is re-sorted with the ascending comparator only when the standard answer was
        // added.
        if (!hasStdAnswer) {
          ClassPracticesRateInfo.AnswersBean stdBean = new ClassPracticesRateInfo.AnswersBean();
          stdBean.setTextAnswer(info.getStdAnswer());
          answers.add(stdBean);
          Collections.sort(answers, new ClassPracticesAnswerAscComparator(activity));
        }
        // Skips the fixed-answer handling below, which applies only to the other types.
        continue;
      }
      // other question types: always answers "2" and "1", with the counts taken from the received answers
      List<ClassPracticesRateInfo.AnswersBean> answers = info.getAnswers();
      List<ClassPracticesRateInfo.AnswersBean> fixedAnswers = new ArrayList<>(3);
      ClassPracticesRateInfo.AnswersBean answerTwo = new ClassPracticesRateInfo.AnswersBean();
      answerTwo.setTextAnswer("2");
      fixedAnswers.add(answerTwo);
      ClassPracticesRateInfo.AnswersBean answerOne = new ClassPracticesRateInfo.AnswersBean();
      answerOne.setTextAnswer("1");
      fixedAnswers.add(answerOne);
      if (answers != null) {
        // Copies counts by matching text. For example, received [("1",7),("3",2)] gives "1" a
        // count of 7 and leaves "2" at its default. "3" is dropped because it matches neither
        // fixed answer.
        for (ClassPracticesRateInfo.AnswersBean answer : answers) {
          for (ClassPracticesRateInfo.AnswersBean fixedAnswer : fixedAnswers) {
            if (TextUtils.equals(fixedAnswer.getTextAnswer(), answer.getTextAnswer())) {
              fixedAnswer.setCount(answer.getCount());
              break;
            }
          }
        }
      }
      // Replaces the received list, so no answer other than "2" and "1" survives.
      info.setAnswers(fixedAnswers);
      // Sorting after the set still reaches info, because info now holds this same list object.
      Collections.sort(fixedAnswers, new ClassPracticesAnswerDescComparator(activity));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_practices_rate_list);
    // The @BindView fields stay null until this call, so it must run before mToolbar or
    // mRecycleView is used.
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy, so the 1002 reload events only arrive while
    // the activity exists.
    EventBus.getDefault().register(this);

    mToolbar.setNavigationOnClickListener(new ClassPracticesRateListBackListener(this));
    mToolbarTitle.setText(R.string.title_class_practice);

    DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_item_shape_color_f8f8f8_10dp));
    mRecycleView.addItemDecoration(divider);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecycleView.setLayoutManager(layoutManager);

    // The adapter is built on the same rateInfos list, so loadRates clearing it changes the
    // adapter's data. Header clicks reach onClick below.
    adapter = new ClassPracticesRateListAdapter(this, rateInfos);
    adapter.setHeaderClickListener(this);
    mRecycleView.setAdapter(adapter);

    Intent intent = getIntent();
    // A missing extra gives -1, which makes loadRates skip the request.
    practiceId = intent.getIntExtra("practiceId", -1);
    status = intent.getIntExtra("status", -1);
    AppLogger.debug("ClassPracticesRateListActivity--practiceId=" + practiceId + ",status=" + status);

    loadRates();
  }

  /**
   * Does nothing unless practiceId is positive. It clears the old items first so that a reload
   * does not add them twice. The response is handled by ClassPracticesRateObserver.
   */
  private void loadRates() {
    // 班级随堂练习
    if (practiceId > 0) {
      rateInfos.clear();
      showLoading(true);
      ApiClient.getInstance().getPracticeDetail(practiceId, status)
          .subscribe(new ClassPracticesRateObserver(this));
    }
  }

  @Override
  protected void onDestroy() {
    // Null when startCountDown never ran.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    EventBus.getDefault().unregister(this);
    disposables.dispose();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckPracticesSuccess(EventInfo msg) {
    // Only event type 1002 triggers a reload. Any other type is ignored.
    switch (msg.type) {
      case 1002:
        loadRates();
        break;
    }
  }

  @Override
  public final void onRequestFinished(int request, ProtocolRequest result) {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.practices_rate_header_layout:
        ClassPracticesRateInfo headerInfo = null;
        // A tag that is missing or of another type leaves headerInfo null, and the error toast is
        // shown.
        if (v.getTag() instanceof ClassPracticesRateInfo) {
          headerInfo = (ClassPracticesRateInfo) v.getTag();
        }
        // Needs practiceId to be at least 0. The -1 default, or any negative id, shows the error
        // toast instead.
        if (practiceId >= 0 && headerInfo != null) {
          // "0"->选择题
          if ("0".equals(headerInfo.getQuestionType())) {
            ClassPracticesTopicRateDetailChoiceActivity.start(this, practiceId, headerInfo);
          } else {
            ClassPracticesTopicRateDetailOtherActivity.start(this, practiceId, headerInfo);
          }
        } else {
          showToast(getString(R.string.something_wrong));
        }
        break;
    }
  }

  @OnClick(R.id.terminate_practices)
  public void onViewClicked() {
    // Returns before any loading indicator or request when the intent carried no usable id.
    if (practiceId < 0) {
      showToast(getString(R.string.something_wrong));
      return;
    }
    // The end-practice result is handled by ClassPracticesSubmitObserver.
    showLoading(true);
    ApiClient.getInstance().endPractice(practiceId)
        .subscribe(new ClassPracticesSubmitObserver(this));
  }
}
