/*
 * The selection option from the intent sets the title, whether the confirm button and the search
 * field appear, and which school is queried. GetSchoolUserListRequest brings the school's users.
 * Its list is stored in filteredUsers and the success or failure code is posted to
 * SchoolUserListHandler, which works on the main thread. SchoolUserSearchWatcher follows the
 * keyword field. Confirm gathers the picked users in list order and, in multi mode, checks the
 * chosen count against the option's limits.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentSelectAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SchoolUserSelectOption;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.GetSchoolUserListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择学校的用户: the users of the option's school, narrowed by a keyword, picked one or several as
 * the option says. The picked users go back to the caller under "EXTRAL_RESULT".
 */
public class SchoolUserListActivity extends BaseActivity {

    /**
     * Required: onCreate reads its fields without a null check, and start always sets the extra.
     */
    SchoolUserSelectOption option;
    /**
     * The adapter is built over this same list, so changes to it show after the adapter is
     * notified.
     */
    List<UserInfo> users = new ArrayList<UserInfo>();
    /**
     * The server's latest list, set on the request thread before the success message is posted.
     */
    List<UserInfo> filteredUsers;
    StudentSelectAdapter adapter;
    private Handler handler = new SchoolUserListHandler(this);

    public static void start(Activity activity, SchoolUserSelectOption option, int requestCode) {
        Intent intent = new Intent(activity, SchoolUserListActivity.class);
        intent.putExtra("option", option);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_user_list);
        option = (SchoolUserSelectOption) getIntent().getSerializableExtra("option");
        TextView backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(option.title);
        TextView confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setText(R.string.buttonOK);
        // The confirm button appears only in select mode.
        confirmButton.setVisibility(option.isSelectMode ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(this);
        EditText searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setVisibility(option.searchVisible ? View.VISIBLE : View.GONE);
        // The watcher is attached even when the field is hidden.
        searchEdit.addTextChangedListener(new SchoolUserSearchWatcher(this));

        RecyclerView userList = (RecyclerView) findViewById(R.id.rv_user_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentSelectAdapter(this, users, option);
        userList.setAdapter(adapter);
        // With a school id of 0 or less, no request is sent and the list stays empty.
        if (option.schoolId > 0) {
            showLoading(true);
            sendRequest(new GetSchoolUserListRequest(option.schoolId, option.keyword));
        }
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
            case Event.EVENT_GET_SCHOOL_USER_LIST_SUCCESS:
                if (request instanceof GetSchoolUserListRequest) {
                    filteredUsers = ((GetSchoolUserListRequest) request).getUserList();
                }
                // The success message is posted even when the request is of another type;
                // filteredUsers is then left unchanged.
                handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_USER_LIST_SUCCESS);
                break;
            case Event.EVENT_GET_SCHOOL_USER_LIST_FAILED:
                handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_USER_LIST_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_common:
                // The picked users in list order; an id picked before this screen opened counts
                // once its user is listed.
                HashMap<Integer, UserInfo> selected = adapter.getSelectedUsers();
                ArrayList<UserInfo> result = new ArrayList<UserInfo>();
                for (UserInfo user : users) {
                    if (selected.containsKey(user.userId)) {
                        result.add(user);
                    }
                }
                // A single pick goes back as it is, none included: the caller tells the user.
                if (option.multi && result.size() < option.minSelectNum) {
                    showToast(TextUtils.isEmpty(option.minSelectedTip) ? option.title : option.minSelectedTip);
                    return;
                }
                if (option.multi && result.size() > option.maxSelectNum) {
                    showToast(TextUtils.isEmpty(option.maxSelectedTip) ? option.title : option.maxSelectedTip);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("EXTRAL_RESULT", result);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }
}
