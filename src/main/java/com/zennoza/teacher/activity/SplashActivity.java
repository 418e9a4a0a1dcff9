/*
 * Shows the splash layout and, after a one-second delay, sends the user to the next screen based
 * on the stored user. onCreate loads the current user and posts the navigation through
 * SplashHandler. If external storage isn't mounted, it shows a toast and closes instead. onDestroy
 * removes any pending navigation.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

public class SplashActivity extends BaseActivity {

  /**
   * Delay in milliseconds before navigation runs.
   */
  private final int splashDelayMillis = 1000;
  private Handler handler = new SplashHandler(this);
  UserInfo userInfo;

  // Opens login, profile completion, payment selection or the main screen depending on the current user.
  static void startNextActivity(SplashActivity activity) {
    Intent intent;
    if (activity.userInfo == null) {
      intent = new Intent(activity, SelectLoginOrRegisterActivity.class);
    } else if (TextUtils.isEmpty(activity.userInfo.realName)) {
      intent = new Intent(activity, CompleteUserInfoActivity.class);
    } else if ("head_master".equals(activity.userInfo.userType) && !"true".equals(activity.userInfo.paid_flag)) {
      intent = new Intent(activity, SelectPayMethodActivity.class);
    } else {
      intent = new Intent(activity, MainActivity.class);
    }
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public void onRequestFinished(int requestId, ProtocolRequest request) {

  }

  @Override
  public void onClick(View v) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_activity);
    userInfo = getCurrentUser();
    if (!CommonUtils.isExternalStorageMounted()) {
      Toast.makeText(this, R.string.no_storage, Toast.LENGTH_SHORT).show();
      finish();
    } else {
      // The navigation runs only through this posted runnable, which must not fire after
      // onDestroy.
      handler.postDelayed(new SplashNavigateRunnable(this), splashDelayMillis);
    }
  }

  @Override
  protected void onDestroy() {
    // Passing null removes every pending callback and message, so no screen is opened after this
    // activity is gone.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

}
