/*
 * Shows share targets in a grid in a bottom-anchored dialog and sends the current ShareInfo to
 * WeChat or QQ. onCreate reads the options and item click listener once, builds the item list
 * through mergeItems and the getExtraShareItems hook, and creates the WeChat and QQ API handles.
 * For that reason setOptions and setOnItemClickListener only take effect if called before the
 * dialog is first created. A click goes to the custom listener if one was set, and otherwise to
 * ShareItemClickListener, which calls shareToQQ or shareToWX with the info read at click time.
 */
package com.zennoza.teacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.utils.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDialog extends Dialog {
    /**
     * tencent
     */
    Tencent tencent;
    /**
     * wx api
     */
    IWXAPI wxApi;
    /**
     * 上下文
     */
    Context context;
    /**
     * itemClickListener
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Read by the default click listener at click time, so it can be set or replaced while the
     * dialog is showing; null makes clicks do nothing.
     */
    ShareInfo shareInfo;
    /**
     * TextView  标题
     */
    private TextView titleView;
    /**
     * View  标题布局
     */
    private View titleLayout;

    /**
     * When null, the title and cancel visibility stay as the layout defines them.
     */
    private ShareOptions options;

    /**
     * ItemList
     */
    private List<AbsShareItem> shareItems;
    /**
     * Used for QQ shares whose ShareInfo has no listener of its own.
     */
    IUiListener uiListener = new QqUiListener(this);
    /**
     * Installed on the grid only when no listener was set before onCreate.
     */
    public AdapterView.OnItemClickListener defaultItemClickListener = new ShareItemClickListener(this);

    public ShareDialog(Context context) {
        super(context, R.style.shareDialogTheme);
        this.context = context;
    }

    /**
     * 分享到微信好友或朋友圈
     */
    void shareToWX(ShareInfo info, boolean toTimeline) {
        // Starting quality for the compression loop below, lowered by 10 on each pass.
        int quality = 100;
        WXMediaMessage message;
        // Type 1 sends an image built from the thumbnail bitmap with imageUrl as its path; type 2
        // sends a webpage with title, summary and a size-limited thumbnail; any other type sends
        // only the webpage URL.
        switch (info.shareType) {
            case 1: {
                WXImageObject imageObject = new WXImageObject(info.thumbnail);
                imageObject.setImagePath(info.imageUrl);
                message = new WXMediaMessage(imageObject);
                break;
            }
            case 2: {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = info.targetUrl;
                message = new WXMediaMessage(webpageObject);
                message.title = info.title;
                message.description = info.summary;
                if (info.thumbnail != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Because quality drops after each compress, the loop's first pass repeats
                    // quality 100, then tries 90, 80 and so on. The loop stops once the size is
                    // at most 32 KB or quality 0 has been tried.
                    info.thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // 缩略图压缩到32KB以内
                    while (stream.toByteArray().length > 32 * 1024 && quality >= 0) {
                        stream.reset();
                        info.thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        quality -= 10;
                    }
                    // Example: if quality 100 yields 50 KB and 90 yields 30 KB, the loop stops and
                    // those 30 KB become the thumbnail; if even quality 0 stays above 32 KB, that
                    // last result is kept anyway.
                    message.thumbData = stream.toByteArray();
                }
                break;
            }
            default: {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = info.targetUrl;
                message = new WXMediaMessage(webpageObject);
                break;
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request a distinct transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // In the WeChat SDK, scene 1 is the timeline and 0 a chat session.
        req.scene = toTimeline ? 1 : 0;
        wxApi.sendReq(req);
    }

    /**
     * 分享到QQ好友或QQ空间
     */
    void shareToQQ(ShareInfo info, boolean toQzone) {
        Bundle bundle = new Bundle();
        // Type 1 maps to req_type 5; type 2 and every other type map to 1.
        switch (info.shareType) {
            case 1:
                bundle.putInt("req_type", 5);
                break;
            case 2:
                bundle.putInt("req_type", 1);
                break;
            default:
                bundle.putInt("req_type", 1);
                break;
        }
        bundle.putString("title", info.title);
        bundle.putString("summary", info.summary);
        bundle.putString("targetUrl", info.targetUrl);
        // The flag picks the key, so a local file path and a remote image URL are sent under
        // different names.
        if (info.isLocalImage) {
            bundle.putString("imageLocalUrl", info.imageUrl);
        } else {
            bundle.putString("imageUrl", info.imageUrl);
        }
        bundle.putString("appName", context.getString(R.string.app_name));
        if (toQzone) {
            bundle.putInt("cflag", 1);
        } else {
            bundle.putInt("cflag", 2);
        }
        // context must be an Activity or the cast throws ClassCastException; a listener in the
        // info takes precedence over the logging default.
        tencent.shareToQQ((Activity) context, bundle, info.listener == null ? uiListener : info.listener);
    }

    /**
     * Appends each extra item not already in shareItems, comparing through contains and so through
     * equals, which also drops duplicates among the extras. Null or empty extras leave the list
     * unchanged. shareItems must exist first, which onCreate ensures, and the same list is
     * returned.
     */
    private List<AbsShareItem> mergeItems() {
        List<AbsShareItem> list = getExtraShareItems();
        if (list != null && list.size() > 0) {
            for (AbsShareItem item : list) {
                if (!shareItems.contains(item))
                    shareItems.add(item);
            }
        }
        return shareItems;
    }

    /**
     * Hook for subclasses; the base returns null, so without an override the grid has no items.
     */
    protected List<AbsShareItem> getExtraShareItems() {
        return null;
    }

    /**
     * Only read in onCreate, so it must be set before the dialog is first created.
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setOptions(ShareOptions options) {
        this.options = options;
    }

    /**
     * set the info to share
     *
     * @param shareInfo share info
     */
    public final void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public final ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select);
        //加载GridView
        GridView mGridView = (GridView) findViewById(R.id.bottom_select_gridview);
        mGridView.setOnItemClickListener(itemClickListener == null ? defaultItemClickListener : itemClickListener);

        TextView cancelView = (TextView) findViewById(R.id.bottom_select_cancel);
        titleView = (TextView) findViewById(R.id.bottom_select_title);
        titleLayout = findViewById(R.id.bottom_select_title_layout);
        if (this.options != null) {
            titleLayout.setVisibility(this.options.showTitle ? View.VISIBLE : View.GONE);
            // An empty or null title keeps the layout's own text.
            if (!TextUtils.isEmpty(this.options.title)) {
                titleView.setText(this.options.title);
            }
            cancelView.setVisibility(this.options.showCancel ? View.VISIBLE : View.GONE);
        }

        ShareItemAdapter mAdapter;
        // A fresh list on each onCreate, filled before the adapter receives it; the adapter keeps
        // this same reference.
        shareItems = new ArrayList<>();
        mergeItems();
        mAdapter = new ShareItemAdapter(getContext(), shareItems);
        mGridView.setAdapter(mAdapter);
        cancelView.setOnClickListener(new CancelClickListener(this));

        Window window = ShareDialog.this.getWindow();
        // set to dialog bottom
        window.setGravity(Gravity.BOTTOM);
        // enable show change animation
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // set dialog window's width
        layoutParams.width = CommonUtils.screenWidth;
        window.setAttributes(layoutParams);
        // Both handles are created only here, so until onCreate runs, wxApi and tencent are null
        // and shareToWX and shareToQQ cannot work.
        wxApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_key));
        wxApi.registerApp(context.getString(R.string.wx_app_key));
        tencent = Tencent.createInstance(context.getString(R.string.qq_app_id), context);
    }

    /**
     * BottomDialog Adapter
     */
    private static final class ShareItemAdapter extends BaseAdapter {
        /**
         * LayoutInflater
         */
        LayoutInflater inflater;
        /**
         * listData
         */
        List<AbsShareItem> items;
        /**
         * context
         */
        Context context;

        /**
         * construct
         *
         * @param context context
         * @param items   items
         */
        public ShareItemAdapter(Context context, List<AbsShareItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getCount() {
            // A null list counts as empty.
            if (null == items) {
                return 0;
            }
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View itemView;

            // Recycled rows are fully rebound below, so no stale name, icon or tag remains.
            if (convertView != null) {
                itemView = convertView;
            } else {
                // Inflating with a null root ignores the layout_ attributes on the item layout's
                // root.
                itemView = inflater.inflate(R.layout.item_bottom_select_dialog, null, false);
            }

            TextView nameText = (TextView) itemView.findViewById(R.id.item_bottom_select_content);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.item_bottom_select_imageview);
            AbsShareItem item = items.get(position);
            nameText.setText(item.getItemName());
            imageView.setImageResource(item.getItemIconId());

            // The tag carries the item so the click listener can read its id from the clicked
            // view.
            itemView.setTag(item);
            return itemView;
        }
    }

    /**
     * Display settings, read once in onCreate.
     */
    public static final class ShareOptions {
        public String title;
        public boolean showTitle;
        public boolean showCancel;
    }

    /**
     * shareType defaults to 2, which shareToWX sends as a webpage and shareToQQ as req_type 1.
     */
    public static final class ShareInfo {
        /**
         * 监听回调
         */
        public IUiListener listener;
        /**
         * 分享类型
         */
        public int shareType = 2;
        /**
         * 标题
         */
        public String title;
        /**
         * 摘要
         */
        public String summary;
        /**
         * 跳转的URL
         */
        public String targetUrl;
        /**
         * 图片的连接
         */
        public String imageUrl;
        /**
         * 缩略图
         */
        public Bitmap thumbnail;
        /**
         * 图片是否是本地的
         */
        public boolean isLocalImage;
        /**
         * 附加值
         */
        public Object extra;
        /**
         * 存多个值备用
         */
        public Object[] extras;

        @Override
        public final String toString() {
            // Used in the click listener's debug log lines.
            return "ShareInfo{" +
                    "listener=" + listener +
                    ", title='" + title + '\'' +
                    ", summary='" + summary + '\'' +
                    ", targetUrl='" + targetUrl + '\'' +
                    ", imgUrl='" + imageUrl + '\'' +
                    ", thumb=" + thumbnail +
                    ", isLocalImg=" + isLocalImage +
                    ", extra=" + extra +
                    ", extras=" + Arrays.toString(extras) +
                    ", shareType=" + shareType +
                    '}';
        }
    }
}
