/*
 * Binds and unbinds the seven views of an AddHomeworkAdapter.AddHomeworkHolder. The constructor
 * looks each one up by id in the item view, as the view type named in the call, and stores it in
 * the holder field of the same name. unbind sets all seven fields to null and then drops the
 * target.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddHomeworkAdapter$AddHomeworkHolder_ViewBinding<T extends AddHomeworkAdapter.AddHomeworkHolder>
    implements Unbinder
{

    protected T target;

    @Override
    public void unbind()
    {
        T obj = target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (obj == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            obj.itemAddHomeworkIndex = null;
            obj.itemAddHomeworkRemove = null;
            obj.topicView = null;
            obj.itemAddHomeworkLayout = null;
            obj.itemAddHomeworkAnswer = null;
            obj.answerView = null;
            obj.itemAddHomeworkAnswerLayout = null;
            // Clearing target last is what makes any later unbind throw.
            target = null;
            return;
        }
    }

    public AddHomeworkAdapter$AddHomeworkHolder_ViewBinding(T t, View view)
    {
        // Stored first so that unbind can later find the holder whose fields are filled below.
        target = t;
        // findRequiredViewAsType throws if an id is missing from the item layout, so the layout
        // must contain every id listed here.
        t.itemAddHomeworkIndex = Utils.findRequiredViewAsType(view, R.id.item_add_homework_index, "field 'itemAddHomeworkIndex'", TextView.class);
        t.itemAddHomeworkRemove = Utils.findRequiredViewAsType(view, R.id.item_add_homework_remove, "field 'itemAddHomeworkRemove'", TextView.class);
        t.topicView = Utils.findRequiredViewAsType(view, R.id.topic_view, "field 'topicView'", ImageView.class);
        t.itemAddHomeworkLayout = Utils.findRequiredViewAsType(view, R.id.item_add_homework_layout, "field 'itemAddHomeworkLayout'", LinearLayout.class);
        t.itemAddHomeworkAnswer = Utils.findRequiredViewAsType(view, R.id.item_add_homework_answer, "field 'itemAddHomeworkAnswer'", TextView.class);
        t.answerView = Utils.findRequiredViewAsType(view, R.id.answer_view, "field 'answerView'", ImageView.class);
        t.itemAddHomeworkAnswerLayout = Utils.findRequiredViewAsType(view, R.id.item_add_homework_answer_layout, "field 'itemAddHomeworkAnswerLayout'", LinearLayout.class);
    }
}
