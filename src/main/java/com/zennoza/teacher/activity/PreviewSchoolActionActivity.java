/*
 * Shows an activity template's page in a WebView and acts on it in one of three modes read from
 * the "dataType" extra: 1 asks for a name in a dialog and then opens CreateActionActivity, 2
 * uploads a cover image and can delete the preview template and uploaded images on back, and 3
 * only views and may first fetch the page url by activity id. Network calls go through ApiClient,
 * and their responses are mapped and handled by parser and consumer objects that each receive this
 * activity. The static helpers give those objects a way to reach private steps.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class PreviewSchoolActionActivity extends BaseActivity {
    /**
     * Created lazily on the first create click in mode 1; the iv_close and tv_sure handlers
     * dismiss it, so they rely on that click having happened first.
     */
    private CustomAlertDialog inputDialog;
    /**
     * Inflated once in onCreate and reused as the dialog's content each time the dialog is built.
     */
    private View dialogView;
    private EditText etActName;
    @BindView(R.id.iv_create_activity)
    ImageView ivCreateAct;
    UserInfo userInfo;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    private WebChromeClient chromeClient = new SchoolActionWebChromeClient(this);
    /**
     * 1 means create from a template, 2 means save a preview, 3 means view only; it defaults to 1
     * when the extra is absent.
     */
    int dataType;
    ActTemplateInfo templateInfo;
    /**
     * Only the Activity overload of start sets this, so it stays null in the other launch paths.
     */
    String imageIds;

    /**
     * Asks the server to remove the preview page, identified by the file name stem of pageUrl.
     */
    final void deletePreviewTemplate() {
        showLoading(true);
        AppLogger.debug("----------templateInfo.pageUrl = " + this.templateInfo.pageUrl);
        // Takes the text between the last '/' and the last '.', e.g. ".../tpl/page123.html" gives
        // "page123"; if no '.' follows the last '/', substring throws.
        String substring = this.templateInfo.pageUrl.substring(this.templateInfo.pageUrl.lastIndexOf("/") + 1, this.templateInfo.pageUrl.lastIndexOf("."));
        AppLogger.debug("----------htmlName = " + substring);
        // The result is observed on the main thread so the consumers can touch the UI.
        ApiClient.getInstance().delPreviewActTemplate(substring).map(new ActFlagResponseParser(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteActResultConsumer(this), new DelTemplateErrorConsumer(this));
    }

    private void deleteImages(String str) {
        AppLogger.debug("--------ids = " + str);
        // The id string is passed to the API exactly as received, with no splitting or checks.
        ApiClient.getInstance().delImageById(str).map(new FlagResponseParser(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyAcceptConsumer(this), new DelImageErrorConsumer(this));
    }

    /**
     * Package-level static access to the private deleteImages for the helper classes.
     */
    static void deleteUploadedImages(PreviewSchoolActionActivity activity, String ids) {
        activity.deleteImages(ids);
    }

    // Saves the activity built from the template, without the preview query on its page url.
    static void createActivity(PreviewSchoolActionActivity activity) {
        AppLogger.debug("-------templateInfo.pageUrl 1 = " + activity.templateInfo.pageUrl);
        // indexOf finds the first '?', e.g. ".../page123.html?status=preview" becomes
        // ".../page123.html".
        if (activity.templateInfo.pageUrl.contains("?status=preview")) {
            activity.templateInfo.pageUrl = activity.templateInfo.pageUrl.substring(0, activity.templateInfo.pageUrl.indexOf("?"));
        }
        AppLogger.debug("-------templateInfo.pageUrl 2 = " + activity.templateInfo.pageUrl);
        // Unlike the other calls in this class, no observeOn(main thread) is applied before the
        // consumers run; userInfo must already be set by onCreate.
        ApiClient.getInstance().saveActivityPage(activity.userInfo.userId, activity.templateInfo.actName, activity.templateInfo.cover, activity.templateInfo.pageUrl).map(new ActIdResponseParser(activity)).subscribe(new SavePreviewActSuccessConsumer(activity), new SavePreviewActErrorConsumer(activity));
    }

    /**
     * Always opens in mode 2 with request code 12, so the caller can receive a result; only this
     * overload passes imageIds.
     */
    public static void start(Activity activity, ActTemplateInfo actTemplateInfo, String str) {
        Intent intent = new Intent(activity, PreviewSchoolActionActivity.class);
        intent.putExtra("dataType", 2);
        intent.putExtra("templateInfo", actTemplateInfo);
        intent.putExtra("imageIds", str);
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Opens without requesting a result and without imageIds.
     */
    public static void start(Context context, int dataType, ActTemplateInfo actTemplateInfo) {
        Intent intent = new Intent(context, PreviewSchoolActionActivity.class);
        intent.putExtra("dataType", dataType);
        intent.putExtra("templateInfo", actTemplateInfo);
        context.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int i, ProtocolRequest protocolRequest) {
    }

    /**
     * In every mode super.onBackPressed still runs after the switch; in mode 2 the deletions are
     * only started and are not awaited.
     */
    @Override
    public void onBackPressed() {
        switch (this.dataType) {
            case 1:
            case 3:
                finish();
                break;
            case 2:
                // Null or empty ids skip image deletion, but the template is still deleted.
                if (!TextUtils.isEmpty(this.imageIds)) {
                    deleteImages(this.imageIds);
                }
                deletePreviewTemplate();
                break;
        }
        super.onBackPressed();
    }

    /**
     * Handles clicks both from the bound create button and from the dialog's close and confirm
     * views, which onCreate wires to this method.
     */
    @Override
    @OnClick({R.id.iv_create_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.inputDialog.dismiss();
                return;
            case R.id.iv_create_activity:
                switch (this.dataType) {
                    case 1:
                        if (this.inputDialog == null) {
                            this.inputDialog = new CustomAlertDialog.Builder(this).setCustomView(this.dialogView).create();
                        }
                        this.inputDialog.show();
                        return;
                    case 2:
                        showLoading(true);
                        // The cover must already exist at this fixed path; if it is missing, the
                        // loading indicator is hidden and nothing else happens.
                        String str = Event.SCHOOL_ACTIVITY_IMAGE_PATH + "act_cover.jpg";
                        File file = new File(str);
                        if (file.exists()) {
                            ApiClient.getInstance().uploadImageNoOcr(file, "activity").map(new UploadFileIdMapper(this)).subscribe(new CoverUploadSuccessConsumer(this), new CoverUploadErrorConsumer(this));
                            return;
                        }
                        showLoading(false);
                        return;
                    default:
                        return;
                }
            case R.id.tv_sure:
                // Whitespace-only input trims to empty and is rejected with a toast.
                String trim = this.etActName.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    showToast("请输入活动名称");
                    return;
                }
                this.inputDialog.dismiss();
                // The name is stored in templateInfo before it is handed to CreateActionActivity,
                // and this screen then closes.
                this.templateInfo.actName = trim;
                CreateActionActivity.start(this, this.templateInfo);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview_school_action);
        // Binding must come before any access to the toolbar, title, WebView or create button.
        ButterKnife.bind(this);
        this.tvTitle.setVisibility(View.VISIBLE);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PreviewSchoolActionActivity.this.onBackPressed();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            this.dataType = intent.getIntExtra("dataType", 1);
            // May be null, which skips the title and page load; mode 3 still reads
            // templateInfo.pageUrl below, so that mode needs this extra.
            this.templateInfo = (ActTemplateInfo) intent.getSerializableExtra("templateInfo");
            this.imageIds = intent.getStringExtra("imageIds");
            if (this.templateInfo != null) {
                if (!TextUtils.isEmpty(this.templateInfo.actName)) {
                    this.tvTitle.setText(this.templateInfo.actName);
                }
                if (!TextUtils.isEmpty(this.templateInfo.pageUrl)) {
                    this.mWebView.loadUrl(this.templateInfo.pageUrl);
                }
            }
        }
        // These settings are applied after loadUrl has already been called for a known pageUrl.
        WebSettings settings = this.mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        this.mWebView.setWebChromeClient(this.chromeClient);
        // Inflated with no parent because the dialog supplies its own container.
        this.dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_act_name, null, false);
        this.dialogView.findViewById(R.id.iv_close).setOnClickListener(this);
        this.dialogView.findViewById(R.id.tv_sure).setOnClickListener(this);
        this.etActName = (EditText) this.dialogView.findViewById(R.id.et_input_act_name);
        // Kept for createActivity, which sends userInfo.userId when saving.
        this.userInfo = getCurrentUser();
        switch (this.dataType) {
            case 1:
                this.ivCreateAct.setImageResource(R.drawable.btn_create_activity);
                return;
            case 2:
                this.ivCreateAct.setImageResource(R.drawable.btn_save_activity);
                return;
            case 3:
                // An empty pageUrl means the page url is first fetched by actId; otherwise the url
                // loaded above is shown as is.
                if (TextUtils.isEmpty(this.templateInfo.pageUrl)) {
                    showLoading(true);
                    ApiClient.getInstance().getActivityDetail(this.templateInfo.actId).map(new DataStringResponseParser(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PageUrlLoadConsumer(this), new PageUrlErrorConsumer(this));
                }
                // Viewing offers no create or save action.
                this.ivCreateAct.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
