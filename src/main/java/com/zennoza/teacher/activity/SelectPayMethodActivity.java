/*
 * Offers a choice of how to pay. On creation it sends a CheckIfPaidRequest only when the network
 * is up and the stored user's type is "head_master", and onRequestFinished hands the reply codes
 * on to the handler. Cancel and the back key both open SelectLoginOrRegisterActivity after
 * clearing the application's tracked activities, while the self-pay option opens
 * SelectUserYearActivity.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.CheckIfPaidRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class SelectPayMethodActivity extends BaseActivity {

	private TextView selfToPayView;
	private TextView contactUsView;
	private TextView cancelPayView;
	
	DatabaseController database;
	UserInfo userInfo;
	
	private Handler handler = new PayMethodHandler(this);

	// 将请求结果交给 handler 处理
	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		// Only codes 218, 219 and 250 are passed to the handler as empty messages; any other code
		// is dropped here.
		switch (requestType) {
		case 218:
			handler.sendEmptyMessage(218);
			break;
		case 219:
			handler.sendEmptyMessage(219);
			break;
		case 250:
			handler.sendEmptyMessage(250);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The login/register screen is started before the application's activity list is cleared,
		// and this activity is also removed from that list explicitly.
		startActivity(new Intent(this, SelectLoginOrRegisterActivity.class));
		ClientApplication.getInstance().finishAllActivities();
		ClientApplication.getInstance().removeActivity(this);
		
		// The base call finishes this activity after the navigation above.
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.tv_cancel_pay:
			startActivity(new Intent(this, SelectLoginOrRegisterActivity.class));
			ClientApplication.getInstance().finishAllActivities();
			ClientApplication.getInstance().removeActivity(this);
			finish();
			break;
		case R.id.tv_self_to_pay:
			startActivity(new Intent(this, SelectUserYearActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay_method);
		
		cancelPayView = (TextView) findViewById(R.id.tv_cancel_pay);
		cancelPayView.setOnClickListener(this);
		contactUsView = (TextView) findViewById(R.id.tv_contact_us);
		contactUsView.setOnClickListener(this);
		selfToPayView = (TextView) findViewById(R.id.tv_self_to_pay);
		selfToPayView.setOnClickListener(this);
		
		database = DatabaseController.getInstance();
		userInfo = DatabaseController.getUserInfo(this);
		
		// Without a network only a toast is shown and no request is sent, so no reply reaches the
		// handler.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast("请检查网络连接");
		} else {
			if (userInfo != null) {
				// Users of any other type, or with no stored user, get no payment check.
				if ("head_master".equals(userInfo.userType)) {
					CheckIfPaidRequest request = new CheckIfPaidRequest(userInfo.userId);
					sendRequest(request);
				}
			}
		}
	}

}
