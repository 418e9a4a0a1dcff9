/*
 * Lists students either from one class or from a school-wide search, and opens a student screen
 * when a row is tapped. Each factory fixes the mode in the arguments: dataType 4 sends a search
 * request by school id, and any other value loads the roster for classId. Responses arrive in
 * onRequestFinished, which swaps the shared stuList and posts an event to the handler.
 * StudentListAdapter reads stuList directly. Lifecycle order matters: onAttach stores the
 * activity, onCreateView inflates rootView, and onActivityCreated uses both to wire the views and
 * start the first request.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.StudentBaseInfoActivity;
import com.zennoza.teacher.activity.StudentDetailActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ClassStudentListRequest;
import com.zennoza.teacher.network.request.GetSchoolStuListRequest;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class SchoolStuListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    Activity activity;

    StudentListAdapter adapter;

    List<StudentInfo> stuList;

    ListView listView;

    private UserInfo userInfo;

    View emptyView;

    /**
     * Chooses the screen opened on a row tap: 2 opens the student detail, 3 opens the base info,
     * and any other value does nothing.
     */
    private int startActivityType;

    /**
     * 4 means school search mode. Any other value loads a single class roster, and the search box
     * is hidden.
     */
    int dataType;

    private boolean isJoinClass;

    private int classId;

    private EditText searchEditText;

    private Dialog progressDialog;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Responses are handed to this handler as messages instead of touching the views here. The
     * handler's own logic is not part of this class.
     */
    private Handler handler = new SchoolStuListHandler(this);

    private TextWatcher searchWatcher = new SchoolStuSearchWatcher(this);

    /**
     * Class mode always opens the student detail on tap and loads students of the given class.
     */
    public static SchoolStuListFragment newInstanceForClass(int classId) {
        SchoolStuListFragment instance = new SchoolStuListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("startActivityType", 2);
        bundle.putInt("dataType", 5);
        bundle.putInt("classId", classId);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Join mode searches the whole school. The caller picks the tap behaviour through
     * startActivityType.
     */
    public static SchoolStuListFragment newInstanceForJoin(boolean isJoinClass,
            int startActivityType) {
        SchoolStuListFragment instance = new SchoolStuListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isJoinClass", isJoinClass);
        bundle.putInt("startActivityType", startActivityType);
        bundle.putInt("dataType", 4);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The refresh layout is set to DISABLED, so this and onLoadMore2 are left empty.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
            case Event.EVENT_GET_ONE_CLASS_STU_SUCCESS:
                // The previous list is emptied before the reference moves to the response's list.
                // If the request is not the expected type, stuList stays as that emptied list, and
                // the success event is still posted, so the view shows no rows.
                if (stuList != null && !stuList.isEmpty()) {
                    stuList.clear();
                }

                if (request instanceof ClassStudentListRequest) {
                    stuList = ((ClassStudentListRequest) request).getStudents();
                }

                handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_SUCCESS);
                break;

            case Event.EVENT_GET_IM_USER_INFO_FAIL:
                handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
                break;

            case Event.EVENT_SCHOOL_GET_STUDENT_SUCCESS:
                if (stuList != null && !stuList.isEmpty()) {
                    stuList.clear();
                }

                if (request instanceof GetSchoolStuListRequest) {
                    stuList = ((GetSchoolStuListRequest) request).getStudents();
                }

                handler.sendEmptyMessage(Event.EVENT_SCHOOL_GET_STUDENT_SUCCESS);
                break;

            case Event.EVENT_SCHOOL_GET_STUDENT_FAIL:
                handler.sendEmptyMessage(Event.EVENT_SCHOOL_GET_STUDENT_FAIL);
                break;

            // Only the account string is forwarded, carried in msg.obj. A request of another type
            // sends no message.
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
                if (request instanceof ImUserInfoRequest) {
                    String account = ((ImUserInfoRequest) request).getAccount();

                    Message msg = Message.obtain();
                    msg.obj = account;
                    msg.what = Event.EVENT_GET_IM_USER_INFO_SUCCESS;
                    handler.sendMessage(msg);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
    }

    /**
     * Both branches build the same request and differ only in the boolean, which is isJoinClass. A
     * null name, as sent on the first load, leaves the name filter out of the request.
     */
    public final void searchStudents(String realName) {
        if (isJoinClass) {
            ProtocolRequest request = new GetSchoolStuListRequest(String.valueOf(userInfo.schoolId),
                    true, realName);
            sendRequest(request);
        } else {
            ProtocolRequest request = new GetSchoolStuListRequest(String.valueOf(userInfo.schoolId),
                    false, realName);
            sendRequest(request);
        }
    }

    public final void loadStudentList() {
        // The second argument is always 0 here.
        ProtocolRequest request = new ClassStudentListRequest(classId, 0);
        sendRequest(request);
    }

    /**
     * Clearing the field lets a later onActivityCreated create and show a fresh loading dialog,
     * because that method only builds one when the field is null.
     */
    public final void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(searchWatcher);

        listView = (ListView) rootView.findViewById(R.id.lsv_stu_list);
        listView.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Image loading keeps running during a normal scroll and pauses only during a fling, which
        // keeps flings smooth in long lists.
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader
                .getInstance(), false, true));

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setLoadWithoutScrollable(true);
        swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, R.color.app_color,
                android.R.color.holo_orange_light);

        userInfo = getUserInfo();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to the default. With no bundle at all, dataType stays 0, so
            // the fragment loads the roster for class 0.
            isJoinClass = bundle.getBoolean("isJoinClass", true);
            startActivityType = bundle.getInt("startActivityType", 0);
            dataType = bundle.getInt("dataType", 0);
            classId = bundle.getInt("classId", 0);
        }

        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(activity);
            progressDialog.show();
        }

        // The request is sent before the adapter is attached. That is safe because getCount treats
        // a null stuList as empty until a response arrives.
        if (4 == dataType) {
            searchStudents(null);
        } else {
            searchEditText.setVisibility(View.GONE);
            loadStudentList();
        }

        adapter = new StudentListAdapter();
        listView.setAdapter(adapter);
    }

    final class StudentListAdapter extends BaseAdapter {

        /**
         * Built from the activity stored in onAttach, so the adapter must be created after attach,
         * as it is in onActivityCreated.
         */
        private LayoutInflater inflater = LayoutInflater.from(activity);

        /**
         * RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of cached avatars.
         * A failed download shows the topic_load_fail drawable.
         */
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.topic_load_fail).build();

        public StudentListAdapter() {
        }

        @Override
        public final int getCount() {
            return stuList != null ? stuList.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return stuList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            StudentInfo stuInfo = (StudentInfo) getItem(position);

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_student_list, parent, false);
                holder.headerIcon = (ImageView) convertView.findViewById(R.id.iv_header_icon);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.stuNumberView = (TextView) convertView.findViewById(R.id.tv_stu_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row numbers are 1-based, so position 0 shows "1".
            holder.numberView.setText(String.valueOf(position + 1));

            if (stuInfo != null) {
                // Only the file name part of pupilHeaderPic is kept and added after the cover
                // download address, so any folder part of the stored path is dropped.
                String stuHead = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                        + FileUtils.getFileName(stuInfo.pupilHeaderPic);
                ImageLoader.getInstance().displayImage(stuHead, holder.headerIcon, displayOptions);

                // Falls back to the user name when the real name is null or empty.
                if (!TextUtils.isEmpty(stuInfo.realName)) {
                    holder.nameView.setText(stuInfo.realName);
                } else {
                    holder.nameView.setText(stuInfo.pupilUserName);
                }

                // The third line depends on the logged-in user. A head master sees the phone
                // number through a format string, an education admin sees the grade, and other
                // types leave the view untouched.
                if ("head_master".equals(userInfo.userType)) {
                    holder.stuNumberView.setText(String.format(
                            getString(R.string.text_approve_phone_number), stuInfo.pupilPhoneNumber));
                } else if ("edu_admin".equals(userInfo.userType)) {
                    holder.stuNumberView.setText(stuInfo.grade);
                }
            }

            return convertView;
        }

        final class ViewHolder {
            ImageView headerIcon;

            TextView numberView;

            TextView nameView;

            TextView stuNumberView;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Removes the first student whose pupilId matches the returned id. Ids of 0 or
                    // less are ignored.
                    int stuId = data.getIntExtra("stuId", 0);
                    if (stuId > 0) {
                        for (StudentInfo si : stuList) {
                            if (si.pupilId == stuId) {
                                stuList.remove(si);
                                adapter.notifyDataSetChanged();
                                // The loop must stop right after remove, because the for-each
                                // would otherwise continue over a changed list and throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_school_stu_list, container, false);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes stuList directly, which assumes the list has no header rows.
        final StudentInfo stuInfo = stuList.get(position);
        switch (startActivityType) {
            case 2:
                StudentDetailActivity.launch(activity, stuInfo);
                break;

            case 3:
                StudentBaseInfoActivity.start(activity, stuInfo);
                break;

            default:
                break;
        }
    }

}
