/*
 * Handles the confirm button of an add-tag dialog on TagActivity. It reads the trimmed text from
 * the dialog's EditText and rejects it when there is no network, when it is blank, or when an
 * entry in activity.currentTags already has the same topicTag. Otherwise it builds a TagInfo from
 * the activity's subject, user name and current tag type, and appends it to currentTags. It then
 * inflates a tag_edit_view row into currentGroup. If the list has grown past 20, the tag is taken
 * back out and a toast is shown instead.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.net.NetworkUtils;

/**
 * 弹出窗中点击确定监听器
 */
final class AddTagConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Owning activity; every click reads and changes its currentTags, currentGroup and check
     * listeners directly.
     */
    final TagActivity activity;
    final EditText editText;

    AddTagConfirmListener(TagActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "添加标签需要联网哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Because of trim(), input made only of spaces counts as empty and ends in the final else
        // toast.
        String strTag = editText.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(strTag)) {
            // Linear scan with case-sensitive equals, so "Math" is rejected only if "Math" exists,
            // while "math" is still allowed.
            boolean duplicate = false;
            int i = 0;
            while (i < this.activity.currentTags.size()) {
                if (strTag.equals(activity.currentTags.get(i).topicTag)) {
                    duplicate = true;
                    break;
                }
                ++i;
            }
            if (duplicate) {
                Toast.makeText(activity.getApplicationContext(), "标签不能相同", Toast.LENGTH_SHORT).show();
                return;
            }
            TagInfo tag = new TagInfo();
            tag.subjectType = activity.subject;
            tag.userName = activity.userInfo.userName;
            tag.tagTypeId = activity.currentTagType;
            tag.topicTag = strTag;
            // With id left empty, TagRemoveClickListener later drops this tag without queuing it
            // in pendingUpdateList.
            tag.tagId = "";
            tag.id = "";
            tag.category = activity.subject;
            tag.categoryUsername = activity.userInfo.userName;
            // The tag is added before the size check so that the check counts it; with 20 tags
            // already present the size becomes 21, and the else branch removes it again.
            activity.currentTags.add(tag);
            if (activity.currentTags.size() <= 20) {
                // Types "9" and "10" get an unchecked box wired to the source or type check
                // listener; any other type gets a plain box with no listener. setTag(tag) lets
                // later code read the TagInfo back from the view.
                if ("9".equals(activity.currentTagType)) {
                    View viewLayout = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
                    CheckBox checkBox = (CheckBox) viewLayout.findViewById(R.id.tag_content);
                    checkBox.setText(tag.topicTag);
                    checkBox.setTag(tag);
                    checkBox.setChecked(false);
                    checkBox.setOnCheckedChangeListener(activity.topicSourceCheckListener);
                    activity.currentGroup.addView(viewLayout);
                } else if ("10".equals(activity.currentTagType)) {
                    View viewLayout = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
                    CheckBox checkBox = (CheckBox) viewLayout.findViewById(R.id.tag_content);
                    checkBox.setText(tag.topicTag);
                    checkBox.setTag(tag);
                    checkBox.setChecked(false);
                    checkBox.setOnCheckedChangeListener(activity.topicTypeCheckListener);
                    activity.currentGroup.addView(viewLayout);
                } else {
                    View viewLayout = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
                    CheckBox checkBox = (CheckBox) viewLayout.findViewById(R.id.tag_content);
                    checkBox.setText(tag.topicTag);
                    checkBox.setTag(tag);
                    activity.currentGroup.addView(viewLayout);
                }
            } else {
                activity.currentTags.remove(tag);
                Toast.makeText(activity.getApplicationContext(), "最多10个标签", Toast.LENGTH_SHORT).show();
            }
            // Reveals topicTagLayout once currentGroup holds at least one row; nothing here hides
            // it again.
            if (activity.currentGroup.getChildCount() > 0)
                activity.topicTagLayout.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity.getApplicationContext(), "输入的内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
