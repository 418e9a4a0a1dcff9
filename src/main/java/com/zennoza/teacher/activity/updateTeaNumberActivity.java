/*
 * Lets the user edit the teacher count on the current user's record. Saving parses the trimmed
 * input into userInfo.teaNumber and sends a SchoolUpdateRequest. onRequestFinished forwards
 * results 214 and 215 to UpdateTeaNumberHandler as empty messages, and for 215 it first stores the
 * request's error message in teaNumberResult. Tapping the container can hide the keyboard, and
 * back finishes the screen.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SchoolUpdateRequest;

public class updateTeaNumberActivity extends BaseActivity {
    private TextView backButton;
    private TextView commitButton;
    private UserInfo userInfo;
    private EditText teaNumberInput;
    private LinearLayout updateContainer;
    private TextView titleView;
    private Handler handler = new UpdateTeaNumberHandler(this);
    /**
     * Error text of a 215 result; it is left unchanged when that request is not a
     * SchoolUpdateRequest.
     */
    String teaNumberResult;

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
            case 214:
                this.handler.sendEmptyMessage(214);
                return;
            case 215:
                if (request instanceof SchoolUpdateRequest) {
                    this.teaNumberResult = ((SchoolUpdateRequest) request).getErrorMessage();
                }
                this.handler.sendEmptyMessage(215);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update_container:
                // The keyboard is hidden only when softInputMode is 0, meaning no state or adjust
                // flags were set for the window; with any other mode the tap does nothing.
                if (getWindow().getAttributes().softInputMode == 0) {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return;
                }
                return;
            case R.id.btn_back:
                finish();
                return;
            case R.id.btn_common:
                String teaNumber = this.teaNumberInput.getText().toString().trim();
                // Empty input after trimming, such as only spaces, shows a toast and sends no
                // request.
                if (TextUtils.isEmpty(teaNumber)) {
                    showToast("请输入教师数量");
                    return;
                }
                try {
                    // Parsing fails for non-digits or for values past the int range, such as "12a"
                    // or "3000000000"; either case shows a toast and stops. A negative value such
                    // as "-3" parses and is sent.
                    this.userInfo.teaNumber = Integer.valueOf(Integer.valueOf(teaNumber).intValue());
                } catch (NumberFormatException e) {
                    showToast("请输入正确的教师数量");
                    return;
                }
                // The request carries the whole userInfo with teaNumber already changed.
                SchoolUpdateRequest request = new SchoolUpdateRequest(this, this.userInfo);
                sendRequest(request);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_tea_number);
        this.backButton = (TextView) findViewById(R.id.btn_back);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText("教师人数");
        this.commitButton = (TextView) findViewById(R.id.btn_common);
        this.commitButton.setText("保存");
        this.commitButton.setVisibility(View.VISIBLE);
        this.commitButton.setOnClickListener(this);
        this.updateContainer = (LinearLayout) findViewById(R.id.ll_update_container);
        this.updateContainer.setOnClickListener(this);
        this.teaNumberInput = (EditText) findViewById(R.id.et_input_tea_number);
        // userInfo is read once here, and the save path assumes it is non-null.
        this.userInfo = getCurrentUser();
    }
}
