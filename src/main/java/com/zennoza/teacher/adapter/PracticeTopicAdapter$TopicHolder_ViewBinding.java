/*
 * Looks up the eight views that a PracticeTopicAdapter.TopicHolder displays and stores them in the
 * holder's fields, then nulls them all in unbind so the holder stops referencing them. The
 * constructor fills every field in one pass from the same source view. Unbind reverses that pass
 * and then drops the target, so a second unbind throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class PracticeTopicAdapter$TopicHolder_ViewBinding<T extends PracticeTopicAdapter.TopicHolder> implements Unbinder {
  protected T target;

  public PracticeTopicAdapter$TopicHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if its id is absent from the
    // layout or the view found there has a different class.
    target.itemTopicCommonHeaderIv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_header_iv, "field 'itemTopicCommonHeaderIv'", CircleImageView.class);
    target.itemTopicCommonNameTv = Utils.findRequiredViewAsType(source, R.id.item_topic_common_name_tv, "field 'itemTopicCommonNameTv'", TextView.class);
    target.anserImage = Utils.findRequiredViewAsType(source, R.id.anser_image, "field 'anserImage'", ImageView.class);
    target.mAnswerRight = Utils.findRequiredViewAsType(source, R.id.answer_right, "field 'mAnswerRight'", ImageView.class);
    target.mAnswerWrong = Utils.findRequiredViewAsType(source, R.id.answer_wrong, "field 'mAnswerWrong'", ImageView.class);
    target.mRootItemTopicList = Utils.findRequiredViewAsType(source, R.id.root_item_topic_list, "field 'mRootItemTopicList'", LinearLayout.class);
    // These two are fetched as plain View with no class check; the adapter only changes their
    // visibility.
    target.unanswerLayout = Utils.findRequiredView(source, R.id.unanswer_layout, "field 'unanswerLayout'");
    target.unanswerImgLayout = Utils.findRequiredView(source, R.id.unanswer_img_layout, "field 'unanswerImgLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemTopicCommonHeaderIv = null;
    target.itemTopicCommonNameTv = null;
    target.anserImage = null;
    target.mAnswerRight = null;
    target.mAnswerWrong = null;
    target.mRootItemTopicList = null;
    target.unanswerLayout = null;
    target.unanswerImgLayout = null;

    this.target = null;
  }
}
