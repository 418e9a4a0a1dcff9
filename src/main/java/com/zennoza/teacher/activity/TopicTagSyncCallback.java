/*
 * Receives the queried topics and strips from each one the tags that TagActivity has queued in its
 * pending lists, then uploads only the topics that changed. Each of a topic's four tag fields goes
 * through activity.selectedTagType and removeMatchingTags, using the pending list for that field.
 * If no topic changed, message 501 is sent, which TagActivityHandler handles by dismissing the
 * dialog and finishing.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.common.TopicInfoCallback;
import com.zennoza.teacher.network.request.TopicUploadRequest;

import java.util.ArrayList;
import java.util.List;

final class TopicTagSyncCallback implements TopicInfoCallback {

    final TagActivity activity;

    TopicTagSyncCallback(TagActivity activity) {
        this.activity = activity;
    }

    /**
     * 从 selectedTagType 中去掉 list 里出现的标签，有改动时置 topicTagsChanged
     */
    private void removeMatchingTags(ArrayList<TagInfo> list) {
        // An empty list leaves selectedTagType and topicTagsChanged untouched.
        if (list.size() > 0) {
            // A comma marks a list: "a,b,c" with pending tag "b" becomes "a,c". A value without a
            // comma is treated as one tag in the else branch.
            if (!TextUtils.isEmpty(activity.selectedTagType) && activity.selectedTagType.contains(",")) {
                String[] tags = activity.selectedTagType.split(",");
                for (int i = 0; i < list.size(); i++) {
                    TagInfo tempTag = list.get(i);
                    String tagName = tempTag.topicTag;
                    for (int j = 0; j < tags.length; j++) {
                        if (tags[j].equals(tagName)) {
                            // Matches are blanked rather than removed so the array keeps its
                            // length; a tag repeated in the field is blanked every time.
                            tags[j] = "";
                            activity.topicTagsChanged = true;
                        }
                    }
                }

                // Rejoins the non-empty entries with commas, skipping blanks so that no leading or
                // doubled comma appears. For example, ["", "b", ""] gives "b", and removing every
                // entry gives "".
                String newTagString = "";
                for (int j = 0; j < tags.length; j++) {
                    if (TextUtils.isEmpty(newTagString)) {
                        if (!TextUtils.isEmpty(tags[j]))
                            newTagString = tags[j];
                    } else {
                        if (!TextUtils.isEmpty(tags[j]))
                            newTagString = newTagString + "," + tags[j];
                    }
                }
                activity.selectedTagType = newTagString;
            } else {
                // For a single tag, an empty field returns at once; a match clears the whole field
                // to "" and stops.
                if (TextUtils.isEmpty(activity.selectedTagType))
                    return;
                for (int i = 0; i < list.size(); i++) {
                    TagInfo tagInfo = list.get(i);
                    String tagName = tagInfo.topicTag;
                    if (activity.selectedTagType.equals(tagName)) {
                        activity.topicTagsChanged = true;
                        activity.selectedTagType = "";
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onQueryTopicInfoDatas(List<CreateTopicInfo> list) {
        // A null list does nothing: no message is sent to the handler and no upload starts.
        if (list != null) {
            // selectedTagType and topicTagsChanged are shared scratch state for removeMatchingTags. Each
            // field is loaded into it, filtered, written back, and reset to "" before the next
            // field.
            List<CreateTopicInfo> infos = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CreateTopicInfo info = list.get(i);
                String tagType = info.getTopicSource();
                activity.selectedTagType = tagType;
                removeMatchingTags(activity.pendingTopicSourceTags);
                info.setTopicSource(activity.selectedTagType);
                activity.selectedTagType = "";

                tagType = info.getTopicType();
                activity.selectedTagType = tagType;
                removeMatchingTags(activity.pendingTopicTypeTags);
                info.setTopicType(activity.selectedTagType);
                activity.selectedTagType = "";

                tagType = info.getFaultAnilysis();
                activity.selectedTagType = tagType;
                removeMatchingTags(activity.pendingErrorAnalyseTags);
                info.setFaultAnilysis(activity.selectedTagType);
                activity.selectedTagType = "";

                tagType = info.getTopicTag();
                activity.selectedTagType = tagType;
                removeMatchingTags(activity.pendingCustomTags);
                info.setTopicTag(activity.selectedTagType);
                activity.selectedTagType = "";

                // topicTagsChanged is set if any of the four fields changed. It is cleared here so the
                // next topic starts fresh.
                if (activity.topicTagsChanged) {
                    // contains stops the same topic from being added to infos twice.
                    if (!infos.contains(info)) {
                        infos.add(info);
                    }
                    activity.topicTagsChanged = false;
                    activity.selectedTagType = "";
                }
            }

            // With no uploads to wait for, 501 is sent at once, or 500 ms later when hasNewTags is
            // true.
            if (infos.size() == 0) {
                if (!activity.hasNewTags) {
                    activity.handler.sendEmptyMessage(501);
                } else {
                    activity.handler.sendEmptyMessageDelayed(501, 500L);
                }
            }

            // One request per changed topic: with three changed topics, three TopicUploadRequests
            // with upload type 2 are sent and no 501 is queued here.
            for (int i = 0; i < infos.size(); i++) {
                CreateTopicInfo topicInfo = infos.get(i);
                TopicUploadRequest topicUploadRequest = new TopicUploadRequest(activity, topicInfo, activity.userInfo);
                topicUploadRequest.setUploadType(2);
                activity.sendRequest(topicUploadRequest);
            }
        }
    }
}
