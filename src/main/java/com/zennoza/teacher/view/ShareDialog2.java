/*
 * Offers four share targets in a three-column grid and sends the configured content to WeChat or
 * QQ. Callers set content with setShareContent (link, title, description) or setBitmapAndCallback
 * (an image plus a QQ listener), then show the dialog. onCreate builds the grid in code and
 * creates the QQ API; the WeChat API is created and registered in the constructor. onItemClick
 * maps the tapped position to a target. WeChat prefers text, then bitmap, then webpage, and QQ
 * prefers bitmap, then webpage; every tap ends by dismissing the dialog.
 */
package com.zennoza.teacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.SchoolQRCodeActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class ShareDialog2 extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Host activity, passed to the QQ SDK when starting a share and used for its application
     * context.
     */
    private Activity activity;
    /**
     * Context for resources and the WeChat API; the one-argument constructor puts the activity
     * here too.
     */
    private Context context;

    /**
     * Created and registered in the constructor, so WeChat sends work as soon as the dialog
     * exists.
     */
    private IWXAPI wxApi;
    /**
     * Null until onCreate, so QQ shares depend on the dialog having been created first.
     */
    private com.tencent.tauth.Tencent tencentApi;

    /**
     * When non-empty, this text outranks bitmap and webpage in both WeChat branches.
     */
    private String text;
    /**
     * Image to share; when non-null, both QQ branches share it as a picture and it outranks the
     * webpage for WeChat.
     */
    private Bitmap bitmap;
    private String webpageUrl;
    /**
     * WeChat webpage thumbnail; if unset, it is filled with the launcher icon on the first webpage
     * share and kept afterwards.
     */
    private Bitmap thumbnail;
    /**
     * QQ webpage thumbnail location; when empty, the launcher icon is saved to a temp file and
     * that file's path is stored here.
     */
    private String thumbnailUrl;
    private String title;
    private String description;

    /**
     * Display density set in onCreate and used to turn dp values into pixels, e.g. 10dp at density
     * 2.0 gives 20 px.
     */
    private float density;

    private List<ShareItem2> shareItems;

    private LinearLayout container;
    /**
     * Public so callers can change the title, but it is only assigned in onCreate and is null
     * before then.
     */
    public TextView titleView;
    private GridView gridView;


    /**
     * Listener handed to QQ for image shares; shareBitmapToQq does nothing while it is null.
     */
    private SchoolQRCodeActivity.ShareListener shareCallback;



    /**
     * One grid entry; only label and icon are read, by the adapter and by the label checks at the
     * end of onItemClick.
     */
    private final class ShareItem2 {
        private String label;
        private String summary;
        private String url;
        private Drawable icon;

        public ShareItem2(String label, String summary, String link, Drawable icon) {
            this.label = label;
            this.summary = summary;
            this.url = link;
            this.icon = icon;
        }
    }


    /**
     * Renders shareItems as icon-over-label cells; getItem and getItemId return fixed values
     * because onItemClick works from the position alone.
     */
    private final class ShareAdapter extends BaseAdapter {
        private final int thumbnailSize = 256;
        private final int maxSize = 512;

        @Override
        public int getCount() {
            // shareItems is created in onCreate before this adapter is attached, so it is non-null
            // here.
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // New cells are built in code, and the ids set below let findViewById rebind a
                // recycled cell.
                LinearLayout ll = new LinearLayout(getContext());
                v = ll;
                ll.setOrientation(LinearLayout.VERTICAL);
                // 10dp padding, e.g. 10 * 3.0 = 30 px on a density-3 screen.
                int pad = (int) (10 * density);
                ll.setPadding(pad, pad, pad, pad);
                ll.setGravity(Gravity.CENTER);

                ImageView iconView = new ImageView(getContext());
                ll.addView(iconView);
                // The icon is 96 raw pixels square and is not scaled by density.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(96, 96);
                iconView.setLayoutParams(iconParams);
                iconView.setId(R.id.image_id);

                TextView labelView = new TextView(getContext());
                ll.addView(labelView);
                // The label is full width and 100 raw pixels high, with text capped at two lines
                // and a trailing ellipsis.
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                tvParams.topMargin = (int) (5 * density);
                labelView.setLayoutParams(tvParams);
                labelView.setTextColor(Color.parseColor("#212121"));
                labelView.setMaxLines(2);
                labelView.setEllipsize(TextUtils.TruncateAt.END);
                labelView.setTextSize(14);
                labelView.setGravity(Gravity.CENTER);
                labelView.setId(R.id.tv_id);
            }
            // Looked up on every call, so fresh and recycled cells are filled the same way.
            ImageView iv = (ImageView) v.findViewById(R.id.image_id);
            TextView tv = (TextView) v.findViewById(R.id.tv_id);
            ShareItem2 item = shareItems.get(position);
            iv.setImageDrawable(item.icon);
            tv.setText(item.label);
            return v;
        }
    }


    public ShareDialog2(Activity activity) {
        // Uses the activity as both host and context.
        this(activity, activity);
    }


    public ShareDialog2(Activity activity, Context context) {
        super(context, R.style.shareDialogTheme);
        this.activity = activity;
        this.context = context;

        // The same string resource serves as the app id for both creation and registration, once
        // per dialog instance.
        wxApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_key));
        wxApi.registerApp(context.getString(R.string.wx_app_key));
    }

    /**
     * Request tag made of the type prefix followed by the current time in milliseconds, so two
     * requests of one type in the same millisecond get the same tag.
     */
    private static String createTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    private void shareTextToWx(String text, boolean friendCircle) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text is also sent as the message description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = msg;
        // A true friendCircle sends to the timeline scene, and false sends to a single chat
        // session.
        req.scene = (friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);

        wxApi.sendReq(req);
    }

    private void shareImageToWx(Bitmap bitmap, boolean friendCircle) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is a fixed 150x150 filtered scale of the full image, so non-square images
        // are stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = CommonUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = (friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);

        wxApi.sendReq(req);
    }

    private void shareWebpageToWx(String url, Bitmap image, String title, String description, boolean friendCircle) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A thumbnail is attached only for a non-null image with positive height; otherwise the
        // message is sent without thumbData.
        if (image != null && image.getHeight() > 0) {
            msg.thumbData = CommonUtils.bitmapToPngBytes(image, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = (friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
        wxApi.sendReq(req);
    }


    private void shareBitmapToQq(Bitmap bitmap, SchoolQRCodeActivity.ShareListener listener, boolean stateOfQzone) {
        // Returns without sharing unless both an image and a listener are set; the caller still
        // dismisses the dialog.
        if (bitmap == null || listener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        String localPath = "";
        // When FileUtils2.getSdCardPath() returns null, all file work is skipped and nothing is
        // shared.
        if (FileUtils2.getSdCardPath() != null) {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            File file = null;
            // The target folder is ZennoZa/shareImg under external storage, and it is created if
            // missing.
            String filePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : null).toString() +
                    File.separator + "ZennoZa" + File.separator + "shareImg" + File.separator;

            File fileDir = new File(filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // A fixed file name is reused and any earlier copy is deleted first, so each share
            // overwrites the previous image.
            file = new File(filePath + "schoolqrcode" + ".jpg");
            if(file.exists()){
                file.delete();
            }
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                // Saved as JPEG at quality 80. localPath is set only after the write finishes, and
                // after an IOException nothing is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                localPath = file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The bundle points QQ at the saved file by its local path; cflag is set from
            // stateOfQzone, 1 when true and 2 otherwise.
            bundle.putString("imageLocalUrl", localPath);
            bundle.putString("appName", "错题宝");
            bundle.putInt("req_type", 5);

            if(stateOfQzone){
                bundle.putInt("cflag", 1);
            }else{
                bundle.putInt("cflag", 2);
            }

            // The outcome of this share is reported to the listener passed in.
            tencentApi.shareToQQ(activity, bundle, listener);
        }
    }

    private void shareToQq(String title, String summary, String targetUrl, String imageUrl, boolean stateOfQzone, boolean isLocalImage) {
        Bundle params = new Bundle();

        // Webpage share bundle with title, summary and target link; unlike the image share, no
        // listener is passed to QQ.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // isLocalImage selects the key: imageLocalUrl for a saved file path, imageUrl otherwise.
        if (isLocalImage) {
            params.putString("imageLocalUrl", imageUrl);
        } else {
            params.putString("imageUrl", imageUrl);
        }
        params.putString("appName", "应用宝");
        // Same cflag choice as the image share: 1 when stateOfQzone is true, otherwise 2.
        if(stateOfQzone){
            params.putInt("cflag", 1);
        }else{
            params.putInt("cflag", 2);
        }

        tencentApi.shareToQQ(activity, params, null);
    }


    public void setThumbnail(Bitmap bm) {
        thumbnail = bm;
    }

    /**
     * Sets up an image share; webpageUrl is left as it was, but onItemClick checks the bitmap
     * before it.
     */
    public void setBitmapAndCallback(Bitmap bitmap, SchoolQRCodeActivity.ShareListener shareCallback) {
        this.bitmap = bitmap;
        this.shareCallback = shareCallback;
    }

    public void setThumbnailUrl(String u) {
        thumbnailUrl = u;
    }

    /**
     * Switches to a webpage share by clearing the bitmap and the QQ listener, so onItemClick takes
     * the webpage branches.
     */
    public void setShareContent(String url, String title, String dsc) {
        webpageUrl = url;
        this.bitmap = null;
        this.title = title;
        this.description = dsc;
        this.shareCallback = null;
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters because onItemClick switches on position: 0 to 3 must stay WeChat
        // friend, WeChat timeline, QQ friend and Qzone.
        shareItems = new ArrayList<ShareItem2>();
        shareItems.add(new ShareItem2("微信好友", "", "", context.getResources().getDrawable(R.drawable.logo_wechat)));
        shareItems.add(new ShareItem2("微信朋友圈", "", "", context.getResources().getDrawable(R.drawable.logo_wechatmoments)));
        shareItems.add(new ShareItem2("QQ好友", "", "", context.getResources().getDrawable(R.drawable.logo_qq)));
        shareItems.add(new ShareItem2("QQ空间", "", "", context.getResources().getDrawable(R.drawable.logo_qzone)));

        Context ctx = getContext();
        DisplayMetrics dm = new DisplayMetrics();
        dm = ctx.getResources().getDisplayMetrics();
        this.density = dm.density;

        final double largeHeightRatio;
        final double smallHeightRatio;
        // Screens under 1920 px tall give the grid a larger fraction of their height, e.g. 1280 px
        // gives (int)(0.41 * 1280) = 524 px, while 1920 px gives (int)(0.30 * 1920) = 576 px.
        if (dm.heightPixels < 1920) {
            smallHeightRatio = 0.41;
            largeHeightRatio = 0.45;
        } else {
            smallHeightRatio = 0.30;
            largeHeightRatio = 0.35;
        }

        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = (int) (10 * density);
        containerParams.rightMargin = (int) (10 * density);
        container.setLayoutParams(containerParams);
        container.setBackgroundResource(R.drawable.ic_qrcode_bg);

        titleView = new TextView(ctx);
        // The layout height is 8% of the screen height, e.g. (int)(0.08 * 1920) = 153 px;
        // setHeight then applies 30dp as the TextView's own height.
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.08 * dm.heightPixels)));
        titleView.setHeight((int) (30 * density));
        titleView.setTextSize(23);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setBackgroundResource(R.drawable.custom_dialog_title_bg_no_nine);
        titleView.setText("分享到");
        titleView.setGravity(Gravity.CENTER);

        gridView = new GridView(ctx);
        // With the four fixed items the small ratio is always used; the large ratio applies only
        // from six items up.
        if(shareItems.size() < 6){
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (smallHeightRatio * dm.heightPixels)));
        }else{
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (largeHeightRatio * dm.heightPixels)));
        }

        gridView.setGravity(Gravity.CENTER);

        // With three columns, the four items fill one row and one cell of a second row.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(10);
        gridView.setStretchMode(GridView.STRETCH_SPACING);
        // The columns are 100dp wide, and with zero horizontal spacing STRETCH_SPACING spreads the
        // leftover width between columns.
        gridView.setColumnWidth((int) (100 * density));
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(true);
        gridView.setSelector(new ColorDrawable(Color.parseColor("#eaeaea")));

        container.addView(titleView);
        container.addView(gridView);

        setContentView(container);

        ShareAdapter adapterObj = new ShareAdapter();
        gridView.setAdapter(adapterObj);
        gridView.setOnItemClickListener(this);


        // The QQ API is created here, not in the constructor, from the app id resource and the
        // activity's application context.
        tencentApi = com.tencent.tauth.Tencent.createInstance(context.getString(R.string.qq_app_id), activity.getApplicationContext());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes shareItems directly, matching the order set in onCreate.
        ShareItem2 item = shareItems.get(position);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        getContext().getPackageManager().queryIntentActivities(share, 0);
        AppLogger.debug("--AndroidShare--share---onItemClick--position=" + position);
        switch (position) {
            case 0: { // 微信好友
                // WeChat content priority is non-empty text, then bitmap, then non-empty
                // webpageUrl; with none of these nothing is sent, but the dialog still closes.
                if(!TextUtils.isEmpty(this.text)){
                    shareTextToWx(this.text, false);
                }else if(bitmap != null){
                    shareImageToWx(bitmap, false);
                }else if(!TextUtils.isEmpty(webpageUrl)){
                    AppLogger.debug("--AndroidShare--share---onItemClick--thumbnailBitmap=" + thumbnail);
                    if (thumbnail == null) {
                        // The launcher icon is cached in thumbnail, so later webpage shares reuse
                        // the same bitmap.
                        thumbnail = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
                    }
                    AppLogger.debug("--AndroidShare--share---onItemClick-2-thumbnailBitmap=" + thumbnail);
                    shareWebpageToWx(webpageUrl, thumbnail, this.title, this.description, false);
                }
                dismiss();
                break;
            }
            case 1: { // 微信朋友圈
                // Same priority as case 0, but sent to the timeline scene.
                if(!TextUtils.isEmpty(this.text)){
                    shareTextToWx(this.text, true);
                }else if(bitmap != null){
                    shareImageToWx(bitmap, true);
                }else if(!TextUtils.isEmpty(webpageUrl)){
                    if (thumbnail == null) {
                        thumbnail = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
                    }
                    shareWebpageToWx(webpageUrl, thumbnail, this.title, this.description, true);
                }
                dismiss();
                break;
            }
            case 2: { // QQ 好友
                if (bitmap != null) { // 分享纯图
                    shareBitmapToQq(bitmap, shareCallback, false);
                } else if (!TextUtils.isEmpty(webpageUrl)) {
                    // 准备缩略图
                    if(TextUtils.isEmpty(thumbnailUrl)){
                        // With no thumbnail URL, the launcher icon is written under
                        // Event.IMG_TEMP_PATH, and that path is shared as a local image.
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        File iconPath = new File(Event.IMG_TEMP_PATH);
                        if (!iconPath.exists()) {
                            iconPath.mkdirs();
                        }
                        try {
                            thumbnailUrl = Event.IMG_TEMP_PATH + "ic_lancher" + ".jpg";
                            FileUtils2.saveBitmap(thumbnailUrl, thumb);
                        } catch (Exception e) {
                            // After a failed save the path is cleared, so QQ gets an empty local
                            // image path.
                            thumbnailUrl = "";
                            e.printStackTrace();
                        }
                        // 分享到qq好友
                        shareToQq(this.title, this.description, this.webpageUrl, thumbnailUrl, false, true);
                    }else {
                        // 分享到qq好友
                        shareToQq(this.title, this.description, this.webpageUrl, thumbnailUrl, false, false);
                    }
                }
                dismiss();
                break;
            }
            case 3: { // QQ 空间
                AppLogger.debug("--AndroidShare--share---onItemClick--mBitmap=" + bitmap + ",thumbnailUrl=" + thumbnailUrl);
                // Same flow as case 2, with stateOfQzone set to true.
                if (bitmap != null) { // 分享纯图
                    shareBitmapToQq(bitmap, shareCallback, true);
                } else if (!TextUtils.isEmpty(webpageUrl)) {
                    // 准备缩略图
                    if(TextUtils.isEmpty(thumbnailUrl)){
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        File iconPath = new File(Event.IMG_TEMP_PATH);
                        if (!iconPath.exists()) {
                            iconPath.mkdirs();
                        }
                        try {
                            thumbnailUrl = Event.IMG_TEMP_PATH + "ic_lancher" + ".jpg";
                            // A failed save is only logged here, and thumbnailUrl keeps the file
                            // path built above.
                            FileUtils2.saveBitmap(thumbnailUrl, thumb);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 分享到qq空间
                        shareToQq(this.title, this.description, this.webpageUrl, thumbnailUrl, true, true);
                    } else {
                        // 分享到qq空间
                        shareToQq(this.title, this.description, this.webpageUrl, thumbnailUrl, true, false);
                    }
                }
                dismiss();
                break;
            }
            default:
                break;
        }
        // Runs after the switch for every position, so even a position outside 0 to 3 closes the
        // dialog; the WeChat friend label also logs.
        if (item.label.equals("微信好友")) {
            AppLogger.debug("--AndroidShare--share---onItemClick--微信-----");
            dismiss();
        } else if (item.label.equals("微信朋友圈")) {
            dismiss();
        } else {
            dismiss();
        }
    }
}
