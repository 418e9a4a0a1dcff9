/*
 * Lists the school's classes and opens the consulted-students screen for the one tapped. onCreate
 * shows a loading state and asks ApiClient for the school's arranged students, maps the response
 * through ClassListFunction and delivers it to ClassListObserver. The adapter shows classNames,
 * while classes backs the item clicks.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class SmallClassAssignClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.listview) ListView mListview;
  @BindView(R.id.empty_view_image)      ImageView mEmptyViewImage;

  CompositeDisposable disposables = new CompositeDisposable();
  List<ClassInfo> classes;
  List<String> classNames;
  private UserInfo user;
  ArrayAdapter<String> classAdapter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_toolbar_listview);
    ButterKnife.bind(this);
    mToolbarTitle.setText("选择班级");
    mToolbar.setNavigationOnClickListener(new AssignClassFinishClickListener(this));
    classNames = new ArrayList<>();
    // The adapter wraps the classNames list itself, so rows appear once that list is filled and
    // the adapter is notified.
    classAdapter = new ArrayAdapter<>(this, R.layout.item_small_class_list_simple,classNames);
    mListview.setAdapter(classAdapter);
    mListview.setOnItemClickListener(this);

    user = getCurrentUser();
    // With no current user nothing is requested and the list stays empty.
    if(user!=null) {
      showLoading(true);
      ApiClient.getInstance()
        .getArrangedStudents(user.schoolId)
        .map(new ClassListFunction(this))
        .subscribe(new ClassListObserver(this));
    }

  }

  @Override
  protected void onDestroy() {
    // Clearing disposes every subscription held in disposables, so their callbacks stop before the
    // activity is torn down.
    disposables.clear();
    super.onDestroy();
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SmallClassAssignClassListActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public final void onRequestFinished(int responseCode, ProtocolRequest request) {

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row position indexes classes, so classes must line up one-to-one with the classNames
    // rows.
    SmallClassConsultedStuListActivity.start(this,classes.get(position));
  }
}
