/*
 * Wires CreateTopicActivity's views in ButterKnife's generated style. The constructor finds each
 * required view by id, casts it to the field's type and stores it on the activity. It attaches
 * click listeners to the save button and to the knowledge-point and tag title views. Those three
 * views are also kept here so unbind can detach their listeners after clearing every field. unbind
 * may be called once only.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.AutoLineRadioGroup;

public class CreateTopicActivity_ViewBinding<T extends CreateTopicActivity> implements Unbinder {
  protected T target;

  /**
   * Only the three clickable views are stored here; every other view exists only as a field on the
   * activity.
   */
  private View topicSaveView;

  private View topicKnowledgeTitleView;

  private View topicTagTitleView;

  public CreateTopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup fills the topicSave field and gets its click listener; the description names
    // both, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.topic_save, "field 'topicSave' and method 'onViewClicked'");
    target.topicSave = Utils.castView(view, R.id.topic_save, "field 'topicSave'", TextView.class);
    topicSaveView = view;
    view.setOnClickListener(new CreateTopicClickListener(this, target));
    // findRequiredViewAsType both checks that the view exists and casts it to RecyclerView.
    target.topicTopicRecyleview = Utils.findRequiredViewAsType(source, R.id.topic_topic_recyleview, "field 'topicTopicRecyleview'", RecyclerView.class);
    target.topicOptionAnswerTitle = Utils.findRequiredViewAsType(source, R.id.topic_option_answer_title, "field 'topicOptionAnswerTitle'", TextView.class);
    target.checkboxLayout = Utils.findRequiredViewAsType(source, R.id.checkbox_layout, "field 'checkboxLayout'", LinearLayout.class);
    target.topicOptionAnswerLayout = Utils.findRequiredViewAsType(source, R.id.topic_option_answer_layout, "field 'topicOptionAnswerLayout'", LinearLayout.class);
    target.topicOtherAnswerContent = Utils.findRequiredViewAsType(source, R.id.topic_other_answer_content, "field 'topicOtherAnswerContent'", EditText.class);
    target.topicOtherAnswerLayout = Utils.findRequiredViewAsType(source, R.id.topic_other_answer_layout, "field 'topicOtherAnswerLayout'", LinearLayout.class);
    target.topicAnswerRecyleview = Utils.findRequiredViewAsType(source, R.id.topic_answer_recyleview, "field 'topicAnswerRecyleview'", RecyclerView.class);
    // topic_knowledge_title_layout must be a TextView despite its name, because castView checks
    // its type.
    view = Utils.findRequiredView(source, R.id.topic_knowledge_title_layout, "field 'topicKnowledgeTitleLayout' and method 'onViewClicked'");
    target.topicKnowledgeTitleLayout = Utils.castView(view, R.id.topic_knowledge_title_layout, "field 'topicKnowledgeTitleLayout'", TextView.class);
    topicKnowledgeTitleView = view;
    view.setOnClickListener(new CreateTopicClickListener2(this, target));
    // The knowledge and tag content areas are AutoLineRadioGroup views, so their ids must resolve
    // to that class.
    target.topicKnowledgeContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_knowledge_content_layout, "field 'topicKnowledgeContentLayout'", AutoLineRadioGroup.class);
    // The tag title follows the same pattern as the knowledge title: a TextView field plus a click
    // listener kept for unbind.
    view = Utils.findRequiredView(source, R.id.topic_tag_title_layout, "field 'topicTagTitleLayout' and method 'onViewClicked'");
    target.topicTagTitleLayout = Utils.castView(view, R.id.topic_tag_title_layout, "field 'topicTagTitleLayout'", TextView.class);
    topicTagTitleView = view;
    view.setOnClickListener(new CreateTopicClickListener3(this, target));
    target.topicTagContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_tag_content_layout, "field 'topicTagContentLayout'", AutoLineRadioGroup.class);
    target.topicSubject = Utils.findRequiredViewAsType(source, R.id.topic_subject, "field 'topicSubject'", TextView.class);
    target.topicCategory = Utils.findRequiredViewAsType(source, R.id.topic_category, "field 'topicCategory'", TextView.class);
    // The importance rating is bound as a RatingBar.
    target.ratingBarImportance = Utils.findRequiredViewAsType(source, R.id.rating_bar_importance, "field 'ratingBarImportance'", RatingBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every view field the constructor filled is set back to null on the activity.
    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.topicSave = null;
    target.topicTopicRecyleview = null;
    target.topicOptionAnswerTitle = null;
    target.checkboxLayout = null;
    target.topicOptionAnswerLayout = null;
    target.topicOtherAnswerContent = null;
    target.topicOtherAnswerLayout = null;
    target.topicAnswerRecyleview = null;
    target.topicKnowledgeTitleLayout = null;
    target.topicKnowledgeContentLayout = null;
    target.topicTagTitleLayout = null;
    target.topicTagContentLayout = null;
    target.topicSubject = null;
    target.topicCategory = null;
    target.ratingBarImportance = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    topicSaveView.setOnClickListener(null);
    topicSaveView = null;
    topicKnowledgeTitleView.setOnClickListener(null);
    topicKnowledgeTitleView = null;
    topicTagTitleView.setOnClickListener(null);
    topicTagTitleView = null;

    // Clearing target last is what makes a repeated unbind throw.
    this.target = null;
  }
}
