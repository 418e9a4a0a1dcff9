/*
 * Builds a shareable promo image for a small course. The course's ad picture loads asynchronously
 * into mIvAd, while a QR code for the share URL is drawn into mIvQrCode. On message 606,
 * handleMessage renders mFinalLayout to a file, but only once adImageLoaded and qrCodeReady are
 * both true, and records the outcome in adSaved. The share menu stays blocked until adSaved is
 * true and the file exists.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.view.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Hashtable;

/**
 * 专区广告页
 */
public class ZoneAdActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.final_layout)
    FrameLayout mFinalLayout;
    private Bitmap qrBitmap, cachedBitmap = null;
    private SmallCourse smallCourse;
    private String shopUrl;
    private UserInfo userInfo;
    private boolean qrCodeReady;
    boolean adImageLoaded;
    /**
     * Gates sharing, and stops generateQrCode from requesting another save once the image is on
     * disk.
     */
    boolean adSaved;
    String saveDir = Event.PICTURE_SAVE_DIR;
    /**
     * Replaced in onCreate by schoolId_filePath_advertisementPic whenever a course is passed in.
     */
    String saveFileName = "small_class_ad_" + System.currentTimeMillis() + ".jpg";
    CompositeDisposable disposables = new CompositeDisposable();
    int shareMode = -1;
    /**
     * 最近分享时间
     */
    private long shareTime;

    public static void start(Context context, SmallCourse smallCourse, String url) {
        Intent starter = new Intent(context, ZoneAdActivity.class);
        starter.putExtra("smallCourse", smallCourse);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_ad);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationOnClickListener(new ZoneAdCloseClickListener(this));

        userInfo = getCurrentUser();
        saveDir = Event.PICTURE_SAVE_DIR;
        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) saveDirFile.mkdirs();

        Intent intent = getIntent();
        smallCourse = (SmallCourse) intent.getSerializableExtra("smallCourse");
        shopUrl = intent.getStringExtra("url");
        AppLogger.debug("ZoneAdActivity----mSmallCourse=" + smallCourse);
        AppLogger.debug("ZoneAdActivity----mShopUrl=" + shopUrl);

        if (null != smallCourse) {
            // The ad URL is the teacher.server system property, or its built-in default, followed
            // by /SmallClassPage/<filePath>/<advertisementPic>.
            String adUrl = System.getProperty("teacher.server", "http://courses.example") + "/SmallClassPage/" + smallCourse.getFilePath() + "/" + smallCourse.getAdvertisementPic();
            saveFileName = userInfo.schoolId + "_" + smallCourse.getFilePath() + "_" + smallCourse.getAdvertisementPic();

            // Removes a file left from an earlier visit, so the share check on file.exists()
            // passes only after this session's saveAd writes it.
            File file = new File(saveDir, saveFileName);
            if (file.exists()){
                file.delete();
            }
            AppLogger.debug("ZoneAdActivity----url=" + adUrl);
            ImageLoader.getInstance().displayImage(adUrl, mIvAd, new ZoneAdImageLoadingListener(this));
        }
        // Runs even when no course was passed; an empty URL skips QR generation, leaving
        // qrCodeReady false so no image is saved.
        generateQrCode(ProtocolAddressManager.instance().getSmallClassShareUrl(shopUrl, userInfo, shareMode));

        if (null != userInfo && !TextUtils.isEmpty(userInfo.phoneNumber)) {
            ApiClient.getInstance().checkRecommenderStatus(userInfo.phoneNumber).subscribe(new ZoneAdFlagObserver(this));
        }
    }

    private void generateQrCode(String qrCodeUrl) {

        try {
            if (!TextUtils.isEmpty(qrCodeUrl)) {
                // The first encode only feeds the size printout; the bitmap comes from the second
                // encode, which uses a UTF-8 hint. Each matrix bit at column j, row i becomes
                // pixel i*w+j: opaque black when set, opaque white otherwise.
                int w = CommonUtils.scaleValue(80);
                int h = w;
                BitMatrix bitMatrix = new QRCodeWriter().encode(qrCodeUrl, BarcodeFormat.QR_CODE, w, h);
                System.out.println("w:"+bitMatrix.getWidth()+"h:"+bitMatrix.getHeight());
                Hashtable hst = new Hashtable();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bit = new QRCodeWriter().encode(qrCodeUrl, BarcodeFormat.QR_CODE, w, h,hst);
                int[] pixels = new int[w * h];
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        if (bit.get(j, i)) {
                            pixels[i * w + j] =  0xff000000;
                        } else {
                            pixels[i * w + j] = 0xffffffff;
                        }
                    }
                }
                qrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                mIvQrCode.setImageBitmap(qrBitmap);

                qrCodeReady = true;
                if (!adSaved){
                    // A 606 sent before the ad image has loaded makes no save.
                    handler.sendEmptyMessage(606);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zone_ad, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_share_ad) {
            if (!adSaved){
                showToast("获取分享信息失败");
                return true;
            }
            shareTime = System.currentTimeMillis();
            File file = new File(saveDir, saveFileName);
            if (null == smallCourse || !file.exists()){
                showToast(getString(R.string.something_wrong));
                return true;
            }
            if (!adSaved) {
                showToast("图片加载失败，请重试");

                return true;
            }
            // Built once and reused, so the title, thumbnail and path reflect the first successful
            // share.
            if (null == shareDialog){
                shareDialog = new ZoneAdShareDialog(this, this);
                ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
                shareInfo.title = smallCourse.getClassName();
                shareInfo.summary = getString(R.string.recomment_small_course);
                shareInfo.thumbnail = BitmapFactory.decodeFile(file.getPath());
                shareInfo.imageUrl = file.getPath();
                shareInfo.isLocalImage = true;
                shareInfo.shareType = 1;
                shareDialog.setShareInfo(shareInfo);
                shareDialog.setOnItemClickListener(new ZoneAdShareItemClickListener(this));
            }
            shareDialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    ShareDialog shareDialog;

    private boolean saveAd(String saveDir, String saveToFileName) {
        // Renders mFinalLayout at its current laid-out size into a bitmap; an exception from
        // saving shows a toast and yields false.
        Bitmap bitmap = Bitmap.createBitmap(mFinalLayout.getWidth(), mFinalLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mFinalLayout.draw(new Canvas(bitmap));
        boolean result = false;
        try {
            result = FileUtils2.saveBitmap(saveDir, saveToFileName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存失败");
        }
        return result;
    }

    @Override
    public final void onRequestFinished(int token, ProtocolRequest request) {

    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 606: {
                AppLogger.debug("handleMessage");
                if (adImageLoaded && qrCodeReady) {
                    adSaved = saveAd(saveDir, saveFileName);
                }
                break;
            }
        }

    }
}
