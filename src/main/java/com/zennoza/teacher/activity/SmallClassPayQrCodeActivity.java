/*
 * Shows a payment QR code for a small-class order and waits for payment to succeed. start packs
 * the course and student details into extras and launches the screen for a result with request
 * code 12. onCreate reads the extras, selects alipay by default and requests an order; the reply
 * is handled by SmallClassPayQrCodeObserver. Switching tabs changes the pay type and either draws
 * cached QR content or requests again. A pay-success event of type 1004 with a positive order id
 * opens the order detail once, returns RESULT_OK and closes the screen.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallClassPayQrCodeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pay_money)
    TextView mPayMoney;
    @BindView(R.id.pay_type)
    TextView mPayType;
    @BindView(R.id.qr_image)
    ImageView mQrImage;


    /**
     * Filled from the launching intent in onCreate and sent unchanged with every order request.
     */
    private SmallCourse smallCourse;
    private String studentName;
    private String phoneNumber;
    private String grade;
    private String classTime;
    private String presenterPhone;
    private String gender;
    private UserInfo userInfo;
    /**
     * Either "alipay" or "weixin"; requestQrCode sends the current value, so it must be set before
     * each request.
     */
    String payTypeCode;
    /**
     * Cached QR text per pay type; while a value is empty, selecting its tab requests a new order
     * instead of drawing the code.
     */
    String weixinQrContent;
    String alipayQrContent;

    /**
     * The caller receives RESULT_OK on request code 12 once payment has succeeded.
     */
    public static void start(Activity activity, SmallCourse course, String name, String phoneNumber, String grade, String time, String presenterPhone, String gender) {
        Intent intent = new Intent(activity, SmallClassPayQrCodeActivity.class);
        intent.putExtra("smallCourse", course);
        intent.putExtra("name", name);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("grade", grade);
        intent.putExtra("time", time);
        intent.putExtra("presenterPhone", presenterPhone);
        intent.putExtra("gender", gender);
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Disposed in onDestroy.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Needs a user, a course and a non-empty student name and phone number; otherwise it shows a
     * toast and sends nothing. Grade, time, presenter phone and gender may be empty and are passed
     * as they are.
     */
    private void requestQrCode() {
        if (userInfo == null
                || smallCourse == null
                || TextUtils.isEmpty(studentName)
                || TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.something_wrong));
            return;
        }
        showLoading(true);
        ApiClient.getInstance().createSmallClassOrder(smallCourse.getClassId(), userInfo.userId, payTypeCode, userInfo.userType, studentName, phoneNumber, grade, classTime, presenterPhone, gender).subscribe(new SmallClassPayQrCodeObserver(this));
    }

    /**
     * Renders text as a square QR bitmap into the given view; empty text returns early and leaves
     * the current image in place.
     */
    protected static void createQrCode(String qr_url, ImageView mImageView) {
        try {
            QRCodeWriter writer = new QRCodeWriter();

            if (TextUtils.isEmpty(qr_url)) {
                return;
            }
            // 把输入的文本转为二维码
            int width = CommonUtils.scaleValue(240);
            int height = width;
            BitMatrix martix = writer.encode(qr_url, BarcodeFormat.QR_CODE, width, height);

            System.out.println("w:" + martix.getWidth() + "h:"
                    + martix.getHeight());

            // The UTF-8 character-set hint makes non-ASCII text encode as UTF-8, and this matrix
            // is the one that is drawn.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter utf8Writer = new QRCodeWriter();
            BitMatrix utf8Matrix = utf8Writer.encode(qr_url, BarcodeFormat.QR_CODE, width, height, hints);

            // Pixels are stored row by row at y * width + x; with width 240, module (3, 2) lands
            // at index 483. Set modules become opaque black and clear ones opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (utf8Matrix.get(x, y)){
                        pixels[y * width + x] = 0xff000000;
                    }
                    else{
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            mImageView.setImageBitmap(bitmap);// 显示图片
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Set on the first accepted success event so repeated events don't open the order detail
     * again.
     */
    private boolean paySucceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_pay_qr_code);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The activity listens for its own tab selection events; see onTabSelected(TabLayout.Tab).
        mTabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbarTitle.setText("收款二维码");
        Intent intent = getIntent();
        smallCourse = (SmallCourse) intent.getSerializableExtra("smallCourse");
        studentName = intent.getStringExtra("name");
        phoneNumber = intent.getStringExtra("phoneNumber");
        grade = intent.getStringExtra("grade");
        classTime = intent.getStringExtra("time");
        presenterPhone = intent.getStringExtra("presenterPhone");
        gender = intent.getStringExtra("gender");
        // Without a course extra, no user is loaded and no request is made, leaving the screen
        // empty.
        if (smallCourse != null) {
            AppLogger.debug("mSmallCourse=" + smallCourse);
            userInfo = getCurrentUser();
            mPayMoney.setText("￥" + smallCourse.price);
            mPayType.setText(R.string.text_pay_type_alipay);
            // Matches tab 0, which onTabSelected also maps to alipay.
            payTypeCode = "alipay";
            requestQrCode();
        }
    }

    int selectedTabIndex = -1;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 means alipay and any other position means weixin.
        if (tab.getPosition() == 0) {
            payTypeCode = "alipay";
            mPayType.setText(R.string.text_pay_type_alipay);
            if (TextUtils.isEmpty(alipayQrContent)) {
                requestQrCode();
            } else
                createQrCode(alipayQrContent, mQrImage);
        } else {
            payTypeCode = "weixin";
            mPayType.setText(R.string.text_pay_type_weixin);
            if (TextUtils.isEmpty(weixinQrContent)) {
                requestQrCode();
            } else
                createQrCode(weixinQrContent, mQrImage);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so no pay event reaches a
        // destroyed activity.
        disposables.dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(EventInfo eventInfo) {
        AppLogger.debug("SmallClassPayQrCodeActivity----onPaySuccess---type=" + eventInfo.type);
        switch (eventInfo.type) {
            // The message must be an Integer for this event type; any other type would throw
            // ClassCastException at the cast.
            case 1004:
                Integer orderId = (Integer) eventInfo.msg;
                if (orderId != null && orderId > 0 && !paySucceeded) {
                    paySucceeded = true;
                    FeeClassOrderDetailActivity.startWithOrderId(this, orderId);
                    // The result is set before finish so the caller sees RESULT_OK rather than a
                    // cancel.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }

                break;

        }
    }
}
