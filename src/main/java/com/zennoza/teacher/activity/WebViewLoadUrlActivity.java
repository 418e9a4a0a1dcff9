/*
 * Shows one web page in a WebView whose back button first closes an image overlay, then walks back
 * through the page history, and only then leaves the screen. Callers open it through the two
 * static starters, which put the URL into the intent; the second also adds a button type of 1 and
 * a button label. onCreate reads these back and shows the extra title-bar button only when the
 * type is positive. With type 1 that button opens a share dialog for the same URL, built on first
 * use and then reused.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.ShareDialog;

public class WebViewLoadUrlActivity extends BaseActivity {

    /**
     * Page address from the intent extra "loadUrl"; it is also reused as the share target.
     */
    private String loadUrl;

    private WebView webView;

    ProgressBar progressBar;

    TextView titleView;

    private TextView backButton;

    private TextView commonButton;

    /**
     * 右侧按钮类型
     */
    private int urlType = -1;

    private WebViewClient webViewClient = new WebViewPageClient(this);

    private WebChromeClient webChromeClient = new WebViewChromeClient(this);

    /**
     * Created on the first share tap and kept, so its share info is set only once.
     */
    private ShareDialog shareDialog;

    private ImageView overlayImage;

    /**
     * Puts no type extra, so onCreate reads type 0 and the title-bar button stays hidden.
     */
    public static void start(Context context, String loadUrl) {
        Intent intent = new Intent(context, WebViewLoadUrlActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        context.startActivity(intent);
    }

    /**
     * 组卷操作
     */
    public static void startWithRightTitle(Context context, String loadUrl, String rightTitle) {
        Intent intent = new Intent(context, WebViewLoadUrlActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        // Type 1 is the only value onClick acts on when the title-bar button is tapped.
        intent.putExtra("type", 1);
        intent.putExtra("rightTitle", rightTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_load_url);

        String rightTitle = "";
        Intent intent = getIntent();
        if (intent != null) {
            loadUrl = intent.getStringExtra("loadUrl");
            // A missing extra gives 0, so the field's -1 survives only when there is no intent at
            // all.
            urlType = intent.getIntExtra("type", 0);
            rightTitle = intent.getStringExtra("rightTitle");
        }

        AppLogger.debug("WebViewLoadUrlActivity--loadUrl=" + loadUrl);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);

        // Any positive type shows the button, but only type 1 gives it an action in onClick.
        if (urlType > 0) {
            commonButton = (TextView) findViewById(R.id.btn_common);
            if (!TextUtils.isEmpty(rightTitle)) {
                commonButton.setText(rightTitle);
            }
            commonButton.setVisibility(View.VISIBLE);
            commonButton.setOnClickListener(this);
            // Clears the print-share tip flag, but only when it is currently set.
            if (preference.getPrintShareTipStatus()) {
                preference.setIsShowPrintShareTip(false);
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.web_view_load_url);
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode lays the page out at its own width and zooms it out to
        // fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * No protocol results are handled here.
     */
    @Override
    public final void onRequestFinished(int method, ProtocolRequest request) {

    }

    @Override
    public void onBackPressed() {
        // An open overlay consumes the press; otherwise the web history is tried before the
        // default back action.
        boolean b = hideOverlay();
        if (!b) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                boolean b = hideOverlay();
                if (!b) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.btn_common:
                switch (urlType) {
                    case 1:
                        // A visible overlay is closed instead of opening the dialog, so that tap
                        // only hides it.
                        boolean isHideOverlay = hideOverlay();
                        if (isHideOverlay) {
                            return;
                        }
                        // The launcher icon is the share thumbnail; if it cannot be decoded, a
                        // toast is shown and no dialog opens.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        if (bitmap == null) {
                            showToast(getString(R.string.text_share_no_bitmap_tips));
                        } else {
                            if (shareDialog == null) {
                                shareDialog = new WebViewShareDialog(this, this);
                                ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
                                shareInfo.title = getString(R.string.text_print);
                                shareInfo.summary = "错题打印";
                                shareInfo.thumbnail = bitmap;
                                shareInfo.targetUrl = loadUrl;
                                shareInfo.isLocalImage = false;
                                shareDialog.setShareInfo(shareInfo);
                            }
                            shareDialog.show();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Returns true only when the overlay was visible and has now been hidden. A null overlay
     * counts as not shown, so callers fall through to their normal back handling.
     */
    private boolean hideOverlay() {
        if (overlayImage != null && overlayImage.getVisibility() == View.VISIBLE) {
            overlayImage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }


}
