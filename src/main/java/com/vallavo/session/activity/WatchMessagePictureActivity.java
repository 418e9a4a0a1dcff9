/*
 * Pages through every image message of one conversation, starting at the tapped one. onCreate
 * subscribes to message status changes and queries the session's image messages;
 * QueryMessagesCallback takes the result, and findFirstDisplayImage and setViewPagerAdapter rely
 * on messages being filled. onPageShown shows a downloaded original, or shows a thumbnail with a
 * loading mark while the original downloads. The status observer reacts when a download ends.
 * messages, currentPosition and the pages found by position tag are the shared state, and a long
 * press on a ready original offers to save a copy.
 */
package com.vallavo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.ui.dialog.ActionDialog;
import com.vallavo.ui.imageview.BaseZoomableImageView;
import com.vallavo.util.media.BitmapDecoder;
import com.vallavo.util.media.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看聊天中的图片：本会话的全部图片消息，从点开的那张开始左右翻看；未下载的原图先下载，长按可保存到手机。
 */
public class WatchMessagePictureActivity extends BaseActivity {

    static final String TAG = WatchMessagePictureActivity.class.getSimpleName();

    /** 本会话的图片消息，按时间从早到晚 */
    List<IMMessage> messages = new ArrayList<>();
    /**
     * Index in messages of the tapped picture, set by findFirstDisplayImage.
     */
    int firstDisplayImageIndex;
    boolean pageSelected;

    private IMMessage message; // 点开的图片消息
    /**
     * The page last passed to onPageShown; it stays -1 until then, which blocks the long-press
     * menu.
     */
    private int currentPosition = -1;
    private ViewPager viewPager;
    /**
     * Created in onCreate and emptied in onDestroy so no posted runnable outlives the screen.
     */
    private Handler handler;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_IMAGE", message);
        intent.setClass(context, WatchMessagePictureActivity.class);
        context.startActivity(intent);
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            // Events after teardown, or for messages outside the list, are ignored.
            if (isActivityDestroyed() || indexOf(msg) < 0) {
                return;
            }
            if (msg.getAttachStatus() == AttachStatusEnum.transferred) {
                handler.post(new DelayedPictureDeleteRunnable(WatchMessagePictureActivity.this, msg));
            } else if (msg.getAttachStatus() == AttachStatusEnum.fail && indexOf(msg) == currentPosition) {
                showImage(currentPosition, BitmapDecoder.decodeResource(R.drawable.nim_image_download_failed));
                Toast.makeText(WatchMessagePictureActivity.this, R.string.download_picture_fail, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.text_watch_picture);
        viewPager = (ViewPager) findViewById(R.id.view_pager_image);
        handler = new Handler();
        message = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_IMAGE");

        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        // 查询本会话所有图片消息，结果在 QueryMessagesCallback 中处理
        IMMessage anchor = MessageBuilder.createEmptyMessage(message.getSessionId(), message.getSessionType(), 0);
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.image, anchor, Integer.MAX_VALUE)
                .setCallback(new QueryMessagesCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes with the same observer instance that onCreate registered.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 点开的图片在列表中的位置；查询结果里没有它（如刚发出的图片）时补在末尾。
     */
    void findFirstDisplayImage() {
        firstDisplayImageIndex = indexOf(message);
        // e.g. with five queried messages that lack the tapped one, it is appended and the start
        // index becomes 5.
        if (firstDisplayImageIndex < 0) {
            messages.add(message);
            firstDisplayImageIndex = messages.size() - 1;
        }
    }

    void setViewPagerAdapter() {
        viewPager.setAdapter(new PicturePagerAdapter(this));
        // Two pages on each side stay built, so findViewWithTag can still reach the neighbours of
        // the current page.
        viewPager.setOffscreenPageLimit(2);
        // The start page is set before the change listener is added, so that listener does not see
        // this jump.
        viewPager.setCurrentItem(firstDisplayImageIndex);
        viewPager.addOnPageChangeListener(new PicturePageChangeListener(this));
    }

    /**
     * 翻到某一页：原图已下载则显示，否则先显示缩略图再下载原图。
     */
    void onPageShown(int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }
        currentPosition = position;
        IMMessage msg = messages.get(position);
        if (isOriginalReady(msg)) {
            handler.post(new DelayedPictureShowRunnable(this, position));
        } else {
            String thumbPath = ((ImageAttachment) msg.getAttachment()).getThumbPath();
            // The thumbnail is decoded with a sample size from ImageUtil; a missing path or a
            // failed decode falls back to the default image.
            Bitmap thumb = TextUtils.isEmpty(thumbPath) ? null : BitmapDecoder.decodeSampled(thumbPath, ImageUtil.getThumbSampleSize(thumbPath));
            showImage(position, thumb != null ? thumb : BitmapDecoder.decodeResource(R.drawable.nim_image_default));
            setLoading(position, true);
            // false asks for the original attachment rather than its thumbnail; completion arrives
            // through the status observer.
            NIMClient.getService(MsgService.class).downloadAttachment(msg, false);
        }
    }

    /**
     * 原图下载完成：更新列表中的消息，正在看的就是它时显示原图。
     */
    void onDownloadSuccess(IMMessage msg) {
        int index = indexOf(msg);
        if (index < 0) {
            return;
        }
        // The fresh message replaces the stale copy, so isOriginalReady and getPath read the
        // downloaded state.
        messages.set(index, msg);
        if (index == currentPosition) {
            showPicture(index);
        }
    }

    /**
     * 显示已下载的原图，解码失败时显示失败图片
     */
    void showPicture(int position) {
        String path = ((ImageAttachment) messages.get(position).getAttachment()).getPath();
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapDecoder.decodeSampled(path, ImageUtil.getSampleSize(path, false));
        if (bitmap == null) {
            Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            bitmap = BitmapDecoder.decodeResource(R.drawable.nim_image_download_failed);
        }
        showImage(position, bitmap);
    }

    void onPictureLongClick() {
        // Saving is offered only on a shown page whose original is downloaded, so the copy has a
        // local file to read.
        if (currentPosition < 0 || !isOriginalReady(messages.get(currentPosition))) {
            return;
        }
        new ActionDialog(this).addAction(getString(R.string.save_to_device), new PictureTapListener(this)).show();
    }

    /**
     * 保存当前原图：优先存入系统相册目录
     */
    void onMenuItemClick() {
        String path = ((ImageAttachment) messages.get(currentPosition).getAttachment()).getPath();
        // Falls back to the other directory when the album directory does not exist; mkdirs
        // creates it if needed.
        String dir = new File(Event.SYSTEM_ALBUM_SAVE_DIR).exists() ? Event.SYSTEM_ALBUM_SAVE_DIR : Event.PICTURE_SAVE_DIR;
        new File(dir).mkdirs();
        // Directory and name are joined with no separator, so both directory constants must end in
        // one.
        String savePath = dir + "ctb_" + System.currentTimeMillis() + ".jpg";
        if (FileUtils.copyFile(path, savePath)) {
            Toast.makeText(this, getString(R.string.picture_save_to) + savePath, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.picture_save_fail, Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isOriginalReady(IMMessage msg) {
        // Ready means the transfer finished and the attachment has a non-empty local path.
        return msg.getAttachStatus() == AttachStatusEnum.transferred
                && !TextUtils.isEmpty(((ImageAttachment) msg.getAttachment()).getPath());
    }

    private int indexOf(IMMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            // isTheSame matches messages rather than object identity, so the copy from the intent
            // is found in the queried list.
            if (messages.get(i).isTheSame(msg)) {
                return i;
            }
        }
        return -1;
    }

    private void showImage(int position, Bitmap bitmap) {
        // Pages carry their position as tag, and a page that is not built yet is skipped.
        View page = viewPager.findViewWithTag(position);
        if (page == null) {
            return;
        }
        setLoading(position, false);
        BaseZoomableImageView imageView = (BaseZoomableImageView) page.findViewById(R.id.watch_image_view);
        imageView.setBitmap(bitmap);
        // The long-press listener is attached on every image set, thumbnails included.
        imageView.setOnLongClickListener(new PictureLongClickListener(this));
    }

    private void setLoading(int position, boolean loading) {
        View page = viewPager.findViewWithTag(position);
        if (page != null) {
            page.findViewById(R.id.loading_layout).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
