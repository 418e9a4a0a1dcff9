/*
 * Shows the current user's education administrators as a list and lets a head master add or delete
 * them. For a head master, onCreate sends FindAllEduAdminsRequest and shows a loading dialog.
 * onRequestFinished stores the returned admins in adminList and forwards each outcome as an event
 * id to resultHandler. AdminAdapter reads adminList directly, so replacing that field and
 * notifying the adapter refreshes the rows. Adding goes through AddAdminActivity with request code
 * 50, and the returned admin is appended in onActivityResult; deleting goes through a confirmation
 * dialog built per admin.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AdminInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.FindAllEduAdminsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员管理
 * 
 */
public class AdminActivity extends BaseActivity {

    private TextView titleText;
    private TextView backButton;
    private TextView addButton;
    List<AdminInfo> adminList = new ArrayList<AdminInfo>();// 管理员列表
    ListView listView;
    AdminAdapter adminAdapter;
    UserInfo userInfo;
    AdminInfo selectedAdmin;
    private DisplayImageOptions displayOptions;
    Dialog progressDialog;
    View emptyView;
    /**
     * Constructed with this activity. Every request outcome is passed to it as an empty message
     * carrying the event id.
     */
    private Handler resultHandler = new AdminHandler(this);

    /**
     * The OK listener is bound to the admin passed in, so confirming acts on exactly that entry.
     * Cancel uses a separate listener built from this activity.
     */
    void showDeleteAdminDialog(AdminInfo info) {
        new CustomAlertDialog.Builder(this).setTitle("提示")
                .setMessage("确认删除该管理员吗？")
                .setPositiveButton(R.string.buttonOK, new AdminDeleteConfirmListener(this, info))
                .setNegativeButton(R.string.buttonCancle, new AdminDismissListener(this)).create().show();
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
        case Event.EVENT_GET_ADMIN_LIST_SUCCESS:

            // Only a FindAllEduAdminsRequest carries a list. adminList is replaced before the
            // handler is messaged, so the data is in place when the success event is handled.
            if (request instanceof FindAllEduAdminsRequest) {
                adminList = ((FindAllEduAdminsRequest) request).getAdmins();
            }
            resultHandler.sendEmptyMessage(Event.EVENT_GET_ADMIN_LIST_SUCCESS);
            break;
        case Event.EVENT_GET_ADMIN_LIST_FAILD:

            resultHandler.sendEmptyMessage(Event.EVENT_GET_ADMIN_LIST_FAILD);
            break;
        case Event.EVENT_DEL_ADMIN_SUCCESS:

            resultHandler.sendEmptyMessage(Event.EVENT_DEL_ADMIN_SUCCESS);
            break;
        case Event.EVENT_DEL_ADMIN_FAILD:
            resultHandler.sendEmptyMessage(Event.EVENT_DEL_ADMIN_FAILD);
            break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 50 matches the request code used for AddAdminActivity in onClick. The new admin is
            // appended locally rather than reloading the whole list.
            if (requestCode == 50) {
                AdminInfo adminInfo = (AdminInfo) data.getSerializableExtra("adminInfo");
                if (adminInfo != null) {
                    adminList.add(adminInfo);
                    adminAdapter.updateList(adminList);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_back:
            this.finish();
            break;

        case R.id.txt_add:

            Intent intent = new Intent(this, AddAdminActivity.class);
            startActivityForResult(intent, 50);

            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText("管理员");
        titleText.setVisibility(View.VISIBLE);

        addButton = (TextView) findViewById(R.id.txt_add);
        addButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty_view_layout);
        adminAdapter = new AdminAdapter();
        listView.setAdapter(adminAdapter);

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        userInfo = getCurrentUser();
        // Only a head master sees the add button and loads the list. Other user types get a hidden
        // add button and an empty list, and a null user leaves the layout's defaults.
        if (userInfo != null) {
            if ("head_master".equals(userInfo.userType)) {
                addButton.setVisibility(View.VISIBLE);
                sendRequest(new FindAllEduAdminsRequest(userInfo.userId));
                progressDialog = DialogUtils.createLoadingDialog(this);
                progressDialog.show();
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter over the outer adminList field rather than its own copy. It is created before any
     * data arrives and shows no rows until the list is filled.
     */
    final class AdminAdapter extends BaseAdapter {
        final AdminActivity activity = AdminActivity.this;

        private LayoutInflater inflater;

        public AdminAdapter() {
            inflater = LayoutInflater.from(AdminActivity.this);
        }

        /**
         * Replaces the activity's list with the given one and redraws. In onActivityResult it is
         * given the same list that was just appended to.
         */
        public final void updateList(List<AdminInfo> list) {
            adminList = list;
            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // A null or empty list yields zero rows, so the ListView stays empty.
            if (adminList == null || adminList.size() <= 0) {
                return 0;
            }
            return adminList.size();
        }

        @Override
        public final Object getItem(int position) {
            return adminList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final AdminInfo info = (AdminInfo) getItem(position);
            AdminViewHolder viewHolder = null;
            // New rows inflate item_admin and cache their child views in a holder. Recycled rows
            // take that holder from the tag_first tag, which is set again at the end of every
            // call.
            if (convertView == null) {
                viewHolder = new AdminViewHolder();
                convertView = inflater.inflate(R.layout.item_admin, null);
                viewHolder.realNameView = (TextView) convertView.findViewById(R.id.tv_item_real_name);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_user_name);
                viewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_item_delete_admin);
                viewHolder.headerView = (ImageView) convertView.findViewById(R.id.user_header);
            } else {
                viewHolder = (AdminViewHolder) convertView.getTag(R.id.tag_first);
            }
            // The delete listener is replaced on every bind, so a recycled row never acts on the
            // admin it showed before.
            viewHolder.deleteView.setOnClickListener(new AdminItemSelectListener(this, info));
            if (info != null) {
                viewHolder.nameView.setText(info.adminUserName);
                viewHolder.realNameView.setText(info.realName);
                // A stored header id becomes a download URL with a file_id query. Without one, an
                // empty gender or "男" gets default_icon_admin and any other gender gets
                // default_header.
                if (!TextUtils.isEmpty(info.headerUrlId)) {
                    final String picUrl =
                            ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + info.headerUrlId;
                    ImageLoader.getInstance().displayImage(picUrl, viewHolder.headerView,
                            displayOptions);
                } else {
                    if (TextUtils.isEmpty(info.gender) || "男".equals(info.gender)) {
                        viewHolder.headerView.setImageResource(R.drawable.default_icon_admin);
                    } else {
                        viewHolder.headerView.setImageResource(R.drawable.default_header);
                    }
                }
            }
            convertView.setTag(R.id.tag_first, viewHolder);
            return convertView;
        }

    }

    /**
     * Per-row cache of item_admin's views, stored on the row under tag_first.
     */
    private final class AdminViewHolder {
        private TextView nameView;
        private TextView realNameView;
        private TextView deleteView;
        private ImageView headerView;

    }
}
