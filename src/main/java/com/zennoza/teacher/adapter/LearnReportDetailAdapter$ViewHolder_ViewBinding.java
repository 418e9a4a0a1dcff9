/*
 * Fills the nine view fields of a LearnReportDetailAdapter.ViewHolder from the item view and
 * clears them on unbind. Eight fields are looked up with Utils.findRequiredViewAsType, which
 * checks both the id and the view class. clImageContainer uses Utils.findRequiredView because its
 * field is a plain View. Either call throws when the id is absent from the layout. unbind nulls
 * every field and then the target, and a second call throws IllegalStateException because target
 * is already null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.TopicTrendView;

public class LearnReportDetailAdapter$ViewHolder_ViewBinding<T extends LearnReportDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LearnReportDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvReportType = Utils.findRequiredViewAsType(source, R.id.tv_report_type, "field 'tvReportType'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvReportContent = Utils.findRequiredViewAsType(source, R.id.tv_report_content, "field 'tvReportContent'", TextView.class);
    target.trendView = Utils.findRequiredViewAsType(source, R.id.trend_view, "field 'trendView'", TopicTrendView.class);
    target.llCustomView = Utils.findRequiredViewAsType(source, R.id.ll_add_custom_view, "field 'llCustomView'", LinearLayout.class);
    target.clImageContainer = Utils.findRequiredView(source, R.id.cl_image_container, "field 'clImageContainer'");
    target.ivImage1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'ivImage1'", ImageView.class);
    target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'ivImage2'", ImageView.class);
    target.ivImage3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'ivImage3'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReportType = null;
    target.tvRank = null;
    target.tvReportContent = null;
    target.trendView = null;
    target.llCustomView = null;
    target.clImageContainer = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.ivImage3 = null;

    this.target = null;
  }
}
