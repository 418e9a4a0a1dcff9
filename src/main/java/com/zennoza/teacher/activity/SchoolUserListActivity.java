package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SchoolUserSelectOption;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.GetSchoolUserListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校里的用户：按关键字检索本校用户，点选一位后以 EXTRAL_RESULT 返回给调用者。
 */
public class SchoolUserListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    SchoolUserSelectOption option;
    final List<UserInfo> users = new ArrayList<>();
    List<UserInfo> filteredUsers;
    BaseAdapter adapter;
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
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_title)).setText(option == null ? "" : option.title);
        EditText search = (EditText) findViewById(R.id.school_user_search);
        search.setVisibility(option != null && option.searchVisible ? View.VISIBLE : View.GONE);
        search.addTextChangedListener(new SchoolUserSearchWatcher(this));
        ListView list = (ListView) findViewById(R.id.school_user_list);
        adapter = new UserAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        if (option != null && option.schoolId > 0) {
            showLoading(true);
            sendRequest(new GetSchoolUserListRequest(option.schoolId, option.keyword));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (option == null || !option.isSelectMode) {
            return;
        }
        ArrayList<UserInfo> selected = new ArrayList<>();
        selected.add(users.get(position));
        Intent data = new Intent();
        data.putExtra("EXTRAL_RESULT", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public final void onRequestFinished(int code, ProtocolRequest request) {
        if (code == 296) {
            filteredUsers = ((GetSchoolUserListRequest) request).getUserList();
            handler.sendEmptyMessage(296);
        } else if (code == 297) {
            handler.sendEmptyMessage(297);
        }
    }

    /** 一行一位用户：姓名，已选的标出。 */
    private final class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_user, parent, false);
            }
            UserInfo user = users.get(position);
            ((TextView) convertView.findViewById(R.id.school_user_name)).setText(
                    TextUtils.isEmpty(user.realName) ? user.userName : user.realName);
            boolean already = option.alreadySelectedUserIds != null && option.alreadySelectedUserIds.containsKey(user.userId);
            convertView.findViewById(R.id.school_user_checked).setVisibility(already ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
