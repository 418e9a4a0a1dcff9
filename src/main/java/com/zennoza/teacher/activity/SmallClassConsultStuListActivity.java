/*
 * Hosts a SmallClassStuListFragment under a toolbar titled for consulted students. The small class
 * id row is hidden, and the navigation button is wired to ConsultBackClickListener.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.SmallClassStuListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class SmallClassConsultStuListActivity extends BaseActivity {

  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.toolbar_confirm) TextView mToolbarConfirm;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.content_layout) FrameLayout mContentLayout;
  @BindView(R.id.small_class_id) TextView mSmallClassId;
  @BindView(R.id.small_class_id_layout) LinearLayout mSmallClassIdLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_small_class_consult_stu_list);
    ButterKnife.bind(this);
    mSmallClassIdLayout.setVisibility(View.GONE);
    mToolbarTitle.setText("咨询学生");
    mToolbar.setNavigationOnClickListener(new ConsultBackClickListener(this));
    // A new fragment is made on every onCreate, and replace swaps out whatever the container
    // already holds, so a recreated activity still ends up with a single list fragment.
    // commitAllowingStateLoss lets the commit proceed even after state has been saved.
    SmallClassStuListFragment fragment = SmallClassStuListFragment.newInstance();
    getFragmentManager().beginTransaction().replace(R.id.content_layout,fragment)
      .commitAllowingStateLoss();
  }

  /**
   * Starts the screen with no extras; it reads no input.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, SmallClassConsultStuListActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public final void onRequestFinished(int responseCode, ProtocolRequest request) {

  }
}
