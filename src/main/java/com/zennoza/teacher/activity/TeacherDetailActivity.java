/*
 * Shows one teacher's profile from the TeacherInfo passed in the intent, plus a paged list of the
 * classes that teacher created, each row with a button to hand the class to another teacher. Class
 * pages are requested with GetAllClassInfoRequest in onCreate and onLoadMore2, then filtered and
 * appended in onRequestFinished. Each network result (class list, unbinding from the school, IM
 * account lookup or class teacher change) is passed on as an event code to handler. pageIndex,
 * allLoaded and classes are the shared paging state, and currentClass must be set before a
 * teacher-change result comes back in onActivityResult.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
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
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ChangeClassTeacherRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RemoveSchoolBindRequest;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.session.activity.P2PMessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** 老师详情 */
public class TeacherDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener {

    /**
     * Every branch of onRequestFinished that handles a known event ends by posting that event code
     * here.
     */
    private Handler handler = new TeacherDetailHandler(this);
    private DatabaseController database;
    private TextView backButton;
    private TextView titleView;
    private TextView deleteClassView;

    private CircleImageView teacherIcon;
    private TextView nameView;
    private TextView subjectView;
    private TextView phoneView;
    private TextView micNumberView;
    private TextView classNumberView;
    ListView classListView;

    /**
     * Next page number to request. It starts at 1 and is advanced by the post-increment each time
     * a page request is built, so after onCreate it holds 2.
     */
    private int pageIndex = 1;
    /**
     * Set once a page shows the end of the list; while it is true, onLoadMore2 only stops the
     * loading indicator.
     */
    private boolean allLoaded = false;
    /**
     * Stays null until the first page arrives. The first page's filtered list then becomes this
     * list, and later pages are appended to it.
     */
    List<ClassInfo> classes;
    ClassListAdapter2 classAdapter;

    SwipeRefreshLayout refreshLayout;
    View emptyView;

    TeacherInfo teacherInfo;
    UserInfo userInfo;
    /**
     * The class whose teacher is being changed; onActivityResult and the change-teacher success
     * branch both read it.
     */
    ClassInfo currentClass;

    // 解除教师与学校的绑定
    static void unbindTeacher(TeacherDetailActivity activity) {
        // Without stored user info there is no school id to send, so no request goes out and the
        // loading indicator is turned off.
        if (activity.userInfo != null) {
            activity.sendRequest(new RemoveSchoolBindRequest(activity.userInfo.schoolId, activity.teacherInfo.teacherId));
        } else {
            activity.showLoading(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        // goBack和title
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        // title
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("教师管理");

        teacherIcon = (CircleImageView) findViewById(R.id.iv_teacher_icon);
        nameView = (TextView) findViewById(R.id.tv_teacher_name);
        subjectView = (TextView) findViewById(R.id.tv_subject_name);
        phoneView = (TextView) findViewById(R.id.tv_teacher_phone);
        micNumberView = (TextView) findViewById(R.id.tv_mic_number);
        classNumberView = (TextView) findViewById(R.id.tv_class_number);
        classListView = (ListView) findViewById(R.id.lsv_manage_class_list);
        deleteClassView = (TextView) findViewById(R.id.tv_delete_class);
        deleteClassView.setOnClickListener(this);

        refreshLayout = (com.zennoza.teacher.view.SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.app_color,
                R.color.holo_orange_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.tv_send_message).setOnClickListener(this);

        database = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);
        // The header and the first page depend on this extra; without it the header stays empty
        // and no class page is requested.
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("teacher");
        if (teacherInfo != null) {
            // The avatar is fetched from the file download address by its file id.
            String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + teacherInfo.headerUrlId;
            ImageLoader.getInstance().displayImage(url, teacherIcon);

            nameView.setText(teacherInfo.realName);
            subjectView.setText(teacherInfo.subjectName);
            phoneView.setText(teacherInfo.phoneNumber);

            micNumberView.setText(String.valueOf(teacherInfo.courseNum));
            classNumberView.setText(String.valueOf(teacherInfo.classNum));
            GetAllClassInfoRequest request = new GetAllClassInfoRequest(teacherInfo.teacherId);
            // Sends page 1 and leaves pageIndex at 2 for the first onLoadMore2.
            request.setPageNum(pageIndex++);
            AppLogger.debug("TeacherDetailActivity----mTeacherInfo=" + teacherInfo.userType);
            // Only a userType equal to "teacher" marks the request as one for a teacher.
            request.setIsTeacher(TextUtils.equals("teacher", teacherInfo.userType));
            sendRequest(request);
            showLoading(true);
        }
        // classes is still null here, so the list starts with zero rows. The adapter keeps its own
        // list reference and only shows later pages once it is handed a list through
        // updateClasses.
        classAdapter = new ClassListAdapter2(this, classes);
        classListView.setAdapter(classAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // teaIds must hold a single decimal id, since Integer.valueOf throws on any other
                // text; an empty value sends nothing.
                String teaIds = data.getStringExtra("teaIds");
                if (!TextUtils.isEmpty(teaIds)) {
                    int teacherId = Integer.valueOf(teaIds);
                    showLoading(true);
                    // Sends the class id, the chosen teacher id, the class creator and the school
                    // id; on success, onRequestFinished drops that class from this list.
                    sendRequest(new ChangeClassTeacherRequest(currentClass.classId, teacherId, currentClass.createUserId, userInfo.schoolId));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_delete_class: // 解除绑定
                // Confirming goes through RetryLoadDialogListener and cancelling through
                // DismissDialogListener; nothing is sent until a button is pressed.
                new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("确认要解除教师与学校的绑定吗")
                        .setPositiveButton(R.string.buttonOK, new RetryLoadDialogListener(this))
                        .setNegativeButton(R.string.buttonCancle, new DismissDialogListener(this))
                        .create().show();
                break;

            case R.id.tv_send_message: // 发送私聊消息
                AppLogger.debug("TeacherDetailActivity---mTeacherInfo.account=" + teacherInfo.account);
                // With an IM account already known, the chat opens at once. Otherwise the account
                // is fetched first and stored in teacherInfo.account when it arrives, so a later
                // tap opens the chat directly.
                if (!TextUtils.isEmpty(teacherInfo.account)) {
                    P2PMessageActivity.start(TeacherDetailActivity.this, teacherInfo.account);
                } else {
                    showLoading(true);
                    sendRequest(new ImUserInfoRequest(teacherInfo.teacherId, teacherInfo.userType));

                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
        // A missing teacher or a negative id cannot be paged, so the pull gesture is ended without
        // a request.
        if (teacherInfo == null || teacherInfo.teacherId < 0) {
            refreshLayout.setLoading(false);
            return;
        }

        if (!allLoaded) {
            GetAllClassInfoRequest request = new GetAllClassInfoRequest(teacherInfo.teacherId);
            request.setPageNum(pageIndex++);
            request.setIsTeacher(TextUtils.equals("teacher", teacherInfo.userType));
            sendRequest(request);
            showLoading(true);
        } else {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        switch (requestCode) {
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                // Only classes this teacher created (beCreator) are kept. Paging goes by the size
                // of the page as the server sent it, before filtering.
                if (request instanceof GetAllClassInfoRequest) {
                    // Example: a later page of 10 classes, of which 3 were created by this
                    // teacher, keeps pageSize 10, so more pages may follow. A later page of 7 sets
                    // allLoaded even if none of its classes are kept.
                    List<ClassInfo> list = ((GetAllClassInfoRequest) request).getClassList();
                    int pageSize = list == null ? 0 : list.size();
                    if (list != null && !list.isEmpty()) {
                        Iterator<ClassInfo> iter = list.iterator();
                        while (iter.hasNext()) {
                            ClassInfo info = iter.next();
                            if (!info.beCreator) {
                                iter.remove();
                            }
                        }
                    }
                    // The first page becomes the list and is not checked against the page size of
                    // 10; only later pages can end paging that way.
                    if (classes == null) {
                        classes = list;
                    } else {
                        if (list != null && list.size() > 0) {
                            classes.addAll(list);
                        }
                        if (pageSize < 10) {
                            allLoaded = true;
                        }
                    }
                    // An empty result, the first page included, also ends paging so no further
                    // page is asked for.
                    if (classes == null || classes.size() <= 0) allLoaded = true;

                }
                handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
                break;
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
                break;

            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
                break;

            case Event.EVENT_REMOVE_BIND_SCHOOL_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_REMOVE_BIND_SCHOOL_SUCCESS);
                break;

            case Event.EVENT_REMOVE_BIND_SCHOOL_FAILD:
                handler.sendEmptyMessage(Event.EVENT_REMOVE_BIND_SCHOOL_FAILD);
                break;

            case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
                if (request instanceof ImUserInfoRequest) {
                    // Caches the IM account so that later message taps skip this lookup.
                    teacherInfo.account = ((ImUserInfoRequest) request).getAccount();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_SUCCESS);
                break;

            case Event.EVENT_GET_IM_USER_INFO_FAIL:
                handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
                break;

            case Event.EVENT_CHANGE_CLASS_TEACHER_SUCCESS:
                // Removing inside the for-each loop works only because the loop breaks right
                // after; continuing would make the iterator throw ConcurrentModificationException.
                for (ClassInfo info : classes) {
                    if (info.classId == currentClass.classId) {
                        classes.remove(info);
                        break;
                    }
                }
                handler.sendEmptyMessage(Event.EVENT_CHANGE_CLASS_TEACHER_SUCCESS);
                break;

            case Event.EVENT_CHANGE_CLASS_TEACHER_FAIL:
                handler.sendEmptyMessage(Event.EVENT_CHANGE_CLASS_TEACHER_FAIL);
                break;
            default:
                break;
        }
    }


    /**
     * Binds each kept class to a row with a subject icon, the class name, its grade with the
     * creation date as yy.MM.dd, and a change button.
     */
    public final class ClassListAdapter2 extends BaseAdapter {
        final TeacherDetailActivity detailActivity = TeacherDetailActivity.this;

        private List<ClassInfo> classes;
        private LayoutInflater inflater;
        SimpleDateFormat dateFormat;

        public ClassListAdapter2(Context context, List<ClassInfo> classes) {
            this.classes = classes;
            inflater = LayoutInflater.from(context);
            dateFormat = new SimpleDateFormat("yy.MM.dd", Locale.getDefault());
        }

        /**
         * Replaces the list reference rather than copying it, so later changes to that same list
         * show after the next notifyDataSetChanged.
         */
        public final void updateClasses(List<ClassInfo> classes) {
            this.classes = classes;
            notifyDataSetChanged();
        }

        public final int getCount() {
            // A null list counts as empty, so the ListView can be set up before any page arrives.
            return classes == null ? 0 : classes.size();
        }

        public final Object getItem(int position) {
            return classes.get(position);
        }

        public final long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across list changes.
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ClassInfo item_class = (ClassInfo) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_teacher_detail_list, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_class_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_class_name);
                holder.subjectTimeView = (TextView) convertView.findViewById(R.id.tv_class_subject_time);
                holder.changeView = (TextView) convertView.findViewById(R.id.tv_change);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A fresh listener is set on every bind, so a recycled row points at the class it now
            // shows and not the one it was made for.
            holder.changeView.setOnClickListener(new TeacherItemClickListener(this, item_class));

            String str = item_class.subjectName;
            ImageView imageView = holder.iconView;
            // Subjects are matched by their exact name; a name not in this chain, or null, gets
            // the Chinese icon.
            if ("粉丝".equals(str)) {
                imageView.setImageResource(R.drawable.fans);
            } else if ("语文".equals(str)) {
                imageView.setImageResource(R.drawable.select_chinese);
            } else if ("数学".equals(str)) {
                imageView.setImageResource(R.drawable.select_math);
            } else if ("英语".equals(str)) {
                imageView.setImageResource(R.drawable.select_english);
            } else if ("物理".equals(str)) {
                imageView.setImageResource(R.drawable.select_physics);
            } else if ("化学".equals(str)) {
                imageView.setImageResource(R.drawable.select_chemistry);
            } else if ("生物".equals(str)) {
                imageView.setImageResource(R.drawable.select_biology);
            } else if ("政治".equals(str)) {
                imageView.setImageResource(R.drawable.select_politics);
            } else if ("历史".equals(str)) {
                imageView.setImageResource(R.drawable.select_history);
            } else if ("地理".equals(str)) {
                imageView.setImageResource(R.drawable.select_geography);
            } else {
                imageView.setImageResource(R.drawable.select_chinese);
            }

            if (item_class != null) {
                holder.nameView.setText(item_class.className);
                // createTime is read as milliseconds since the epoch and formatted in the device's
                // default time zone.
                holder.subjectTimeView.setText(item_class.grade + " " + dateFormat.format(new Date(item_class.createTime)));
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the row tag so that recycled rows skip findViewById.
         */
        final class ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView subjectTimeView;
            public TextView changeView;
        }
    }

}
