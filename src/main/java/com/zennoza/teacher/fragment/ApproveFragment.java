/*
 * Shows a list of approval records for one category. The whole list is fetched from the server at
 * once and revealed ten rows at a time. onActivityCreated chooses the approval type from the
 * "category" argument, shows a loading dialog and calls requestApproveList. The reply reaches
 * onRequestFinished, which stores it in approveInfos and hands off to the handler. The rows on
 * screen live in shownInfos, which loadMore fills from approveInfos through the offset cursor each
 * time the swipe layout asks for more. Tapping a row opens the detail screen with request code
 * 8193, and an OK result from it triggers a fresh fetch.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ApproveActivity;
import com.zennoza.teacher.activity.ApproveDetailActivity;
import com.zennoza.teacher.common.ApproveInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ApproveListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class ApproveFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener {
    private View rootView;
    private ApproveActivity approveActivity;
    private SwipeRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Read from the "category" argument; "no_approve" selects approval type 0 and hides the state
     * column in every row.
     */
    private String category;
    ApproveAdapter adapter;
    private UserInfo user;
    private List<ApproveInfo> approveInfos;
    /**
     * 0 for the "no_approve" category and 1 for anything else, sent to the server as a string.
     */
    private int approveType;
    Dialog progressDialog;
    /**
     * Index in approveInfos of the next record loadMore will copy into shownInfos.
     */
    int offset = 0;
    /**
     * M and d are not zero-padded, so month 3, day 2 renders as "3.2" after the year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.CHINESE);

    /**
     * Only a logged-in user whose userType is not "teacher" gets a request. Otherwise the loading
     * dialog is closed here, because no reply will arrive to close it.
     */
    private void requestApproveList() {
        if (user != null && !"teacher".equals(user.userType)) {
            ProtocolRequest request = new ApproveListRequest(approveActivity, user.schoolId + "", Integer.toString(approveType));
            sendRequest(request);
        } else {
            dismissProgressDialog(this);
        }
    }

    View emptyView;

    private Handler handler = new ApproveHandler(this);

    List<ApproveInfo> shownInfos = new ArrayList<>();

    /**
     * Clears the field after dismissing, so the next onActivityCreated builds a new dialog. A
     * dialog that exists but is not showing is left in place.
     */
    static void dismissProgressDialog(ApproveFragment fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    /**
     * Copies at most ten records per call. Example: with 23 records and offset 20, records 20, 21
     * and 22 are added, offset becomes 23, and the next call adds nothing. A null or empty list
     * gives length 0, so nothing is added.
     */
    final void loadMore() {
        int count = 0;
        int length = (approveInfos != null) ? approveInfos.size() : 0;
        while (count < 10) {
            if (offset <= length - 1) {
                shownInfos.add(approveInfos.get(offset));
                offset++;
                count++;
            } else {
                break;
            }
        }
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        super.onRequestFinished(requestId, request);
        switch (requestId) {
            case Event.EVENT_GET_BINDING_SCHOOL_SUCCESS:
                // Empties the previous list before it is replaced. If the request is not an
                // ApproveListRequest, approveInfos stays as this emptied list.
                if (approveInfos != null) {
                    approveInfos.clear();
                }
                if (request instanceof ApproveListRequest) {
                    approveInfos = ((ApproveListRequest) request).getApproveInfos();
                }
                // The handler resets shownInfos and offset on the main thread, so an empty
                // response shows no rows.
                handler.sendEmptyMessage(Event.EVENT_GET_BINDING_SCHOOL_SUCCESS);
                break;
            case Event.EVENT_GET_BINDING_SCHOOL_FAILED:
                handler.sendEmptyMessage(Event.EVENT_GET_BINDING_SCHOOL_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
        // The loading indicator is on only around a synchronous copy of up to ten rows and the
        // adapter refresh.
        refreshLayout.setLoading(true);
        loadMore();
        adapter.notifyDataSetChanged();
        refreshLayout.setLoading(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host activity is an ApproveActivity; its initialized flag is shared with
        // onActivityResult and onHiddenChanged.
        approveActivity = (ApproveActivity) getActivity();
        // rootView must already have been inflated by onCreateView.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        refreshLayout.setLoadWithoutScrollable(true);

        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.empty_view_layout);
        adapter = new ApproveAdapter();
        Bundle bundle = getArguments();
        // Without arguments the adapter is never attached to the list, so no rows appear.
        if (bundle != null) {
            category = bundle.getString("category");
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        user = getUserInfo();
        if ("no_approve".equals(category)) {
            // 待审核
            approveType = 0;
        } else {
            approveType = 1;
        }
        // Shown before the request is sent and closed through dismissProgressDialog once the
        // outcome is known, or immediately when no request is sent.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(approveActivity);
            progressDialog.show();
        }
        requestApproveList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            AppLogger.debug("----ApproveFragment--onActivityResult-------data=" + data);
            // 8193 is the request code used by onItemClick to open the detail screen, so an OK
            // result from that screen sets the activity flag and reloads the list.
            if (requestCode == 8193) {
                approveActivity.initialized = true;
                requestApproveList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_approve, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog(this);
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads when the fragment becomes visible and the activity flag is set. The flag is
            // cleared first, so the reload happens once per setting.
            if (approveActivity.initialized) {
                approveActivity.initialized = false;
                requestApproveList();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(approveActivity, ApproveDetailActivity.class);
        // getView stores each row's ApproveInfo under tag_second. A view without that tag launches
        // nothing.
        Object obj = view.getTag(R.id.tag_second);
        if (obj != null && obj instanceof ApproveInfo) {
            intent.putExtra("approve_info", (ApproveInfo) obj);
            startActivityForResult(intent, 8193);
        }
    }


    /**
     * Rows are read from shownInfos. The category decides whether the result state is
     * shown.
     */
    class ApproveAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        ApproveAdapter() {
            inflater = LayoutInflater.from(approveActivity);
            // The default avatar is shown while loading and on failure. Images are cached in
            // memory only, and EXIF orientation is applied.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.studentself)
                    .showImageOnLoading(R.drawable.studentself)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
        }

        @Override
        public final int getCount() {
            // Counts the rows revealed so far, not the full fetched list.
            return shownInfos == null ? 0 : shownInfos.size();
        }

        @Override
        public final Object getItem(int position) {
            return shownInfos.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            ApproveInfo info = shownInfos.get(position);
            // A recycled row reuses the holder stored under tag_first, which saves repeating the
            // findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_approve, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_approve_name_tv);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_approve_date_tv);
                viewHolder.stateView = (TextView) convertView.findViewById(R.id.item_approve_state);
                viewHolder.headerView = (CircleImageView) convertView.findViewById(R.id.item_approve_user_header_iv);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_approve_content_tv);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }
            viewHolder.nameView.setText(info.teacherName);
            // applyTime is treated as milliseconds since the epoch.
            viewHolder.dateView.setText(dateFormat.format(new Date(info.applyTime)));
            viewHolder.contentView.setText(info.applyContent);

            // A non-empty headerPicture is treated as a file id for the download endpoint;
            // otherwise a fixed drawable URI is loaded through the same options.
            if (!TextUtils.isEmpty(info.headerPicture)) {
                String imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + info.headerPicture;
                ImageLoader.getInstance().displayImage(imageUrl, viewHolder.headerView, displayOptions);
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231720", viewHolder.headerView, displayOptions);
            }

            if ("no_approve".equals(category)) {
                //待审核页面，不显示审核结果
                viewHolder.stateView.setVisibility(View.GONE);
            } else {
                viewHolder.stateView.setVisibility(View.VISIBLE);
                // bindingFlag "1", "-1" and "0" each map to one of three status labels.
                if ("1".equals(info.bindingFlag)) {
                    viewHolder.stateView.setText("已通过");
                } else if ("-1".equals(info.bindingFlag)) {
                    viewHolder.stateView.setText("拒绝");
                } else if ("0".equals(info.bindingFlag)) {
                    viewHolder.stateView.setText("等待审核");
                }
            }

            // Both tags are rewritten on every bind, so a recycled view always carries the holder
            // and the record of its current position.
            convertView.setTag(R.id.tag_first, viewHolder);
            convertView.setTag(R.id.tag_second, info);
            return convertView;
        }

        private final class ViewHolder {
            CircleImageView headerView;
            TextView nameView;
            TextView dateView;
            TextView stateView;
            TextView contentView;
        }
    }
}
