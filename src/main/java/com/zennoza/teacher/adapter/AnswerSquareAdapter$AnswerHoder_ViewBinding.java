/*
 * Connects each field of an AnswerSquareAdapter row holder to its view in an inflated row, and
 * later detaches those fields. The constructor fills the fields and keeps the holder. unbind
 * clears the same fields and drops the holder, so it must run after the constructor and can run
 * only once.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnswerSquareAdapter$AnswerHoder_ViewBinding<T extends AnswerSquareAdapter.AnswerHoder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is by resource id inside source. The required lookups throw when an id is absent
   * or a view has the wrong type, and the message names the quoted field, so the row layout must
   * hold all eleven ids.
   */
  public AnswerSquareAdapter$AnswerHoder_ViewBinding(T target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.answer_square_header, "field 'headerView'");
    target.questionAgain = Utils.findRequiredView(source, R.id.question_again, "field 'questionAgain'");
    target.title = Utils.findRequiredViewAsType(source, R.id.answer_square_item_title, "field 'title'", TextView.class);
    target.answerView = Utils.findRequiredViewAsType(source, R.id.answer_square_item_right, "field 'answerView'", ImageView.class);
    target.giveUpView = Utils.findRequiredViewAsType(source, R.id.answer_square_item_give_up, "field 'giveUpView'", ImageView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.answer_square_item_subtitle, "field 'subTitle'", TextView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", ImageView.class);
    target.topicView1 = Utils.findRequiredViewAsType(source, R.id.topic_view1, "field 'topicView1'", ImageView.class);
    target.topicView2 = Utils.findRequiredViewAsType(source, R.id.topic_view2, "field 'topicView2'", ImageView.class);
    target.divideLineOne = Utils.findRequiredView(source, R.id.item_topic_common_divide_line_one, "field 'divideLineOne'");
    target.divideLineTwo = Utils.findRequiredView(source, R.id.item_topic_common_divide_line_two, "field 'divideLineTwo'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerView = null;
    target.questionAgain = null;
    target.title = null;
    target.answerView = null;
    target.giveUpView = null;
    target.subTitle = null;
    target.topicView = null;
    target.topicView1 = null;
    target.topicView2 = null;
    target.divideLineOne = null;
    target.divideLineTwo = null;

    this.target = null;
  }
}
