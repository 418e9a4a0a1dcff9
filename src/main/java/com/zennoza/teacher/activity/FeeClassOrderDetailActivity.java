/*
 * Shows one order's details as a list of label/value rows. The screen is opened either with an
 * order object already in hand (start) or with only an order id (startWithOrderId). onCreate
 * prefers a positive id: it shows the loading indicator and subscribes a
 * FeeClassOrderDetailObserver to the getOrderDetail request. Otherwise it renders the passed
 * object directly through showOrderInfo. showOrderInfo rebuilds the whole row list and replaces
 * the adapter each time, so it can run again once data arrives. The list view is assigned by the
 * generated binding, so ButterKnife.bind must run before mListView is touched.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FeeClassOrderDetailActivity extends BaseActivity
{
    private TextView backButton;
    private TextView titleView;

    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Formats the creation time to minute precision with a fixed locale, independent of the device
     * setting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

    /**
     * The extra key "extral_order_info" must match the key read back in onCreate.
     */
    public static void start(Activity activity, OrderInfo info)
    {
        Intent intent = new Intent(activity, FeeClassOrderDetailActivity.class);
        intent.putExtra("extral_order_info", info);
        activity.startActivity(intent);
    }

    /**
     * Only a positive orderId leads to a fetch; zero or a negative id falls through to the object
     * path, and this launcher supplies no object, so the list stays without an adapter.
     */
    public static void startWithOrderId(Context context, int orderId)
    {
        Intent intent = new Intent(context, FeeClassOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_class_order_detail);
        ButterKnife.bind(this);

        backButton = (TextView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView)findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("订单详情");

        // Zero divider height lets the row layout alone control spacing between rows.
        mListView.setDividerHeight(0);

        Serializable serializable = getIntent().getSerializableExtra("extral_order_info");
        // The -1 default means a missing id routes to the object path.
        int orderId = getIntent().getIntExtra("orderId", -1);
        if(orderId > 0)
        {
            showLoading(true);
            ApiClient.getInstance().getOrderDetail(orderId).subscribe(new FeeClassOrderDetailObserver(this));
        }
        else
        {
            // instanceof also rejects a null extra, so a missing object leaves the list
            // unpopulated rather than throwing.
            if(serializable instanceof OrderInfo)
            {
                showOrderInfo((OrderInfo)serializable);
            }
        }
    }

    /**
     * Each row is a map whose "title" and "content" keys match the from-array of the SimpleAdapter
     * below. Rows always come in this order: name, gender, class-specific rows, phone, payment
     * type, order number, id, total price, creation time. A null order does nothing and leaves any
     * earlier adapter in place.
     */
    void showOrderInfo(OrderInfo orderInfo)
    {
        if(orderInfo != null)
        {
            List<HashMap<String, String>> detailList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> orderNameMap = new HashMap<String, String>();
            orderNameMap.put("title", getString(R.string.text_order_detail_username));
            orderNameMap.put("content", orderInfo.getUsername());
            detailList.add(orderNameMap);

            HashMap<String, String> orderGenderMap = new HashMap<String, String>();
            orderGenderMap.put("title", getString(R.string.text_user_gender));
            orderGenderMap.put("content", orderInfo.getUserGender());
            detailList.add(orderGenderMap);

            // SMALL_CLASS orders add grade and class time only when each is non-empty, and always
            // add the class name. Other orders add school name and ID card together, gated only on
            // the ID card, so the school name row can appear with an empty value.
            if("SMALL_CLASS".equals(orderInfo.getBno()))
            {
                if(!TextUtils.isEmpty(orderInfo.getGrade()))
                {
                    HashMap<String, String> gradeMap = new HashMap<String, String>();
                    gradeMap.put("title", "年级");
                    gradeMap.put("content", orderInfo.getGrade());
                    detailList.add(gradeMap);
                }

                if(!TextUtils.isEmpty(orderInfo.getSmallClassTime()))
                {
                    HashMap<String, String> timeMap = new HashMap<String, String>();
                    timeMap.put("title", "上课时间");
                    timeMap.put("content", orderInfo.getSmallClassTime());
                    detailList.add(timeMap);
                }

                HashMap<String, String> classNameMap = new HashMap<String, String>();
                classNameMap.put("title", "班级名称");
                classNameMap.put("content", orderInfo.getOrderTitle());
                detailList.add(classNameMap);
            }
            else
            {
                if(!TextUtils.isEmpty(orderInfo.getIdentityCard()))
                {
                    HashMap<String, String> schoolNameMap = new HashMap<String, String>();
                    schoolNameMap.put("title", getString(R.string.text_school_name));
                    schoolNameMap.put("content", orderInfo.getSchoolName());
                    detailList.add(schoolNameMap);

                    HashMap<String, String> identifyCardMap = new HashMap<String, String>();
                    identifyCardMap.put("title", "身份证号");
                    identifyCardMap.put("content", orderInfo.getIdentityCard());
                    detailList.add(identifyCardMap);
                }
            }

            HashMap<String, String> phoneMap = new HashMap<String, String>();
            phoneMap.put("title", getString(R.string.text_order_detail_phonenumber));
            phoneMap.put("content", orderInfo.getUserPhone());
            detailList.add(phoneMap);

            HashMap<String, String> typeMap = new HashMap<String, String>();
            typeMap.put("title", getString(R.string.text_order_detail_type));
            // Only the codes ALIPAY and WEIXIN are mapped to display names; any other value,
            // including null, is shown unchanged.
            typeMap.put("content", "ALIPAY".equals(orderInfo.getPaymentType()) ? "支付宝" : ("WEIXIN".equals(orderInfo.getPaymentType()) ? "微信" : orderInfo.getPaymentType()));
            detailList.add(typeMap);

            HashMap<String, String> orderNoMap = new HashMap<String, String>();
            orderNoMap.put("title", getString(R.string.text_order_detail_order_no));
            orderNoMap.put("content", orderInfo.getOrderNo());
            detailList.add(orderNoMap);

            HashMap<String, String> idMap = new HashMap<String, String>();
            idMap.put("title", getString(R.string.text_order_detail_id));
            idMap.put("content", String.valueOf(orderInfo.getId()));
            detailList.add(idMap);

            // total price is stored in cents
            HashMap<String, String> totalPriceMap = new HashMap<String, String>();
            totalPriceMap.put("title", getString(R.string.text_order_detail_total_price));
            // Double division keeps the cents: 1999 shows as "￥19.99", while 1000 shows as "￥10.0"
            // because the double's string form keeps one decimal.
            totalPriceMap.put("content", "￥" + (orderInfo.getTotalPrice() * 1.0 / 100));
            detailList.add(totalPriceMap);

            HashMap<String, String> createTimeMap = new HashMap<String, String>();
            createTimeMap.put("title", getString(R.string.text_order_detail_createtime));
            // getCreateTime is taken as epoch milliseconds.
            createTimeMap.put("content", dateFormat.format(new Date(orderInfo.getCreateTime())));
            detailList.add(createTimeMap);

            // From-keys and to-ids pair by position: "title" fills text1 and "content" fills
            // text2.
            SimpleAdapter listAdapter = new SimpleAdapter(FeeClassOrderDetailActivity.this, detailList, R.layout.item_fee_class_order_detail, new String[] { "title", "content" }, new int[] { R.id.text1, R.id.text2 });
            mListView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_back:
                finish();
            break;
        }
    }

    /**
     * Does nothing with protocol request results.
     */
    @Override
    public final void onRequestFinished(int resultType, ProtocolRequest request)
    {

    }

}
