/*
 * Shows one order's buyer, price, title, number, creation time and optional school, ID card, grade
 * and class-start details. It is opened either with an order id, which triggers an
 * OrderDetailRequest, or with a full OrderInfo, which is shown at once. Request results arrive in
 * onRequestFinished, which stores the order or error text and posts a message to
 * OrderDetailHandler so the screen updates through that handler. The confirm button sends an
 * EnterSchoolRequest for the shown order; its outcome is forwarded to the same handler.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.network.request.EnterSchoolRequest;
import com.zennoza.teacher.network.request.OrderDetailRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderDetailActivity extends BaseActivity {

    private TextView btnBack;
    private TextView txtTitle;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvPrice;
    private TextView tvClassName;
    private TextView tvOrderNumber;
    private TextView tvTime;
    private TextView tvIdCard;
    private TextView tvSchoolName;

    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.grade_layout)
    RelativeLayout mGradeLayout;
    @BindView(R.id.tv_class_start)
    TextView mTvClassStart;
    @BindView(R.id.class_start_layout)
    RelativeLayout mClassStartLayout;

    OrderInfo orderInfo;

    View bottomContainer;

    /**
     * Read from the "isFlag" extra in onCreate; only startByOrderId sets it to true.
     */
    boolean isFlag;

    /**
     * 展示订单数据
     */
    final void showOrderInfo() {
        tvName.setText(orderInfo.getUsername());
        tvPhone.setText(orderInfo.getUserPhone());
        // The price comes in hundredths and is divided by 100 as a float; for example 1990 shows
        // as "￥19.9" and 12345 as "￥123.45".
        tvPrice.setText(String.format("￥%s", orderInfo.getTotalPrice() * 1.0f / 100));
        tvOrderNumber.setText(orderInfo.getOrderNo());
        tvClassName.setText(orderInfo.getOrderTitle());
        // The creation time is taken as epoch milliseconds and formatted in the device's default
        // locale.
        tvTime.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date(orderInfo.getCreateTime())));
        // Empty ID card and school values leave these fields with whatever the layout put there,
        // unlike grade and class start, whose whole rows are hidden.
        if (!TextUtils.isEmpty(orderInfo.getIdentityCard())) {
            tvIdCard.setText(orderInfo.getIdentityCard());
        }

        if (!TextUtils.isEmpty(orderInfo.getSchoolName())) {
            tvSchoolName.setText(orderInfo.getSchoolName());
        }

        if (!TextUtils.isEmpty(orderInfo.getGrade())) {
            mTvGrade.setText(orderInfo.getGrade());
            mGradeLayout.setVisibility(View.VISIBLE);
        } else {
            mGradeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderInfo.getSmallClassTime())) {
            mTvClassStart.setText(orderInfo.getSmallClassTime());
            mClassStartLayout.setVisibility(View.VISIBLE);
        } else {
            mClassStartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks dataType 1 so onCreate fetches the order by id instead of expecting an OrderInfo
     * extra.
     */
    public static void startByOrderId(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("dataType", 1);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isFlag", true);
        context.startActivity(intent);
    }

    /**
     * Marks dataType 2; the OrderInfo must be serializable to travel as an extra.
     */
    public static void startWithOrderInfo(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("dataType", 2);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    String templateText;

    /**
     * Created during field initialisation, so it runs messages on the thread that builds the
     * activity; onRequestFinished posts to it.
     */
    private Handler handler = new OrderDetailHandler(OrderDetailActivity.this);

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

        // Each case only records data and posts a message with the same code; the handler does the
        // screen work.
        switch (requestCode) {
            case 295:
                if (request instanceof OrderDetailRequest) {
                    // The order is replaced only when the request is an OrderDetailRequest, but
                    // the message is posted either way.
                    orderInfo = ((OrderDetailRequest) request).getOrder();
                }

                handler.sendEmptyMessage(295);
                break;
            case 296:
                if (request instanceof OrderDetailRequest) {
                    // For code 296 the request's error message is kept in templateText for the
                    // handler to read.
                    templateText = ((OrderDetailRequest) request).getErrorMsg();
                }

                handler.sendEmptyMessage(296);
                break;
            case Event.EVENT_ENTER_SCHOOL_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_ENTER_SCHOOL_SUCCESS);
                break;
            case Event.EVENT_ENTER_SCHOOL_FAIL:
                handler.sendEmptyMessage(Event.EVENT_ENTER_SCHOOL_FAIL);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_sure: {
                // The loading state is shown before sending; the enter-school outcome comes back
                // as one of the two enter-school event codes.
                showLoading(true);
                sendRequest(new EnterSchoolRequest(orderInfo.getId()));
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("订单详情");

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        bottomContainer = findViewById(R.id.ll_bottom_container);

        findViewById(R.id.btn_sure).setOnClickListener(this);

        Intent intent = getIntent();

        // A missing "dataType" reads as 0 and hits the default branch, leaving the screen with no
        // order loaded.
        int dataType = intent.getIntExtra("dataType", 0);
        isFlag = intent.getBooleanExtra("isFlag", false);
        switch (dataType) {
            case 1:
                // A missing "orderId" falls back to 0, which is still sent as a request.
                int orderId = intent.getIntExtra("orderId", 0);
                sendRequest(new OrderDetailRequest(orderId));
                break;
            case 2:
                orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");
                if (orderInfo != null) {
                    showOrderInfo();
                }
                break;
            default:
                break;
        }
    }

}
