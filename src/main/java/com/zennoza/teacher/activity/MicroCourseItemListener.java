/*
 * Handles a tap on a course in AddMicroCourseList: a course with one video id plays it at once,
 * one with a comma-separated list offers a bottom menu of its videos, and one with none shows a
 * tip. The split ids are left in the activity's subjectNames, in the order of the menu's items.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.MicroCourseAdapter2;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.view.BottomSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表点击
 */
final class MicroCourseItemListener implements MicroCourseAdapter2.OnCourseSelectListener {
    final AddMicroCourseList courseListActivity;
    MicroCourseItemListener(AddMicroCourseList courseListActivity) {
        this.courseListActivity = courseListActivity;
    }
    @Override
    public final void onCourseSelected(int position) {
        MicroCourseInfo courseInfo = (MicroCourseInfo) courseListActivity.courses.get(position);
        if (null != courseInfo && !TextUtils.isEmpty(courseInfo.videoIds)) {
            // Example: "a,b,c" splits into three ids and gives the items 视频1, 视频2 and 视频3, each
            // with item id 0, so the item ids cannot tell them apart.
            if (courseInfo.videoIds.contains(",")) {
                final int length;
                final List<IBottomSelectItem> items;
                items = new ArrayList<>();
                courseListActivity.subjectNames = courseInfo.videoIds.split(",");
                length = courseListActivity.subjectNames.length;
                for (int i = 0; i < length; i++) {
                    items.add(new BottomSelectItem("视频" + (i + 1), 0));
                }

                // Each multi-video tap builds a new dialog, replacing the one kept on the
                // activity.
                courseListActivity.selectDialog = new BottomSelectDialog(courseListActivity, items);
                courseListActivity.selectDialog.setItemClickListener(
                        new SmallClassMediaItemClick(this));
                courseListActivity.selectDialog.show();
            } else {
                MediaPlayActivity.start(courseListActivity, courseInfo.videoIds);
            }
        } else {
            // A null entry and an empty videoIds string both end here.
            courseListActivity.showToast(courseListActivity.getString(R.string.text_no_video_tips));
        }
    }
}
