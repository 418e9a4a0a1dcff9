/*
 * Connects one list row's views to its ViewHolder fields and later releases them. The constructor
 * looks up each view by id inside the row and stores it in the matching holder field. It fails if
 * a view is missing or has another type. unbind nulls those same fields and the stored target, so
 * it can succeed only once per binding. The ViewHolder constructor starts this through
 * ButterKnife.bind.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassMicListActivity$ClassMicListAdapter$ViewHolder_ViewBinding<T extends ClassMicListActivity.ClassMicListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * source is the inflated row layout. Every lookup is required, so a layout that lacks one of
   * these ids, or holds another view type under it, fails here at construction rather than later
   * in onBindViewHolder.
   */
  public ClassMicListActivity$ClassMicListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMicroCourseName = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'tvMicroCourseName'", TextView.class);
    target.tvDelMic = Utils.findRequiredViewAsType(source, R.id.tv_del_class_mic, "field 'tvDelMic'", TextView.class);
    target.tvSubjectAndKnowledge = Utils.findRequiredViewAsType(source, R.id.subject_name_and_knowledge, "field 'tvSubjectAndKnowledge'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'tvCreateTime'", TextView.class);
    target.mTvCreateName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTvCreateName'", TextView.class);
    target.tvVideoDescribe = Utils.findRequiredViewAsType(source, R.id.item_tv_describe, "field 'tvVideoDescribe'", TextView.class);
    target.ivVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivVideoImage'", ImageView.class);
    target.ivVideoImage1 = Utils.findRequiredViewAsType(source, R.id.iv_video_image1, "field 'ivVideoImage1'", ImageView.class);
    target.ivVideoImage2 = Utils.findRequiredViewAsType(source, R.id.iv_video_image2, "field 'ivVideoImage2'", ImageView.class);
    target.mScoreBar = Utils.findRequiredViewAsType(source, R.id.item_score_bar, "field 'mScoreBar'", RatingBar.class);
    target.mTvNoScore = Utils.findRequiredViewAsType(source, R.id.tv_show_no_score, "field 'mTvNoScore'", TextView.class);
    target.mLlRatingBarLayout = Utils.findRequiredViewAsType(source, R.id.ll_ratingbar_layout, "field 'mLlRatingBarLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMicroCourseName = null;
    target.tvDelMic = null;
    target.tvSubjectAndKnowledge = null;
    target.tvCreateTime = null;
    target.mTvCreateName = null;
    target.tvVideoDescribe = null;
    target.ivVideoImage = null;
    target.ivVideoImage1 = null;
    target.ivVideoImage2 = null;
    target.mScoreBar = null;
    target.mTvNoScore = null;
    target.mLlRatingBarLayout = null;

    // The target is dropped last so that the null check at the top detects any repeat call.
    this.target = null;
  }
}
