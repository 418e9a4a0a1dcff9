/*
 * Confirm handler for a TagActivity add-tag dialog that also closes the soft keyboard. It runs the
 * same steps as the plain confirm listener: a network check, a blank check and a duplicate check
 * against currentTags. It then creates a TagInfo from the activity's subject, user and tag type,
 * appends it, and inflates a CheckBox row into currentGroup. Tags beyond 20 are removed again with
 * a toast. Listener wiring depends on currentTagType: "9" uses topicSourceCheckListener, "10" uses
 * topicTypeCheckListener, and other types get none.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.net.NetworkUtils;

/**
 * 点击弹窗添加标签事件
 */
final class AddTagWithKeyboardListener implements DialogInterface.OnClickListener {

    final TagActivity activity;
    final EditText editText;

    AddTagWithKeyboardListener(TagActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * The keyboard is hidden first, so it closes even when the click is then rejected for lack of
     * network, blank text or a duplicate.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "添加标签需要联网哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Text is trimmed, so "  abc " is stored and compared as "abc".
        String strTag = editText.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(strTag)) {
            // Exact string comparison against each existing topicTag; the first match stops the
            // scan and shows a toast without adding anything.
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
            // Empty tagId and id mean that removing this tag later does not put it in
            // pendingUpdateList.
            tag.tagId = "";
            tag.id = "";
            tag.category = activity.subject;
            tag.categoryUsername = activity.userInfo.userName;
            // Appending before the check makes the size include the new tag: 20 existing tags give
            // 21, which fails the <= 20 test and is undone below.
            activity.currentTags.add(tag);
            if (activity.currentTags.size() <= 20) {
                // Each row is inflated with a null parent and then added to currentGroup; setTag
                // stores the TagInfo so listeners can map the view back to its tag.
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
                // Removing by object identity takes out exactly the tag just appended, leaving an
                // earlier tag with equal fields in place.
                activity.currentTags.remove(tag);
                Toast.makeText(activity.getApplicationContext(), "最多20个标签", Toast.LENGTH_SHORT).show();
            }
            // Shows the tag area whenever currentGroup has any child, including rows added
            // earlier.
            if (activity.currentGroup.getChildCount() > 0)
                activity.topicTagLayout.setVisibility(View.VISIBLE);
        } else {
            // Empty or space-only input reaches this toast after the keyboard has already been
            // hidden.
            Toast.makeText(activity.getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
