/*
 * Shows one or more images full screen in a swipeable pager, either from a list of URLs or file
 * paths loaded through Universal Image Loader or from a single drawable resource. Each static
 * start method writes a set of extras: the page index, whether to show a page counter, a local
 * flag and the URI list. onCreate reads those extras and picks an adapter. With the URI adapter,
 * onPageSelected keeps mCurrentPage and the "n / total" label in step with the pager. Tapping any
 * page's PhotoView finishes the activity. saveBitmap is a standalone helper that writes a bitmap
 * as a JPEG into an album folder and registers it with the media store.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图的界面
 */
public class ViewBigImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

    ViewPager mViewPager;
    /** 当前是第几页 */
    int mCurrentPage;
    /** 当前页面有多少图片 */
    TextView mTextView;
    /** 保存图片的按钮*/
    private TextView mSaveButton;

    private boolean isLocal;

    /**
     * One address per page, in pager order, so index i is shown at position i; it is null if the
     * extra was absent, and getCount then reports zero pages.
     */
    List<String> mImageUris;

    /** 是否是APP内的图片 */
    boolean mIsFromApp;

    /**图片drawable的res的ID */
    int mDrawableResId;

    /**
     * The extras read here must match the keys written by the start methods; a missing boolean or
     * int extra falls back to false or 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        mTextView = (TextView) findViewById(R.id.very_image_viewpager_text);
        mSaveButton = (TextView) findViewById(R.id.tv_save_big_image);
        mViewPager = (ViewPager) findViewById(R.id.very_image_viewpager);
        mSaveButton.setVisibility(View.GONE);
        mSaveButton.setOnClickListener(new BigImageClickListener(this));

        // getExtras returns null for an intent with no extras, so this screen must be launched
        // with extras, such as through the start methods, or the next line throws.
        Bundle bundle = getIntent().getExtras();
        int curPage = bundle.getInt("extra_cur_page");
        boolean isPage = bundle.getBoolean("extra_is_show_page");
        isLocal = bundle.getBoolean("extra_is_local", false);
        mImageUris = bundle.getStringArrayList("extra_image_uri");
        mIsFromApp = bundle.getBoolean("extra_is_from_app", false);
        // 0 means "no drawable": ResourcePagerAdapter only calls setImageResource when the id
        // differs from 0.
        mDrawableResId = bundle.getInt("extra_drawable_res_id", 0);
        AppLogger.debug("ViewBigImageActivity---curPage="+ curPage  + ",isShowPage=" + isPage + ",isLocal=" + isLocal + ",imageUri=" + mImageUris
                + ",mDrawableResId=" + mDrawableResId + ",isApp" + mIsFromApp);

        // The resource path shows one fixed page, so it registers no page listener and sets no
        // counter text.
        if (mIsFromApp) {
            ResourcePagerAdapter adapter = new ResourcePagerAdapter();
            mViewPager.setAdapter(adapter);
            mViewPager.setEnabled(false);
        } else {
            ImageUrlPagerAdapter adapter = new ImageUrlPagerAdapter();
            mViewPager.setAdapter(adapter);
            // The adapter must be set before setCurrentItem, or the position has no page to land
            // on.
            mViewPager.setCurrentItem(curPage);
            // The listener is added after the initial setCurrentItem, so onPageSelected does not
            // fire for the starting page; mCurrentPage and the label are filled in here instead.
            mCurrentPage = curPage;
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setEnabled(false);
            if (isPage) {
                // The label is 1-based: curPage 2 with 5 images shows "3 / 5".
                mTextView.setText((curPage + 1) + " / " + mImageUris.size());
            }
        }
    }

    /**
     * Prefers the configured album directory when it exists, otherwise a named folder under
     * external storage; mkdir creates only that last level. Files are named by the current time in
     * milliseconds, for example 1700000000000.jpg. If the write throws, the method returns before
     * touching the media store.
     */
    public static void saveBitmap(Context context, Bitmap bitmap){
        File dir = new File(Event.SYSTEM_ALBUM_SAVE_DIR);
        if (!dir.exists()) {
            dir = new File(Environment.getExternalStorageDirectory(), "精准课堂相册");
        }
        if (!dir.exists()){
            dir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File save = new File(dir, fileName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(save);
            // JPEG at quality 100, the highest setting compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here keeps an unwritten or partly written file out of the media store and
            // out of the scan broadcast.
            return;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Adds the saved file to the media store with fileName as its title and no
            // description; a FileNotFoundException is only logged, and the scan broadcast below
            // still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), save.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + save.getAbsoluteFile())));
    }

    /**
     * 开始单张查看界面
     * @param context 上下文
     * @param imageUrl 图片地址
     */
    public static void startSingleImage(Context context, String imageUrl) {
        // Single-image launch: no counter, no local flag, page 0, so the string is handed to the
        // image loader unchanged and must carry its own scheme.
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_show_page", false);
        ArrayList<String> images = new ArrayList<>();
        images.add(imageUrl);
        bundle.putInt("extra_cur_page", 0);
        bundle.putStringArrayList("extra_image_uri", images);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 根据所传的urlkey，显示图片
     * @param context 上下文
     * @param topicUrlKey 逗号分割的urlKey
     * @param curPage 当前页 从零开始
     */
    public static void startByUrlKeys(Context context, String topicUrlKey, int curPage) {
        // Expects bare keys, not full URLs. Each comma-separated key is reduced with
        // FileUtils.getFileName and prefixed with COVER_DOWNLOAD_ADDRESS, so "a,b" with curPage 1
        // opens two pages on the second, labelled "2 / 2".
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_show_page", true);
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(topicUrlKey);
        if (scheme != ImageDownloader.Scheme.UNKNOWN) {
            throw new IllegalArgumentException("只传错题信息的urlKey就行了，不用传完整的url, topUrlKey=" + topicUrlKey);
        }
        // String.split drops trailing empty pieces, but an empty input still yields one empty key
        // and therefore one page.
        String[] urlKeys = topicUrlKey.split(",");
        ArrayList<String> images = new ArrayList<>();
        for (String urlKey : urlKeys) {
            images.add(ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(urlKey));
        }
        bundle.putInt("extra_cur_page", curPage);
        bundle.putStringArrayList("extra_image_uri", images);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 开始查看本地的大图
     * @param context 上下文
     * @param imageUris 图片全路径
     * @param curIndex 当前页
     */
    public static void startLocalImages(Context context, ArrayList<String> imageUris, int curIndex) {
        // Passes the caller's list as is and sets the local flag so each path is loaded as a file
        // URI; -1 as the drawable id has no effect here because is_from_app is false.
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_show_page", true);
        bundle.putBoolean("extra_is_from_app", false);
        bundle.putBoolean("extra_is_local", true);
        bundle.putInt("extra_drawable_res_id", -1);
        bundle.putInt("extra_cur_page", curIndex);
        bundle.putStringArrayList("extra_image_uri", imageUris);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 根据所传的文件id，显示图片
     * @param context 上下文
     * @param fileIds 文件id，以逗号分隔
     * @param curPage 当前页 从零开始
     */
    public static void startByFileIds(Context context, String fileIds, int curPage) {
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_show_page", true);
        // Example: "12,34" gives two URLs ending in ?file_id=12 and ?file_id=34; "12,a" throws on
        // "a" before startActivity is called.
        String[] fileIdsPlit = fileIds.split(",");
        ArrayList<String> images = new ArrayList<>();
        for (String urlKey : fileIdsPlit) {
            // "[0-9]*" also matches the empty string, so an empty piece between commas is accepted
            // as an id.
            if (urlKey.matches("[0-9]*")) {
                images.add(ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + urlKey);
            } else {
                throw new IllegalArgumentException("只能传Id,imageIds=" + fileIds);
            }
        }
        bundle.putInt("extra_cur_page", curPage);
        bundle.putStringArrayList("extra_image_uri", images);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs on each user swipe and rewrites the counter label whether or not the launch asked for a
     * counter.
     */
    @Override
    public void onPageSelected(int position) {
        mTextView.setText((position + 1) + " / " + mImageUris.size());
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 通过imageLoader加载的
     */
    final class ImageUrlPagerAdapter extends PagerAdapter {

        /**
         * Fetched when the adapter is built in onCreate, after setContentView, and reused for
         * every page.
         */
        LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            // Null and empty lists both give 0 pages; otherwise there is one page per URI.
            return mImageUris == null || mImageUris.size() == 0 ? 0 : mImageUris.size();
        }

        /**
         * The page object returned by instantiateItem is the inflated layout itself, so it can be
         * cast to View and removed directly; isViewFromObject below relies on the same identity.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates a page, shows its spinner, starts an asynchronous load into the PhotoView and
         * returns the layout as the page key; the spinner is hidden again by either load callback.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.viewpager_very_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.zoom_image_view);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            String imageUrl = mImageUris.get(position);

            if (isLocal) {
                imageUrl = "file://" + imageUrl;
                mSaveButton.setVisibility(View.GONE);
            }
            spinner.setVisibility(View.VISIBLE);
            spinner.setClickable(false);
            AppLogger.debug("ViewBigImageActivity--instantiateItem--imageUrl=" + imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, DisplayImageOptions.createSimple(), new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = "";
                    // Each failure type maps to its own string resource; any other type leaves the
                    // message empty, and the toast still shows.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = getString(R.string.load_image_faile_message);
                            break;
                        case DECODING_ERROR:
                            message = getString(R.string.load_image_decode_message);
                            break;
                        case NETWORK_DENIED:
                            message = getString(R.string.load_image_network_error);
                            break;
                        case OUT_OF_MEMORY:
                            message = getString(R.string.load_more_view_out_of_memory);
                            break;
                        case UNKNOWN:
                            message = getString(R.string.load_more_view_unknow);
                            break;
                    }
                    showToast(message);
                    spinner.setVisibility(View.GONE);
                    spinner.clearAnimation();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Hides the spinner once the bitmap is shown; the animation is attached and
                    // then cancelled at once, so it leaves no running animation.
                    Animation animation = AnimationUtils.loadAnimation(ViewBigImageActivity.this, R.anim.load_more_view);
                    spinner.setAnimation(animation);
                    spinner.setVisibility(View.GONE);
                    animation.setFillAfter(true);
                    animation.cancel();
                }
            });

            // Tapping the zoomable image calls onViewTap, which closes the screen.
            imageView.setOnViewTapListener(ViewBigImageActivity.this);
            view.addView(imageLayout, 0);

            return imageLayout;
        }

    }

    /**
     * 本地的图片页的适配器
     */
    final class ResourcePagerAdapter extends PagerAdapter {

        /**
         * Always one page, the drawable from mDrawableResId.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = getLayoutInflater().inflate(R.layout.viewpager_very_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.zoom_image_view);
            ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            spinner.setVisibility(View.GONE);
            // With an id of 0 the page shows an empty PhotoView that can still be tapped to close.
            if (mDrawableResId != 0) {
                imageView.setImageResource(mDrawableResId);
            }
            imageView.setOnViewTapListener(ViewBigImageActivity.this);
            view.addView(imageLayout, 0);

            return imageLayout;
        }

    }

    /** PhotoView 的回调，关闭界面 */
    @Override
    public final void onViewTap(View view, float x, float y) {
        // A single tap on any page, from either adapter, ends the activity.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onRequestFinished(int method, ProtocolRequest request) {

    }

}
