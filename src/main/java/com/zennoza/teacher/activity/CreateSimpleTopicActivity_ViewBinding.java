/*
 * Wires CreateSimpleTopicActivity's views in ButterKnife's generated style. The constructor finds
 * each required view by id and assigns it to the activity's package-private fields. It also
 * attaches click listeners for the four views the activity handles in onClick. unbind clears those
 * fields and listeners, and it may be called only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class CreateSimpleTopicActivity_ViewBinding<T extends CreateSimpleTopicActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners; of these, only the
   * image is also stored on the activity.
   */
  private View ivTopicImageView;

  private View tvDelTopicView;

  private View tvSaveTopicView;

  private View tvContinueCreateTopicView;

  public CreateSimpleTopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    // A single lookup serves both the ivTopicImage field and its click handler, so the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.iv_topic_image, "field 'ivTopicImage' and method 'onClick'");
    target.ivTopicImage = Utils.castView(view, R.id.iv_topic_image, "field 'ivTopicImage'", ImageView.class);
    ivTopicImageView = view;
    view.setOnClickListener(new SimpleTopicBindingClickListener1(this, target));
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The three buttons are looked up only for their click handlers; the activity holds no field
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_del_topic, "method 'onClick'");
    tvDelTopicView = view;
    view.setOnClickListener(new SimpleTopicBindingClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.tv_save_topic, "method 'onClick'");
    tvSaveTopicView = view;
    view.setOnClickListener(new SimpleTopicBindingClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.tv_continue_create_topic, "method 'onClick'");
    tvContinueCreateTopicView = view;
    view.setOnClickListener(new SimpleTopicBindingClickListener4(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBar = null;
    target.tvTitle = null;
    target.ivTopicImage = null;
    target.recyclerView = null;

    ivTopicImageView.setOnClickListener(null);
    ivTopicImageView = null;
    tvDelTopicView.setOnClickListener(null);
    tvDelTopicView = null;
    tvSaveTopicView.setOnClickListener(null);
    tvSaveTopicView = null;
    tvContinueCreateTopicView.setOnClickListener(null);
    tvContinueCreateTopicView = null;

    this.target = null;
  }
}
