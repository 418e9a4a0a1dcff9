/*
 * Handles the message-board fragment's result messages on the main thread. Comment pages are
 * appended to the shown list, a newly sent message goes on top, and the class student list fills a
 * header row with avatars. The filling runs in two stages. First, the student-list success queues
 * one what-1001 message for each avatar that may fit. Then each 1001 message adds an avatar only
 * while pendingPosition, the row width already used in pixels, still leaves room for it. Every
 * case reads and writes the fragment's fields directly.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

final class MessageBoxHandler extends Handler {

    final MicroCourseMessageBoxFragmentNew fragment;

    MessageBoxHandler(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void handleMessage(Message msg) {
        final MicroCourseMessageBoxFragmentNew f = this.fragment;
        // Every message is dropped once the fragment is detached, because getString and
        // getResources fail on a detached fragment.
        if (!f.isAdded()) {
            return;
        }
        switch (msg.what) {
            case Event.EVENT_MIC_COMMENT_SUCCESS:
                AppLogger.debug("--handleMessage---curPage=" + f.pageIndex + ",size="
                        + f.displayedMessages.size() + ", mMessages size="
                        + String.valueOf(f.messages));
                if (f.messages != null && f.messages.size() > 0) {
                    if (f.messages.size() < 10) {
                        f.hasMore = true;
                    }
                    // A non-empty page is appended after the messages already shown, so the pages
                    // build up in load order.
                    f.displayedMessages.addAll(f.messages);
                } else {
                    f.hasMore = true;
                }

                // The empty view is hidden only when this page brought messages. An empty page
                // leaves the empty view as it was.
                if (f.messages != null && f.messages.size() > 0) {
                    f.emptyView.setVisibility(View.GONE);
                }

                f.dismissDialog();
                f.swipeRefresh.setRefreshing(false);
                f.swipeRefresh.setLoading(false);

                f.adapter.notifyDataSetChanged();
                // pageIndex goes up after each successful load, even an empty one, so the next
                // request asks for the following page.
                f.pageIndex = f.pageIndex + 1;
                break;
            case Event.EVENT_MIC_COMMENT_FAIL:
                // On failure the whole shown list is cleared, not just the last page. The
                // indicators stop just as they do on success.
                f.displayedMessages.clear();
                f.adapter.notifyDataSetChanged();

                f.dismissDialog();
                f.swipeRefresh.setRefreshing(false);
                f.swipeRefresh.setLoading(false);

                f.showToast("获取留言板失败");
                break;
            case Event.EVENT_SEND_MESSAGE_SUCCESS:
                f.emptyView.setVisibility(View.GONE);
                f.inputEdit.setText("");
                // The send button is enabled again whether the send succeeded or failed.
                f.sendButton.setEnabled(true);
                // The sent message is put in at index 0, so the newest message is at the top of
                // the list.
                f.displayedMessages.add(0, f.sentMessage);
                f.adapter.notifyDataSetChanged();
                break;
            case Event.EVENT_SEND_MESSAGE_FAILD:
                f.showToast("发送留言失败");
                f.sendButton.setEnabled(true);
                break;
            case Event.EVENT_STU_LIST_BY_MICRO_COURSE_SUCCESS:
                int height = f.previewContainer.getMeasuredHeight();
                int width = f.previewContainer.getMeasuredWidth();

                // The row's measured height gives the avatar size. Each slot is that size plus a
                // scaled gap of 8 units, which is the right margin set in case 1001.
                int pieceWidth = height + CommonUtils.scaleValue(8);
                // pendingPosition starts at zero, so the 1001 messages count the used width from
                // the left edge of the row.
                f.pendingPosition = 0;
                if (f.students != null && f.students.size() > 0) {
                    f.classStuCountTv.setText(f.getString(R.string.text_class_stu_count,
                            String.valueOf(f.students.size())));
                    // Queue one avatar per slot that fits in the header row
                    for (int i = 0; i < f.students.size(); i++) {
                        StudentInfo student = f.students.get(i);
                        Message message = f.handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("headerUrl", student.pupilHeaderPic);
                        message.setData(bundle);
                        message.what = 1001;
                        // All these messages have the same 20 ms delay. They therefore arrive in
                        // the order they were queued, after this message has returned.
                        f.handler.sendMessageDelayed(message, 20);
                        // Example: with width 320 and pieceWidth 50, 320/50 is 6.4. The loop
                        // queues messages for i = 0 to 7 and then stops. Case 1001 then drops any
                        // message that no longer fits.
                        if (i > width * 1.0f / pieceWidth) {
                            break;
                        }
                    }
                } else {
                    f.classStuCountTv.setText(f.getString(R.string.text_class_stu_count,
                            "0"));
                }
                break;
            case Event.EVENT_STU_LIST_BY_MICRO_COURSE_FAIL:
                f.classStuCountTv.setText(f.getString(R.string.text_class_stu_count,
                        "0"));
                break;
            case 1001:
                // The sizes are measured again for every message; they are not carried in the
                // bundle.
                int pixels = f.previewContainer.getMeasuredHeight();

                int imageWidth = pixels + CommonUtils.scaleValue(8);

                int batchWidth = f.pendingPosition + imageWidth;
                int limitWidth = f.previewContainer.getMeasuredWidth();
                // Add the avatar only while it still fits in the row
                if (batchWidth <= limitWidth) {
                    Bundle data = msg.getData();
                    CircleImageView imageView = new CircleImageView(f.activity);
                    imageView.setBackgroundColor(f.getResources().getColor(R.color.white));

                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(pixels, pixels);
                    // The right margin equals the scaled gap, so each slot is imageWidth wide.
                    imageParams.rightMargin = imageWidth - pixels;
                    imageView.setLayoutParams(imageParams);
                    imageView.reset();

                    String url = data.getString("headerUrl");
                    // Only the file name of the stored picture url is kept. It is appended to the
                    // cover download address.
                    url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(url);
                    ImageLoader.getInstance().displayImage(url, imageView, f.coverOptions,
                            new HeaderImageLoadListener(this));

                    // Width is counted before the count-view check below, so that check sees the
                    // row including this avatar.
                    f.pendingPosition = f.pendingPosition + imageWidth;
                    f.previewContainer.addView(imageView);

                    // In the last free slot show the total student count instead
                    if (f.pendingPosition + imageWidth < f.previewContainer.getMeasuredWidth() &&
                            f.pendingPosition + imageWidth * 2 > f.previewContainer.getMeasuredWidth() &&
                            (int) (f.pendingPosition * 1.0f / imageWidth) != f.students.size()) {
                        // Example: imageWidth is 50 and width is 320. After the fifth avatar,
                        // pendingPosition is 250. Then 300 < 320, 350 > 320, and 250/50 = 5, so
                        // the count view is added unless there are exactly 5 students.
                        View moreView = View.inflate(f.activity, R.layout.header_last, null);
                        moreView.findViewById(R.id.header_last_circle_iv);
                        TextView moreCount = (TextView) moreView.findViewById(R.id.header_last_count_tv);
                        moreCount.setText(String.valueOf(f.students.size()));

                        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(pixels, pixels);
                        moreParams.rightMargin = imageWidth - pixels;
                        moreView.setLayoutParams(moreParams);
                        f.previewContainer.addView(moreView);

                        moreView.setBackgroundResource(R.drawable.moasic_3_grey);
                        // The count view also takes a slot. That pushes pendingPosition past the
                        // limit, so later 1001 messages add nothing.
                        f.pendingPosition = f.pendingPosition + imageWidth;
                    }
                }
                break;
        }
    }
}
