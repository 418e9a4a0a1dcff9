/*
 * ButterKnife binding for a topic row. The constructor finds seven views in the row by id, checks
 * each one's type and stores it in the matching holder field. unbind sets all seven fields and its
 * own target to null. After one unbind the target is gone, so calling unbind again throws.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class TopicListRecycleViewAdapter$TopicHolder_ViewBinding<T extends TopicListRecycleViewAdapter.TopicHolder> implements Unbinder {
  protected T target;

  public TopicListRecycleViewAdapter$TopicHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing from the layout or
    // the found view has another type. The layout and the holder fields must therefore change
    // together.
    target.itemTopicCommonTime = Utils.findRequiredViewAsType(source, R.id.item_topic_common_time, "field 'itemTopicCommonTime'", TextView.class);
    target.itemTopicCommonPublish = Utils.findRequiredViewAsType(source, R.id.item_topic_common_publish, "field 'itemTopicCommonPublish'", TextView.class);
    target.itemTopicCommonHeaderIv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_header_iv, "field 'itemTopicCommonHeaderIv'", CircleImageView.class);
    target.itemTopicCommonNameTv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_name_tv, "field 'itemTopicCommonNameTv'", TextView.class);
    target.itemTopicCommonKnowledgeTv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_knowledge_tv, "field 'itemTopicCommonKnowledgeTv'", TextView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.topicFlag = Utils.findRequiredViewAsType(source, R.id.item_topic_flag, "field 'topicFlag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemTopicCommonTime = null;
    target.itemTopicCommonPublish = null;
    target.itemTopicCommonHeaderIv = null;
    target.itemTopicCommonNameTv = null;
    target.itemTopicCommonKnowledgeTv = null;
    target.recycleview = null;
    target.topicFlag = null;

    this.target = null;
  }
}
