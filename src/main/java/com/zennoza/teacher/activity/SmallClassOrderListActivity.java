/*
 * Shows the order details of one small class by hosting a FeeClassOrderListFragment built from the
 * class id passed to start.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.FeeClassOrderListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class SmallClassOrderListActivity extends BaseActivity {

    private int classId;
    public static void start(Context context, int classId){
        Intent intent =new Intent(context, SmallClassOrderListActivity.class);
        intent.putExtra("classId",classId);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_order_list);
        ButterKnife.bind(this);
        mToolbarTitle.setText("订单明细");
        mToolbar.setNavigationOnClickListener(new SmallClassOrderCloseClick(this));
        // The id is -1 when the extra is missing, and it is passed to the fragment without a
        // check.
        classId = getIntent().getIntExtra("classId", -1);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of that transaction possibly not being restored. The 2 is passed to
        // newInstance as is.
        getFragmentManager().beginTransaction()
                .add(R.id.fee_class_list_fragment, FeeClassOrderListFragment.newInstance(classId, 2))
                .commitAllowingStateLoss();
    }
    /**
     * No-op override of the inherited callback.
     */
    @Override
    public final void onRequestFinished(int what, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }
}
