/*
 * Turns each edit of the search box in SearchKnowledgeActivity into either a return to the subject
 * list or a micro course request. Empty text sets show type 3 and restores the subject adapter
 * without sending anything. Any other text sets show type 4, builds a MicroCourseListRequest
 * chosen by searchType and user type with setSaveEnabled(false), and sends it.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zennoza.teacher.network.request.MicroCourseListRequest;

final class SearchKnowledgeWatcher implements TextWatcher {

    final SearchKnowledgeActivity activity;

    SearchKnowledgeWatcher(SearchKnowledgeActivity searchKnowledgeActivity) {
        activity = searchKnowledgeActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The text is not trimmed, so a single space counts as a keyword and is sent.
        String keyword = editable.toString();
        if (TextUtils.isEmpty(keyword)) {
            activity.currentShowType = 3;
            activity.microCourseList.setDividerHeight(activity.getDividerHeight(activity.currentShowType));
            activity.microCourseList.setAdapter(activity.adapter);
            return;
        }
        activity.currentShowType = 4;
        MicroCourseListRequest microCourseListRequest = null;
        switch (activity.searchType) {

            // searchType 1 searches by the user's id. A userType of exactly "teacher" uses the
            // six-argument constructor with no school id and a trailing 0; any other user type
            // uses the three-argument one.
            case 1:
                if ("teacher".equals(activity.userInfo.userType)) {
                    microCourseListRequest = new MicroCourseListRequest(activity, String.valueOf(activity.userInfo.userId),
                            null, keyword, null, 0);
                    microCourseListRequest.setSaveEnabled(false);
                    break;
                } else {
                    microCourseListRequest = new MicroCourseListRequest(activity, String.valueOf(activity.userInfo.userId), keyword);
                    microCourseListRequest.setSaveEnabled(false);
                    break;
                }
            // searchType 2 searches by school id, also passing the user id and a trailing 2.
            case 2:
                microCourseListRequest = new MicroCourseListRequest(activity, null,
                        String.valueOf(activity.userInfo.schoolId), keyword, String.valueOf(activity.userInfo.userId), 2);
                microCourseListRequest.setSaveEnabled(false);
                break;
        }
        // For a searchType other than 1 or 2 no request is built, and sendRequest receives null.
        activity.sendRequest(microCourseListRequest);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
