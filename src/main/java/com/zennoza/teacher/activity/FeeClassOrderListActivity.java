/*
 * Hosts the order list for one fee class inside a fragment container. start passes the class as a
 * serializable extra. onCreate sets up the title bar, hides the confirm button, reads the class
 * back, and adds a FeeClassOrderListFragment built from the class id and 1. The fragment is added
 * only on a fresh create, because after recreation the fragment manager restores the existing one,
 * and adding it again would stack a duplicate. Without a valid class extra, no fragment is added
 * and only the title bar shows.
 */
package com.zennoza.teacher.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.fragment.FeeClassOrderListFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.Serializable;

public class FeeClassOrderListActivity extends BaseActivity
{
	private TextView backButton;
	private TextView titleView;
	private TextView commitButton;

	private FeeClassInfo feeClassInfo;

	public static void start(Context context, FeeClassInfo feeClassInfo)
	{
		Intent intent = new Intent(context, FeeClassOrderListActivity.class);
		intent.putExtra("fee_class_info", feeClassInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_class_order_list);

		backButton = (TextView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("订单明细");

		commitButton = (TextView)findViewById(R.id.btn_common);
		commitButton.setOnClickListener(this);
		commitButton.setText(getString(R.string.confirm));
		// The confirm button is configured but hidden, and onClick handles only the back button.
		commitButton.setVisibility(View.GONE);

		Serializable feeClassInfo = getIntent().getSerializableExtra("fee_class_info");
		// instanceof also rejects a missing extra, leaving feeClassInfo null and skipping the
		// fragment.
		if(feeClassInfo instanceof FeeClassInfo)
		{
			this.feeClassInfo = (FeeClassInfo)feeClassInfo;
		}

		AppLogger.debug("FeeClassOrderListActivity--initData--feeClassInfo=" + this.feeClassInfo);
		if(this.feeClassInfo != null && savedInstanceState == null)
		{
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// commitAllowingStateLoss lets the commit go through even after state was saved, at
			// the cost of the transaction possibly not surviving a restore.
			transaction.add(R.id.fee_class_list_fragment, FeeClassOrderListFragment.newInstance(this.feeClassInfo.id, 1)).commitAllowingStateLoss();
			AppLogger.debug("FeeClassOrderListActivity--initData-2-feeClassInfo=" + this.feeClassInfo);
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

	@Override
	public final void onRequestFinished(int resultType, ProtocolRequest request)
	{

	}
}
