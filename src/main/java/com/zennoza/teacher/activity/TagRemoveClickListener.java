/*
 * Removes a tag row from TagActivity when it is clicked. The text of the row's tag_content
 * CheckBox or RadioButton is matched against activity.currentTags, and every matching tag is
 * dropped. The row is then removed from currentGroup. A removed tag with a non-empty id is added
 * once to pendingUpdateList.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TagInfo;

/**
 * 点击标签视图时将其移除
 */
final class TagRemoveClickListener implements View.OnClickListener {

    final TagActivity activity;

    TagRemoveClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If tag_content is neither widget, tagText stays empty, so only tags whose topicTag is
        // empty can match.
        String tagText = "";
        View tagView = view.findViewById(R.id.tag_content);
        if (tagView instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) tagView;
            CharSequence sequence = checkBox.getText();
            tagText = sequence.toString();
        } else if (tagView instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) tagView;
            CharSequence sequence = radioButton.getText();
            tagText = sequence.toString();
        }

        int count = activity.currentTags.size();
        int index = 0;
        while (index < count) {
            TagInfo tagInfo = activity.currentTags.get(index);
            // Tags whose userName is the literal string "null" never match and stay in the list.
            if (tagInfo.topicTag.equals(tagText) && !"null".equals(tagInfo.userName)) {
                if (!TextUtils.isEmpty(tagInfo.id)) {
                    if (!activity.pendingUpdateList.contains(tagInfo)) {
                        activity.pendingUpdateList.add(tagInfo);
                    }
                }
                activity.currentTags.remove(tagInfo);
                // Stepping index and count back after a remove revisits the slot the next element
                // shifted into; removing index 2 of 5 leaves count 4, and index 2 is checked
                // again.
                index = index - 1;
                count = count - 1;
            }
            index = index + 1;
        }
        activity.currentGroup.removeView(view);
    }
}
