/*
 * Shows the classes of the current user's school in a list, for head-master and education-admin
 * users only. onCreate wires the title bar and list, then sends a ClassListRequest for the user's
 * school. onRequestFinished receives the outcome by request id, stores the returned classes on
 * success and forwards the id to a handler. The inner adapter reads the shared classes field
 * directly, so the list shows nothing until that field is filled and the list is refreshed.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays null until a successful class-list response arrives. The adapter treats null as an
     * empty list.
     */
    List<ClassInfo> classes;
    private TextView backButton, titleText;
    private XListView listView;
    ClassListAdapter2 adapter;
    private UserInfo userInfo;
    /**
     * Month and day are not zero-padded, so single-digit values print as one digit.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText("班级");
        titleText.setVisibility(View.VISIBLE);
        listView = (XListView) findViewById(R.id.class_list_listview);
        adapter = new ClassListAdapter2(ClassListActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // With no current user, nothing is requested and no toast is shown, so the list simply
        // stays empty.
        userInfo = getCurrentUser();
        AppLogger.debug("----ClassListActivity---initData---mUserInfo=" + userInfo);
        if (userInfo != null) {
            AppLogger.debug("----ClassListActivity---initData--2-mUserInfo=" + userInfo);
            // Calling equals on the constant strings keeps this false rather than throwing when
            // userType is null. Every other role, including plain teachers, falls to the toast
            // branch.
            if ("head_master".equals(userInfo.userType) || "edu_admin".equals(userInfo.userType)) {
                AppLogger.debug("----ClassListActivity---initData--3-mUserInfo.schoolId=" + userInfo.schoolId);
                sendRequest(new ClassListRequest(userInfo.schoolId));
            } else {
                showToast("教师没有权限 获取学校班级");
            }
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestID, ProtocolRequest request) {
        switch (requestID) {
            case 115:
                AppLogger.debug("--ClassListActivity----EVENT_GET_ALL_CLASS_INFO_SUCCEESS-------mlist=" + classes);

                if (request instanceof ClassListRequest) {
                    ClassListRequest classRequest = (ClassListRequest) request;
                    classes = classRequest.getClassInfos();
                }
                handler.sendEmptyMessage(115);
                break;
            case 116:
                handler.sendEmptyMessage(116);
                break;
            default:
                break;
        }
    }

    /**
     * Declared below onCreate, but field initializers run when the activity object is constructed.
     * The handler therefore exists before any request is sent and before onRequestFinished can use
     * it.
     */
    private Handler handler = new ClassListHandler(ClassListActivity.this);


    /**
     * Reads the outer classes field on every call instead of keeping its own copy. A newly
     * assigned list shows up the next time the list view asks the adapter again.
     */
    final class ClassListAdapter2 extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        public ClassListAdapter2(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public final int getCount() {
            return classes == null ? 0 : classes.size();
        }

        @Override
        public final Object getItem(int position) {
            // Assumes classes is non-null. The list view only asks for positions below getCount,
            // which is 0 while classes is null.
            return classes.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is just the position, so it does not identify a class across reloads.
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ClassInfo info = classes.get(position);
            AppLogger.debug("---ClassListActivity-----info=" + info);
            // A new row is inflated and its views are looked up once into a fresh holder. A
            // recycled row reuses the holder stored under the R.id.tag_first key.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent, the layout params of the item root are not applied, and the
                // row uses the list's default sizing.
                convertView = inflater.inflate(R.layout.item_class_list, null);
                holder.headerImage = (ImageView) convertView.findViewById(R.id.item_class_list_header_iv);
                holder.dataText = (TextView) convertView.findViewById(R.id.item_class_list_data_tv);
                holder.descText = (TextView) convertView.findViewById(R.id.item_class_list_desc_tv);
                holder.classNameText = (TextView) convertView.findViewById(R.id.item_class_list_class_name_tv);
                holder.teacherNameText = (TextView) convertView.findViewById(R.id.item_class_list_teacher_name_tv);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }
            // A createTime of -1 is treated as "no time" and leaves the date blank. Any other
            // value is read as epoch milliseconds and formatted with dateFormat.
            if (info.createTime != -1) {
                holder.dataText.setText(dateFormat.format(new Date(info.createTime)));
            } else {
                holder.dataText.setText("");
            }
            // Concatenating with an empty string turns the id into text, so a numeric id is not
            // taken as a string resource id by setText. The same creator id fills both the
            // description and the teacher-name field.
            holder.descText.setText("" + info.createUserId);
            holder.classNameText.setText(info.className);
            holder.teacherNameText.setText("" + info.createUserId);
            // The tag is set on every call, including recycled rows where it is already present,
            // so it is always there for the next reuse.
            convertView.setTag(R.id.tag_first, holder);
            return convertView;
        }

        private final class ViewHolder {
            ImageView headerImage;
            TextView dataText;
            TextView descText;
            TextView classNameText;
            TextView teacherNameText;

        }
    }
}
