/*
 * Runs the message board for one micro course: a list of comments under two header views (a
 * padding view and a student preview block), plus a bottom ViewAnimator that switches between the
 * text input and the share, send and delete actions. onCreateView inflates rootView once, and
 * onActivityCreated then wires the views and the adapter and fills draftMessage from the current
 * user. setMicroCourseInfo stores the course, asks for comment page 1 and starts loading the cover
 * image. Network results come back through onRequestFinished, which stores each payload in a field
 * and then posts only an event code to handler. Refresh and load-more are also queued on that
 * handler.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MicroCourseConfirmActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MessageInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.GetStuListByMicroCourseRequest;
import com.zennoza.teacher.network.request.MicCommentListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SendMessageRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.ShareDialog2;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Listens for clicks on the bottom bar and send button, and for list item clicks, and takes
 * pull-to-refresh and load-more callbacks from the SwipeRefreshLayout.
 */
public class MicroCourseMessageBoxFragmentNew extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener{
    /**
     * Kept across onCreateView calls so the layout is inflated only once for each fragment
     * instance.
     */
    private View rootView;

    private View includeHeaderView;

    private View titleBar;

    /**
     * 留言板页面
     */
    Activity activity;

    /**
     * 展示留言信息
     */
    private ListView listView;

    EditText inputEdit;

    MessageAdapter adapter;
    /**
     * 所有的留言信息
     */
    List<MessageInfo> messages = new ArrayList<MessageInfo>();

    /**
     * 显示在list中的留言信息
     */
    List<MessageInfo> displayedMessages = new ArrayList<MessageInfo>();
    /**
     * Starts at 0; nothing in this class changes it.
     */
    private int loadOffset = 0;
    /**
     * 班级Id
     */
    int classId = 0;
    /**
     * Read from the arguments, where it defaults to -1 if the key is missing; it stays 0 when
     * there are no arguments. Only a value above 0 makes loadStudents use the study-plan request.
     */
    int studyPlanId = 0;
    TextView classStuCountTv;
    /**
     * When true, onActivityCreated puts the bottom animator on child 0 and hides the switch to the
     * tips panel.
     */
    private boolean hideShareLayout;
    LinearLayout previewContainer;
    private View deleteLayout;

    /**
     * 回复的模式
     */
    private int replyMode = 1;
    /**
     * The message taken from the tapped row's tag_first tag in onItemClick.
     */
    private MessageInfo replyTarget;
    /**
     * The trimmed reply prefix, such as "回复@name:", as it was put into the input box.
     */
    private String replyText;

    /**
     * 草稿留言信息
     */
    private MessageInfo draftMessage = new MessageInfo();
    private UserInfo currentUser;

    private ViewAnimator bottomAnimator;

    private TextView inputSwitchTv;
    private TextView tipsSwitchTv;

    /**
     * Caches the row's child views; it is stored as the row view's plain tag.
     */
    private static final class ViewHolder {
        CircleImageView avatar;
        TextView senderName;
        TextView content;
        TextView sendTime;
    }
    /**
     * Keeps the list reference it is given (displayedMessages), so changes to that list appear
     * after notifyDataSetChanged.
     */
    final class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<MessageInfo> items;
        private Context context;
        public MessageAdapter(Context context, List<MessageInfo> items) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.items = items;
        }
        @Override
        public final int getCount() {
            // A null list counts as empty rather than throwing.
            return this.items == null ? 0 : this.items.size();
        }
        @Override
        public final Object getItem(int position) {
            return this.items.get(position);
        }
        @Override
        public final long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable when items are inserted or
            // removed.
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            MessageInfo msg = items.get(position);
            ViewHolder holder;
            // A recycled row supplies its holder through its tag. A view that has no tag yet gets
            // a fresh holder below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_message_board_for_mic_course, null);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            if (null == holder) {
                holder = new ViewHolder();
            }
            // The child views are looked up on every call, so the holder always refers to this
            // convertView's children.
            holder.avatar = (CircleImageView)convertView.findViewById(R.id.message_sender_icon);
            // Clears the recycled avatar before the new image loads, so the previous row's picture
            // does not show meanwhile.
            holder.avatar.reset();
            holder.senderName = (TextView)convertView.findViewById(R.id.message_sender);
            holder.content = (TextView)convertView.findViewById(R.id.message_content);
            holder.sendTime = (TextView)convertView.findViewById(R.id.send_time);

            if (null != msg) {
                if (!TextUtils.isEmpty(msg.senderHeaderUrl)) {
                    String uri;
                    // A teacher's header value is used as a file id with FILE_DOWNLOAD. Any other
                    // sender's value goes through FileUtils.getFileName and
                    // COVER_DOWNLOAD_ADDRESS.
                    if(!TextUtils.isEmpty(msg.senderType) && "teacher".equals(msg.senderType)) {
                        uri = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + msg.senderHeaderUrl;
                        ImageLoader.getInstance().displayImage(uri, holder.avatar, headerOptions);
                    } else {
                        uri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(msg.senderHeaderUrl);
                        ImageLoader.getInstance().displayImage(uri, holder.avatar, headerOptions);
                    }
                }
                holder.senderName.setText(msg.senderName);
                // A non-empty receiverType marks a reply. For example, receiverName "Li" and
                // content "ok" show as "回复@Li:ok".
                if (!TextUtils.isEmpty(msg.receiverType)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("回复@")
                            .append(msg.receiverName)
                            .append(":")
                            .append(msg.content);
                    holder.content.setText(builder.toString());
                } else {
                    holder.content.setText(msg.content);
                }
                // Teacher messages use the app colour; every other sender type uses the dark text
                // colour.
                if ("teacher".equals(msg.senderType)) {
                    holder.content.setTextColor(getResources().getColor(R.color.app_color));
                } else {
                    holder.content.setTextColor(getResources().getColor(R.color.black_2b));
                }
                // sendTime is read as epoch milliseconds and shown as month.day hour:minute.
                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
                String date = sdf.format(new Date(msg.sendTime));
                holder.sendTime.setText(date);
            }
            convertView.setTag(holder);
            // Stores the message under tag_first, and onItemClick reads it back from this tag.
            convertView.setTag(R.id.tag_first, msg);
            return convertView;
        }
    }

    SwipeRefreshLayout swipeRefresh;

    View emptyView;

    /**
     * 发送按钮
     */
    TextView sendButton;

    /**
     * Does nothing if the activity or input field is not set yet, or if the input has no window
     * token because it is not attached.
     */
    public final void hideKeyboard() {
        if(null != activity &&
                null != inputEdit) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if(null != imm &&
                    null != inputEdit.getWindowToken()) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                        0);
            }
        }
    }


    /**
     * Handles each clickable view by its id; any unknown id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button with this id opens MicroCourseConfirmActivity with action "send_exist",
            // passing the course's knowledge points and its courseId as a string.
            case R.id.message_board_bottom_delete:
                if(null == microCourse) {
                    showToast("未找到发送内容");
                    return;
                }
                Intent intent = new Intent(activity, MicroCourseConfirmActivity.class);
                intent.putExtra("action", "send_exist");
                intent.putExtra("knowledgePoints", microCourse.knowledgePoint);
                intent.putExtra("courseIds", String.valueOf(microCourse.courseId));
                startActivity(intent);
                break;
            // Shows a confirm dialog. Both button listeners receive this fragment.
            case R.id.message_board_bottom_del_mic:
                CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(activity);
                dialogBuilder.setTitle("提示")
                        .setMessage("确定删除微课？")
                        .setPositiveButton("确定", new MicroCourseConfirmClickListener(this))
                        .setNegativeButton("取消", new MicroCourseDismissClickListener(this));
                CustomAlertDialog dialog = dialogBuilder.create();
                dialog.show();
                break;
            // Both switch buttons move the ViewAnimator to its next child, so with two children
            // each tap toggles between input and tips.
            case R.id.message_board_change_to_input_tv:
                bottomAnimator.showNext();
                hideKeyboard();
                break;
            case R.id.message_board_change_to_tips_tv:
                bottomAnimator.showNext();
                hideKeyboard();
                break;
            // Sharing needs a course and a user, and the course's tempCanBeShared flag must be
            // set. For example, courseId 12 and schoolId 3 give the share base address followed by
            // "12&schoolId=3".
            case R.id.message_board_bottom_share:
                if(null != microCourse && null != currentUser) {
                    if (microCourse.tempCanBeShared) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(ProtocolAddressManager.instance().getShareMicroCourse())
                                .append(microCourse.courseId)
                                .append("&schoolId=")
                                .append(currentUser.schoolId);
                        String url = sb.toString();
                        ShareDialog2 dialog2 = new ShareDialog2(activity);
                        dialog2.setShareContent(url, microCourse.title, microCourse.description);
                        // A thumbnail is attached only if the course has a coverId and the cover
                        // bitmap has finished loading.
                        if (!TextUtils.isEmpty(microCourse.coverId)) {
                            if(null != coverBitmap) {
                                sb = new StringBuilder();
                                sb.append(ProtocolAddressManager.FILE_DOWNLOAD)
                                        .append("?file_id=")
                                        .append(microCourse.coverId);
                                dialog2.setThumbnail(coverBitmap);
                                dialog2.setThumbnailUrl(sb.toString());
                            }
                        }
                        dialog2.show();
                    } else {
                        showToast("该微课不能分享");
                    }
                } else {
                    showToast(getString(R.string.text_no_share_content_tips));
                }
                break;
            case R.id.btn_send_message:
                if(null == currentUser) {
                    showToast("没找到用户信息");
                } else {
                    if(null == microCourse) {
                        showToast("没找到微课 微课为null");
                    } else {
                        // Whitespace-only input is trimmed to empty and rejected before any
                        // request is made.
                        String txt = inputEdit.getText().toString().trim();
                        if(TextUtils.isEmpty(txt)) {
                            showToast("请输入留言信息");
                        } else {
                            draftMessage.content = txt;
                            draftMessage.courseId = microCourse.courseId;

                            SendMessageRequest request = new SendMessageRequest(draftMessage);
                            request.switchToMicComment();
                            sendRequest(request);
                            // The send button is disabled as soon as the request is queued.
                            sendButton.setEnabled(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Relies on rootView from onCreateView; every findViewById below would fail if rootView were
     * null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Cover images are cached on disk only, while avatars are cached in memory as well. Each
        // set of options has its own fallback image for a failed load.
        coverOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.studentself_simple)
                .build();

        headerOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.studentself)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();

        titleBar = rootView.findViewById(R.id.ctn_title_bar);
        titleBar.setVisibility(View.GONE);

        inputEdit = (EditText) rootView.findViewById(R.id.edit_tag_et);

        inputSwitchTv = (TextView) rootView.findViewById(R.id.message_board_change_to_input_tv);
        inputSwitchTv.setOnClickListener(this);

        tipsSwitchTv = (TextView) rootView.findViewById(R.id.message_board_change_to_tips_tv);
        tipsSwitchTv.setOnClickListener(this);

        sendButton = (TextView) rootView.findViewById(R.id.btn_send_message);
        sendButton.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.scroll);
        adapter = new MessageAdapter(activity, displayedMessages);

        // Replaces the initial comment list with an empty one before any results arrive.
        messages = new ArrayList<MessageInfo>();
        // The list gets no item click listener here, so this wiring does not call onItemClick.
        listView.setOnItemClickListener(null);
        emptyView = rootView.findViewById(R.id.empty_view_layout);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefresh.setOnLoadListener(this);
        // BOTH turns on pull-to-refresh (onRefresh) and pull-to-load-more (onLoadMore2).
        swipeRefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefresh.setLoadWithoutScrollable(false);

        Bundle bundle = getArguments();
        if (null != bundle) {
            classId = bundle.getInt("class_id", -1);
            studyPlanId = bundle.getInt("key_study_plan_id", -1);
            hideShareLayout = bundle.getBoolean("KEY_is_hide_share_layout", false);
        }

        // The sender name falls back to userName when realName is empty. The avatar id is stored
        // as a string and later used as a file_id for teacher senders.
        currentUser = getUserInfo();
        if(null != currentUser) {
            draftMessage.senderId = currentUser.userId;
            draftMessage.senderType = currentUser.userType;
            draftMessage.senderName = TextUtils.isEmpty(currentUser.realName)
                    ? currentUser.userName : currentUser.realName;
            draftMessage.senderHeaderUrl = String.valueOf(currentUser.headerUrlId);
        }
        draftMessage.classId = classId;

        classStuCountTv = (TextView)rootView.findViewById(R.id.class_stu_count_tv);

        rootView.findViewById(R.id.message_board_bottom_delete).setOnClickListener(this);
        rootView.findViewById(R.id.message_board_bottom_share).setOnClickListener(this);
        rootView.findViewById(R.id.message_board_bottom_del_mic).setOnClickListener(this);
        deleteLayout = rootView.findViewById(R.id.message_board_bottom_del_layout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Headers are added before setAdapter, which older Android versions require. Because of
        // the two headers, list positions are offset by 2 from adapter positions.
        View headerPadding = inflater.inflate(R.layout.padding, listView, false);
        listView.addHeaderView(headerPadding);
        includeHeaderView = inflater.inflate(R.layout.include_mic_course_stus, listView, false);
        listView.addHeaderView(includeHeaderView);
        listView.setAdapter(adapter);
        previewContainer = (LinearLayout)includeHeaderView
                .findViewById(R.id.preview_public_class_header_container);
        // Replaces the classStuCountTv lookup made on rootView earlier, so the header's view is
        // the one used.
        classStuCountTv = (TextView)includeHeaderView.findViewById(R.id.class_stu_count_tv);
        bottomAnimator = (ViewAnimator)rootView.findViewById(R.id.message_board_bottom_layout);
        AppLogger.debug("--MicroCourseMessageBoxFragmentNew---isHideShareLayout=" + hideShareLayout);
        if(hideShareLayout) {
            bottomAnimator.setDisplayedChild(0);
            tipsSwitchTv.setVisibility(View.GONE);
        }
        // Run last because deleteLayout has to be looked up first, and microCourse may already
        // have been set.
        refreshShareVisibility();
    }

    /**
     * Hides deleteLayout when the user or the course is unknown. A teacher sees it only for a
     * course whose userId matches their own; for example, user 5 viewing a course with userId 7
     * gets GONE. Any other user type sees it. The else branch uses deleteLayout without a null
     * check, so it must run after onActivityCreated.
     */
    final void refreshShareVisibility() {
        // 是否显示删除按钮
        if(null == currentUser ||
                null == microCourse) {
            if(null != deleteLayout) deleteLayout.setVisibility(View.GONE);
        } else {
            AppLogger.debug("--MicroCourseMessageBoxFragmentNew--initData----mMicroCourseInfo.userId=" + microCourse.userId);
            AppLogger.debug("--MicroCourseMessageBoxFragmentNew--initData----mUserInfo.userId=" + currentUser.userId);
            AppLogger.debug("--MicroCourseMessageBoxFragmentNew--initData----mUserInfo.userType=" + currentUser.userType);
            if(null != currentUser.userType &&
                    "teacher".equals(currentUser.userType)) {
                if(microCourse.userId != currentUser.userId) {
                    deleteLayout.setVisibility(View.GONE);
                }else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView点击回复
        replyMode = 2;
        // The message is read from the row's tag, not from position, so the two header offsets do
        // not matter.
        replyTarget = (MessageInfo)view.getTag(R.id.tag_first);
        inputEdit.setText("回复@" + replyTarget.senderName +":");
        replyText = inputEdit.getText().toString().trim();
        // Puts the cursor after the prefilled prefix so typing continues after it.
        inputEdit.setSelection(inputEdit.getText().length());

        // 显示软件盘
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
        // Switches to the input panel (child 0) so the field that was just filled is visible.
        bottomAnimator.setDisplayedChild(0);
    }

    /**
     * The scroll callbacks are wired only when the host activity implements
     * ObservableScrollViewCallbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_message_board_new, null);
        }
        Activity parentActivity = getActivity();
        final ObservableScrollViewCallbacks callbacks;
        ObservableListView scrollView = (ObservableListView) rootView.findViewById(R.id.scroll);

        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            callbacks = (ObservableScrollViewCallbacks) parentActivity;
            Bundle bundle = getArguments();
            if(null != bundle && bundle.containsKey("ARG_INITIAL_POSITION")) {
                // The scroll waits for a global layout pass, because before layout the list has no
                // measured rows to scroll to.
                final int initialPosition = bundle.getInt("ARG_INITIAL_POSITION", 0);
                // 布局完成后滚动到初始位置
                ScrollUtils.addOnGlobalLayoutListener(scrollView,
                        new MessageBoxScrollRunnable(this, scrollView, initialPosition));
            }

            // Lets the list hand touch events to the activity's root view group so that it can
            // intercept scrolling.
            scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));
            scrollView.setScrollViewCallbacks(callbacks);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also hides the keyboard, so it does not stay open over another
        // fragment.
        if(hidden) {
            hideKeyboard();
        }
    }

    /**
     * Reset to 1 by setMicroCourseInfo.
     */
    int pageIndex;
    /**
     * 当前显示的微课
     */
    private MicroCourseInfo pendingMicroCourse;

    /**
     * Posted 600 ms after each setMicroCourseInfo call.
     */
    private Runnable scrollRunnable = new MessageBoxRefreshRunnable(this);

    /**
     * 批量获取到的学生信息
     */
    List<StudentInfo> students;

    DisplayImageOptions coverOptions;
    private DisplayImageOptions headerOptions;

    /**
     * 当前显示的微课
     */
    MicroCourseInfo microCourse;

    /**
     * 微课封面
     */
    Bitmap coverBitmap;
    /**
     * The parsed sent message, stored before the send-success event is posted.
     */
    MessageInfo sentMessage;

    /**
     * 加载学生列表
     */
    final void loadStudents() {
        if (microCourse != null) {
            pendingPosition = 0;
            previewContainer.removeAllViews();
            if (studyPlanId > 0) {
                GetStuListByMicroCourseRequest request = new GetStuListByMicroCourseRequest(studyPlanId, classId);
                request.useStudyPlanMode();
                sendRequest(request);
            } else if (microCourse.courseId > 0) {
                sendRequest(new GetStuListByMicroCourseRequest(microCourse.courseId, classId));
            }
        }
    }

    /**
     * 结果回调
     * @param state 状态码
     * @param request 请求
     */
    @Override
    public final void onRequestFinished(int state, ProtocolRequest request) {
        switch (state) {
            case Event.EVENT_STU_LIST_BY_MICRO_COURSE_SUCCESS:
                students = ((GetStuListByMicroCourseRequest)request).getStudents();
                handler.sendEmptyMessage(Event.EVENT_STU_LIST_BY_MICRO_COURSE_SUCCESS);
                break;
            case Event.EVENT_STU_LIST_BY_MICRO_COURSE_FAIL:
                handler.sendEmptyMessage(Event.EVENT_STU_LIST_BY_MICRO_COURSE_FAIL);
                break;
            case Event.EVENT_MIC_COMMENT_SUCCESS:
                if (request instanceof MicCommentListRequest) {
                    messages = ((MicCommentListRequest)request).getMessages();
                }
                handler.sendEmptyMessage(Event.EVENT_MIC_COMMENT_SUCCESS);
                break;
            case Event.EVENT_SEND_MESSAGE_SUCCESS:
                if (request instanceof SendMessageRequest) {
                    sentMessage = ((SendMessageRequest)request).getParsedMessage();
                }
                handler.sendEmptyMessage(Event.EVENT_SEND_MESSAGE_SUCCESS);
                break;
            case Event.EVENT_SEND_MESSAGE_FAILD:
                handler.sendEmptyMessage(Event.EVENT_SEND_MESSAGE_FAILD);
                break;
            case Event.EVENT_MIC_COMMENT_FAIL:
                handler.sendEmptyMessage(Event.EVENT_MIC_COMMENT_FAIL);
                break;
            default:
                break;
        }
    }

    Handler handler = new MessageBoxHandler(this);
    /**
     * 设置微课
     * @param mc 微课信息
     */
    public final void setMicroCourseInfo(MicroCourseInfo mc) {
        this.microCourse = mc;
        AppLogger.debug("--MicroCourseMessageBoxFragmentNew--setMicroCourseInfo--mMicroCourseInfo=" + mc);

        pageIndex = 1;
        loadMessages(pageIndex);

        if(!TextUtils.isEmpty(microCourse.coverId)) {
            if(coverBitmap != null
                    && !coverBitmap.isRecycled()){
                coverBitmap.recycle();
                coverBitmap = null;
            }

            try {
                String uri = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + this.microCourse.coverId;
                ImageLoader.getInstance().loadImage(uri, new ImageSize(20, 20), new MessageBoxBitmapListener(this));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // scrollRunnable is posted again on each call, 600 ms later.
        handler.postDelayed(scrollRunnable, 600);
        pendingMicroCourse = mc;
    }

    /**
     * 消息列表界面中加载数据的方法
     * @param pageIndex
     */
    public final void loadMessages(int pageIndex) {

        if(pageIndex <= 1) {
            hasMore = false;
            if (displayedMessages.size() > 0) {
                displayedMessages.clear();
                adapter.notifyDataSetChanged();
            }
        }
        //获取微课留言
        if(microCourse != null)
            sendRequest(new MicCommentListRequest(microCourse.courseId, pageIndex));
    }

    boolean hasMore;

    /**
     * Reset to 0 by loadStudents before the student previews are rebuilt.
     */
    int pendingPosition;

    @Override
    public final void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Queues the load-more task on handler instead of running it inside the layout callback.
     */
    @Override
    public void onLoadMore2() {
        handler.post(new MicroCourseLoadMoreTask(this));
    }

    @Override
    public void onRefresh() {
        handler.post(new MicroCourseRefreshTask(this));
    }

    private Dialog dialog;
    /**
     * Dismisses and drops the dialog only while it is showing; a dialog that is not showing is
     * kept.
     */
    public final void dismissDialog() {
        if(null != dialog &&
                dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 关闭的时候需要关闭软件盘
     */
    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }
}
