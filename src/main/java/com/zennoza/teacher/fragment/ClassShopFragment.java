/*
 * Shows a school's shop web page in a WebView inside a SwipeRefreshLayout, with a placeholder
 * image when there is no user or the school id is not positive. onActivityCreated configures the
 * WebView, installs a WebViewClient and a WebChromeClient that hold this fragment, loads the page,
 * and checks the recommender status when a phone number is known. loadShopPage re-reads the user,
 * chooses which view is visible, loads the shop URL and requests the school banner image. share()
 * reads the shareTitle, sharePath, shareType and thumbnail fields and opens a reusable
 * ShareDialog.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.ShareDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import io.reactivex.disposables.CompositeDisposable;

public class ClassShopFragment extends BaseFragment implements
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    Unbinder unbinder;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.no_shop_view)
    ImageView mNoShopView;
    private UserInfo userInfo;

    private DisplayImageOptions imageOptions;
    CompositeDisposable disposables = new CompositeDisposable();
    private ShareDialog shareDialog;

    /**
     * Share type passed to getSmallClassShareUrl; -1 until assigned.
     */
    int shareType = -1;
    String sharePath;//分享路径
    String shareTitle;//分享标题
    /**
     * share() refuses to open the dialog with a toast while this is null.
     */
    Bitmap thumbnail = null;
    /**
     * Reset to false in onActivityCreated and set to true by onWebPageFinished.
     */
    boolean loaded;

    public static ClassShopFragment newInstance() {
        Bundle args = new Bundle();
        ClassShopFragment fragment = new ClassShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadShopPage() {
        // Re-read on every load, so a refresh picks up the current user.
        userInfo = getUserInfo();
        if (userInfo == null) {
            mNoShopView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            // Only visibility depends on the school id; the URL and banner requests below run in
            // both cases.
            if (userInfo.schoolId <= 0) {
                mNoShopView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                mNoShopView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            // Caches in memory and on disk and applies EXIF orientation; share() reuses these
            // options, so it relies on this having run.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            // The base comes from the teacher.server system property, with a fallback; for
            // schoolId 12 the path ends in /SmallClass/smallClass/list.html?schoolId=12.
            String url = System.getProperty("teacher.server", "http://classshop.example") + "/SmallClass/smallClass/list.html?schoolId=" + userInfo.schoolId;
            mWebView.loadUrl(url);

            url = String.format(ProtocolAddressManager.SCHOOL_BANNER_BG_URL, userInfo.schoolId);
            // Loads the banner for this school at a 50x50 target size, delivering it to
            // ClassShopImageListener.
            ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), imageOptions, new ClassShopImageListener(this));
        }
    }

    @Override
    public final void onRefresh() {
        // Both indicators are stopped right away instead of waiting for the page to finish.
        loadShopPage();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
    }

    @Override
    public final void onLoadMore2() {
    }

    /** The shop page has finished loading: it is not loaded again and the indicator stops. */
    final void onWebPageFinished() {
        loaded = true;
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void share() {
        // userInfo must already be set by loadShopPage, or this dereference fails. The banner is
        // requested at 40x40 for ClassShopImageCompleteListener, while the null check below reads
        // the thumbnail field as it is at this moment.
        String shareThumb = String.format(ProtocolAddressManager.SCHOOL_BANNER_BG_URL, userInfo.schoolId);
        ImageLoader.getInstance().loadImage(shareThumb, new ImageSize(40, 40),
                imageOptions, new ClassShopImageCompleteListener(this));
        if (thumbnail == null) {
            showToast("缩略图加载失败，请重试");
        } else {
            //分享
            if (shareDialog == null) {
                // Created once and reused on later shares.
                shareDialog = new ClassShopSharePanel(this, attachedActivity);
            }
                ShareDialog.ShareInfo sharedInfo = new ShareDialog.ShareInfo();
                sharedInfo.title = shareTitle;
                // A path containing "particulars" gets the course wording; an empty path or any
                // other path gets the shop wording.
                if (TextUtils.isEmpty(sharePath) || !sharePath.contains("particulars"))
                    sharedInfo.summary = "我有一个不错的店铺分享给你";
                else
                    sharedInfo.summary = "我有一个不错的课程分享给你";

                // A non-empty path gets "?&" appended, so "a/b" becomes "a/b?&"; an empty or null
                // path is passed on unchanged.
                String path = TextUtils.isEmpty(sharePath) ? sharePath : sharePath + "?&";
                sharedInfo.thumbnail = thumbnail;
                sharedInfo.targetUrl = ProtocolAddressManager.instance().getSmallClassShareUrl(path, userInfo, shareType);
                sharedInfo.imageUrl = shareThumb;
                shareDialog.setShareInfo(sharedInfo);
            shareDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaded = false;
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        WebSettings settings = mWebView.getSettings();
        // JavaScript, zoom, a wide viewport and overview mode let the page scale to the screen
        // width.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebViewClient(new ClassShopWebViewClient(this));
        mWebView.setWebChromeClient(new ClassShopWebChromeClient(this));
        // Must run before the phone check below, because it is what sets userInfo.
        loadShopPage();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.phoneNumber))
            ApiClient.getInstance().checkRecommenderStatus(userInfo.phoneNumber).subscribe(new ClassShopFlagObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_shop, null);
        // Only under MainActivity: the top padding is the status bar height on Lollipop and later,
        // or 0 before it, plus CommonUtils.scaleValue(50).
        if (attachedActivity instanceof MainActivity)
            view.setPadding(0, (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ((MainActivity) attachedActivity).getStatusBarHeight() : 0)
                    + CommonUtils.scaleValue(50), 0, 0);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
