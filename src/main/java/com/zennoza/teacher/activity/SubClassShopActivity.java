/*
 * Hosts a small-class page in a web view with pull-to-refresh, a share action and two bottom
 * buttons. onCreate builds the page address from the "teacher.server" system property and the
 * user's schoolId, or takes the "url" extra and pulls its classId and ip parameters. It then loads
 * the page and asks ApiClient for the class detail keyed by that ip, and checks recommender
 * status; both results go to observer classes given this activity. The share, pay and ad actions
 * read state held in fields such as smallCourse, coverBitmap, classUrl and classStatus.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomWebView;
import com.zennoza.teacher.view.ShareDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SubClassShopActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This single subscription is the one onDestroy disposes, and only if it is set and still
     * active.
     */
    Disposable disposable;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.webView)
    CustomWebView mWebView;
    @BindView(R.id.pay_join_class)
    TextView btnPayJoinClass;
    @BindView(R.id.zone_ad)
    TextView mZoneAd;

    private UserInfo userInfo;


    SmallCourse smallCourse;
    @BindView(R.id.bottom_zone_layout)
    LinearLayout mBottomZoneLayout;

    /**
     * 缩略图bitmap
     */
    Bitmap coverBitmap = null;
    private ShareDialog shareDialog;


    /**
     * 来源
     */
    private String whereFrom;
    private String pageUrl;
    String classUrl;
    // 链接中的来源ip
    private String ip;

    String classId;
    String courseName;
    /**
     * Stays -1 until set, and is passed as is into the share target link.
     */
    int classStatus = -1;

    /**
     * 是否已加载
     */
    boolean isLoaded = false;

    /** The page has loaded once: later finishes load nothing again. */
    static void onPageLoaded(SubClassShopActivity activity) {
        // Static so helper classes holding the activity can set the flag.
        activity.isLoaded = true;
    }

    /**
     * 启动页面
     *
     * @param context 上下文
     * @param url url
     * @param whereFrom 来自哪里
     * @param hideZone 是否隐藏底部布局
     */
    public static void start(Context context, String url, String whereFrom, boolean hideZone) {
        // onCreate reads these extras back under the same keys; hideZone travels as "hideBottom".
        Intent intent = new Intent(context, SubClassShopActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("hideBottom", hideZone);
        context.startActivity(intent);
    }

    /**
     * Load-more is a no-op; only pull-to-refresh reloads the page.
     */
    @Override
    public final void onLoadMore2() {
    }

    @Override
    public final void onRefresh() {
        // Reloads classUrl, not pageUrl, and clears both spinners at once instead of waiting for
        // the page to finish.
        mWebView.loadUrl(classUrl);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
    }
    // ========================> 回调 <=====================================
    @Override
    public final void onRequestFinished(final int requestCode,
                                        final ProtocolRequest request) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_confirm:
                //分享
                if (coverBitmap == null) {
                    // Sharing needs the thumbnail bitmap; without it a toast asks for a retry and
                    // no dialog opens.
                    showToast("缩略图加载失败，请重试");
                    return;
                }
                // The picture URL is server base + "/SmallClassPage/" + course file path + "/" +
                // cover name, so smallCourse must be set by now.
                String sharePic = System.getProperty("teacher.server", "http://smallclass.example") + "/SmallClassPage/" + smallCourse.getFilePath() + "/" +  smallCourse.getCover();
                //1. 弹出分享控件
                AppLogger.debug("debug--------SubClassShopActivity-------------------------bannerBgurl:" + sharePic);
                // The dialog and its ShareInfo are built on the first tap only; later taps reuse
                // them, so values that change afterwards are not picked up.
                if (shareDialog == null) {
                    shareDialog = new SubClassShopSharePanel(this, SubClassShopActivity.this);
                    ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
                    // Prefers the class name from the detail and falls back to courseName.
                    if (!TextUtils.isEmpty(smallCourse.getClassName())) {
                        shareInfo.title = smallCourse.getClassName();
                    } else {
                        shareInfo.title = courseName;
                    }
                    shareInfo.summary = "我有一个不错的课程分享给你";
                    shareInfo.thumbnail = coverBitmap;
                    // The target link is composed by ProtocolAddressManager from classUrl, the
                    // user and classStatus.
                    shareInfo.targetUrl = ProtocolAddressManager.instance()
                            .getSmallClassShareUrl(classUrl, userInfo, classStatus);
                    shareInfo.imageUrl = sharePic;
                    shareInfo.isLocalImage = false;
                    shareDialog.setShareInfo(shareInfo);
                }
                shareDialog.show();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_class_shop);
        // Runs after setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        tvTitle.setText("小班课详情");
        toolbar.setNavigationOnClickListener(new SubClassShopFinishListener(this));
        toolbarConfirm.setOnClickListener(this);
        toolbarConfirm.setText(R.string.text_share);
        toolbarConfirm.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeColors(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        // ---- webview start
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, DOM storage, database and app cache are switched on so the page's scripts
        // and storage work; wide viewport with overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new SubClassShopWebViewClient(this));
        mWebView.setWebChromeClient(new SubClassShopChromeClient(this));
        mWebView.edgeListener = new SubClassShopScrollListener(this);

        // ---- webview end

        userInfo = getCurrentUser();

        // With no logged-in user no page loads and neither the detail nor the recommender call is
        // made.
        if (userInfo != null) {
            Intent intent = getIntent();

            // Default address when no "url" extra is given; the server base comes from the
            // "teacher.server" system property with a fallback.
            pageUrl = System.getProperty("teacher.server", "http://smallclass.example") + "/SmallClass/smallClass/list.html?schoolId=" + userInfo.schoolId;

            if (intent != null) {
                whereFrom = intent.getStringExtra("whereFrom");
                boolean hideBottom = intent.getBooleanExtra("hideBottom", false);

                if (hideBottom) {
                    mBottomZoneLayout.setVisibility(View.GONE);
                }

                // A non-empty "url" extra replaces the default, and classId and ip are read from
                // its query: a query of classId=7&ip=x gives classId "7" and ip "x".
                if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
                    pageUrl = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(pageUrl)) {
                        Uri uri = Uri.parse(pageUrl);
                        classId = uri.getQueryParameter("classId");
                        ip = uri.getQueryParameter("ip");
                    }

                }
            }

            // The detail call below uses ip, which stays null when the default address is used.
            mWebView.loadUrl(pageUrl);

            // 获取小班课信息
            ApiClient.getInstance().getSmallClassDetail(ip, false)
                    .map(new SubClassShopCourseFunction(this))
                    .subscribe(new SubClassShopCourseObserver(this));
        }


        if (userInfo != null) {
            // The recommender check runs only when the user has a phone number.
            if (!TextUtils.isEmpty(userInfo.phoneNumber)) {
                ApiClient.getInstance().checkRecommenderStatus(userInfo.phoneNumber)
                        .subscribe(new SubClassShopObserver(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending result from reaching this activity
        // afterwards.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }


    @OnClick({R.id.pay_join_class, R.id.zone_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Hands smallCourse, as it is at click time, to the payment screen.
            case R.id.pay_join_class:
                // 支付加入班级
                SmallClassPayInputActivity.start(SubClassShopActivity.this, smallCourse);
                break;
            // The ad screen opens only when smallCourse carries an advertisement picture, and
            // receives pageUrl; otherwise the tap does nothing.
            case R.id.zone_ad:
                // 跳转广告页
                if (smallCourse != null && !TextUtils.isEmpty(smallCourse.getAdvertisementPic())) {
                    ZoneAdActivity.start(SubClassShopActivity.this, smallCourse, pageUrl);
                }
                break;
            default:
                break;
        }
    }
}
