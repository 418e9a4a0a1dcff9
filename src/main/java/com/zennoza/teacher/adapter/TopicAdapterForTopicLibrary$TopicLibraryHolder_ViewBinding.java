/*
 * Looks up each view of one topic-library row by resource id and stores it in the matching field
 * of the holder, then clears those fields again on unbind. The constructor does every lookup at
 * once, so a missing view or one of the wrong type fails right there, and the error names the
 * quoted field. unbind works only once, because it nulls its own target reference.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class TopicAdapterForTopicLibrary$TopicLibraryHolder_ViewBinding<T extends TopicAdapterForTopicLibrary.TopicLibraryHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, and that is how a second unbind is detected.
   */
  protected T target;

  public TopicAdapterForTopicLibrary$TopicLibraryHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemTopicCommonPublish = Utils.findRequiredViewAsType(source, R.id.item_topic_common_publish, "field 'itemTopicCommonPublish'", TextView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", ImageView.class);
    target.itemTopicCommonHeaderIv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_header_iv, "field 'itemTopicCommonHeaderIv'", CircleImageView.class);
    target.itemTopicCommonNameTv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_name_tv, "field 'itemTopicCommonNameTv'", TextView.class);
    target.itemTopicCommonKnowledgeTv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_knowledge_tv, "field 'itemTopicCommonKnowledgeTv'", TextView.class);
    target.recycleviewImage = Utils.findRequiredViewAsType(source, R.id.recycleview_image, "field 'recycleviewImage'", RecyclerView.class);
    // innerView is looked up without a type check, so it stays a plain View.
    target.innerView = Utils.findRequiredView(source, R.id.recycleview_image_inner, "field 'innerView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throwing here makes a repeated unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the holder no longer keeps the row's
    // views reachable.
    target.itemTopicCommonPublish = null;
    target.cbSelect = null;
    target.itemTopicCommonHeaderIv = null;
    target.itemTopicCommonNameTv = null;
    target.itemTopicCommonKnowledgeTv = null;
    target.recycleviewImage = null;
    target.innerView = null;

    this.target = null;
  }
}
