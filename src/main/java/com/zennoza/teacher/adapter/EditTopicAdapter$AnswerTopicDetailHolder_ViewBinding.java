/*
 * Binds the holder's image view, rotation view and index label by id from the inflated row, and
 * unbind nulls them so the holder stops referencing those views. A missing id makes the
 * constructor throw with the field name in its message; a second unbind throws because target is
 * already cleared.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class EditTopicAdapter$AnswerTopicDetailHolder_ViewBinding<T extends EditTopicAdapter.AnswerTopicDetailHolder> implements Unbinder {
    protected T target;

    public EditTopicAdapter$AnswerTopicDetailHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.itemAnserTopic = Utils.findRequiredViewAsType(source, R.id.item_anser_topic, "field 'itemAnserTopic'", ImageView.class);
        target.itemAnserTopicRotation = Utils.findRequiredViewAsType(source, R.id.item_anser_topic_rotation, "field 'itemAnserTopicRotation'", TextView.class);
        target.topicIndex = Utils.findRequiredViewAsType(source, R.id.item_edit_topic_index, "field 'topicIndex'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.itemAnserTopic = null;
        target.itemAnserTopicRotation = null;
        target.topicIndex = null;
        this.target = null;
    }
}
