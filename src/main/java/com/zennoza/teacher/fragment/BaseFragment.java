/*
 * Base for the app's fragments: it routes network requests back to the fragment, and it offers a
 * toast, a loading dialog and the stored user. sendRequest registers the fragment as listener
 * before execution, so replies arrive in onRequestFinished, which subclasses override.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RequestCallback2;
import com.zennoza.teacher.network.request.RequestExecutor;
import com.zennoza.teacher.utils.DialogUtils;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements RequestCallback2 {

    public static DatabaseController getDatabase() {
        return DatabaseController.getInstance();
    }

    public Dialog loadingDialog;
    public Activity attachedActivity;

    @Override
    public void onRequestFinished(int proId, ProtocolRequest request) {

    }

    public final void sendRequest(ProtocolRequest request) {
        // The listener must be added before execute, or the reply could not reach this fragment.
        request.addListener(this);
        RequestExecutor.getInstance().execute(request);
    }

    public void showToast(String text) {
        // Does nothing while detached or when the text is empty. The application context keeps the
        // toast independent of the activity.
        Activity activity = getActivity();
        if (activity != null) {
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the dialog once and reuses it for later calls. Does nothing while detached.
     */
    public final void showLoading(boolean isShow) {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(getActivity());
            }
            if (isShow) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    public final UserInfo getUserInfo() {
        return DatabaseController.getInstance().getUserInfo(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }
}
