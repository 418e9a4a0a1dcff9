/*
 * Class message board: loads a class's messages page by page into a pull-to-refresh list and lets
 * teachers post new messages or reply to one. onCreate fills the draft message with the current
 * user and the class id from the "clsId" extra, then shows a loading dialog and requests page 1.
 * Pulling down restarts at page 1 and clears the list, while pulling up requests the page held in
 * page. Tapping a row switches to reply mode and pre-fills the input with a "回复@name:" prefix,
 * which onClick strips before sending. onRequestFinished updates messages and page, then passes
 * each outcome to handler.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MessageInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassMessageRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SendMessageRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 班级留言板
 */
public class MessageBoardActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    ListView listView;
    MessageAdapter adapter;
    /**
     * MessageAdapter keeps this same list instance, so adding to it or clearing it here changes
     * what the adapter reads.
     */
    List<MessageInfo> messages = new ArrayList<MessageInfo>();
    SwipeRefreshLayout refreshLayout;

    private TextView backButton;

    private TextView titleView;

    EditText inputEdit;

    private LinearLayout bottomLayout;
    TextView sendButton;
    /**
     * Template for plain posts, filled once in onCreate with the sender fields and class id; each
     * plain send only overwrites content.
     */
    private MessageInfo draft = new MessageInfo();//草稿
    int replyMode = 1;//留言类型 1=只留言 2=回复留言
    /**
     * Set in onItemClick from the tapped row's tag; its sender becomes the receiver of the reply.
     */
    private MessageInfo replyTarget;//被回复的留言
    View emptyView;
    /**
     * The exact trimmed text written into the input when reply mode starts, used to check for and
     * strip the prefix.
     */
    private String replyPrefix;//回复前缀

    private UserInfo userInfo;

    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);
        // Avatars fall back to the studentself drawable when loading fails, and are cached in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.studentself).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("留言板");
        titleView.setVisibility(View.VISIBLE);
        bottomLayout = (LinearLayout) findViewById(R.id.message_board_bottom_ll);
        inputEdit = (EditText) findViewById(R.id.edit_tag_et);
        inputEdit.addTextChangedListener(textWatcher);
        listView = (ListView) findViewById(R.id.message_board_listview);
        listView.setOnItemClickListener(this);
        listView.setFocusable(false);
        emptyView = findViewById(R.id.empty_view_layout);
        sendButton = (TextView) findViewById(R.id.tv_send_leave_message);
        sendButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadWithoutScrollable(false);

        userInfo = getCurrentUser();
        // Only users of type "teacher" keep the input bar; anyone else has it hidden, and a null
        // user keeps it visible.
        if (userInfo != null && !"teacher".equals(userInfo.userType)) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (userInfo != null) {
            draft.senderId = userInfo.userId;
            draft.senderType = userInfo.userType;
            draft.senderName = userInfo.realName;
            // The header id is stored as text; getView later uses senderHeaderUrl either as a file
            // id or as a path to take a file name from.
            draft.senderHeaderUrl = String.valueOf(userInfo.headerUrlId);
        }
        // -1 when the extra is missing; requestMessages and every sent message use this class id.
        int clsId = getIntent().getIntExtra("clsId", -1);
        draft.classId = clsId;

        // The adapter gets the same messages list instance that onRequestFinished fills.
        adapter = new MessageAdapter(MessageBoardActivity.this, messages);
        listView.setAdapter(adapter);
        loadingDialog = DialogUtils.createLoadingDialog(this);
        loadingDialog.show();
        requestMessages();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Hides the soft keyboard first so it is closed before the screen finishes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_send_leave_message:
                // Same rule as the input bar: sending is allowed for teachers, or when no user is
                // known.
                if (userInfo == null || "teacher".equals(userInfo.userType)) {
                    ProtocolRequest request = null;
                    if (replyMode == 1) {
                        String content = inputEdit.getText().toString().trim();
                        // Input that is empty after trimming shows a toast and sends nothing.
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入留言信息");
                            return;
                        }
                        draft.content = content;
                        request = new SendMessageRequest(draft);
                    } else if (replyMode == 2) {
                        String content = inputEdit.getText().toString().trim();
                        int count = content.length();
                        // If the trimmed input is as long as the prefix from onItemClick, nothing
                        // was typed after it, so nothing is sent; for a two-character name the
                        // prefix "回复@" + name + ":" is 6 characters, and a 6-character input is
                        // rejected.
                        if (replyPrefix.length() == count) {
                            showToast("请填写回复的内容");
                            return;
                        } else {

                            // The prefix is cut off by its length from the start, so only the text
                            // typed after it is sent; the reply is a new MessageInfo addressed to
                            // the target's sender, leaving the shared draft untouched.
                            if (content.contains(replyPrefix)) {
                                content = content.substring(replyPrefix.length(),
                                        content.length());
                            }
                            MessageInfo message = new MessageInfo();
                            message.content = content;
                            message.receiverType = replyTarget.senderType;
                            message.receiverId = replyTarget.senderId;
                            message.receiverName = replyTarget.senderName;
                            if (userInfo != null) {
                                message.senderType = userInfo.userType;
                                message.senderId = userInfo.userId;
                                message.senderName = userInfo.realName;
                                message.senderHeaderUrl = String.valueOf(userInfo.headerUrlId);
                            }
                            message.classId = draft.classId;
                            request = new SendMessageRequest(message);

                            AppLogger.debug("--------content = " + message.content
                                    + " receiverType = " + message.receiverType);
                        }
                    }
                    sendRequest(request);
                    // Disabled right after sending, so a second tap cannot send the same text
                    // again while the request is pending.
                    sendButton.setEnabled(false);
                }
                break;
        }
    }

    /** Back to a plain post: no reply target, an empty input. */
    final void resetReplyState() {
        replyMode = 1;
        replyTarget = null;
        inputEdit.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        replyMode = 2;
        // The tapped message comes from the tag_first tag set in MessageAdapter.getView, not from
        // the position.
        replyTarget = (MessageInfo) view.getTag(R.id.tag_first);
        inputEdit.setText("回复@" + replyTarget.senderName + ":");
        // The prefix is saved trimmed, because onClick compares it with the trimmed input; the
        // cursor goes to the end so typing follows the prefix.
        replyPrefix = inputEdit.getText().toString().trim();
        inputEdit.setSelection(inputEdit.getText().length());
        InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEdit, 0);
    }

    Dialog loadingDialog;

    private void requestMessages() {
        // The page number comes from page, which onRequestFinished advances after each non-empty
        // page.
        ClassMessageRequest request = new ClassMessageRequest(draft.classId, userInfo);
        request.setPageNum(page);
        sendRequest(request);
    }

    @Override
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Refresh starts over at page 1, and the old messages are cleared so the first page is not
        // appended after them.
        page = 1;
        lastPageSize = 0;
        if (messages.size() > 0) {
            messages.clear();
        }
        requestMessages();
    }

    @Override
    public final void onLoadMore2() {
        refreshLayout.setLoading(true);
        // Load-more keeps page as it is; after the last non-empty page, page already points at the
        // next one.
        lastPageSize = 0;
        requestMessages();
    }

    private int page = 1;
    /**
     * Size of the latest page received; reset to 0 when a refresh or load-more starts, and left at
     * 0 if the response is not a ClassMessageRequest.
     */
    int lastPageSize;
    private Handler handler = new MessageBoardHandler(this);

    /**
     * Created at construction, so it exists when onCreate registers it on the input.
     */
    private TextWatcher textWatcher = new MessageBoardTextWatcher(this);

    @Override
    public final void onRequestFinished(int contextId, ProtocolRequest request) {
        switch (contextId) {
            case Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_SUCCESS:
                List<MessageInfo> list = new ArrayList<MessageInfo>();
                if (request instanceof ClassMessageRequest) {
                    // Pages are appended in arrival order, and page grows only on a non-empty
                    // page: page 1 with 10 messages moves page to 2, while an empty page 2 leaves
                    // page at 2, so the next load asks for page 2 again.
                    list = ((ClassMessageRequest) request).getMessages();
                    lastPageSize = list.size();
                    if (list.size() > 0) {
                        messages.addAll(list);
                    }
                }
                if (lastPageSize > 0) {
                    page++;
                }
                AppLogger.debug("-----------page = " + page);
                handler.sendEmptyMessage(Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_SUCCESS);
                break;
            case Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD);
                break;
            case Event.EVENT_SEND_MESSAGE_SUCCESS:
                if (request instanceof SendMessageRequest) {
                    MessageInfo messageInfo = ((SendMessageRequest) request).getParsedMessage();
                    if (messageInfo != null) {
                        // The sent message, as parsed from the response, goes to the top of the
                        // list; nothing is added when parsing gives null.
                        messages.add(0, messageInfo);
                    }
                }
                handler.sendEmptyMessage(Event.EVENT_SEND_MESSAGE_SUCCESS);
                break;
            case Event.EVENT_SEND_MESSAGE_FAILD:
                handler.sendEmptyMessage(Event.EVENT_SEND_MESSAGE_FAILD);
                break;
        }
    }


    /**
     * Row views cached on each converted view through setTag, so a reused row skips the
     * findViewById calls.
     */
    private static final class ViewHolder {
        TextView nameView;

        TextView contentView;

        TextView timeView;

        CircleImageView avatarView;
    }

    /**
     * 留言适配器
     */
    final class MessageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;

        private List<MessageInfo> messages;

        public MessageAdapter(Context context, List<MessageInfo> messages) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.messages = messages;
        }

        @Override
        public final int getCount() {
            // A null list and an empty list both count as zero rows.
            if (messages != null && messages.size() > 0) {
                return messages.size();
            } else {
                return 0;
            }
        }

        @Override
        public final Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            MessageInfo messageInfo = (MessageInfo) getItem(position);
            // A row is inflated only when none is recycled; a recycled row brings its holder back
            // through getTag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_message_board, null);
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.message_sender_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.message_sender);
                holder.contentView = (TextView) convertView.findViewById(R.id.message_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.send_time);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (messageInfo != null) {
                String urlStr = "";
                // Students' avatars come from the cover download address plus only the file name
                // of senderHeaderUrl; everyone else's come from the file download endpoint with
                // senderHeaderUrl as file_id. Student text is black, other senders' text uses the
                // app color.
                if (!TextUtils.isEmpty(messageInfo.senderType)
                        && "student".equals(messageInfo.senderType)) {
                    urlStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                            + FileUtils.getFileName(messageInfo.senderHeaderUrl);
                    ImageLoader.getInstance().displayImage(urlStr, holder.avatarView, imageOptions);
                    holder.contentView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    urlStr = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
                            + messageInfo.senderHeaderUrl;
                    ImageLoader.getInstance().displayImage(urlStr, holder.avatarView, imageOptions);
                    holder.contentView.setTextColor(getResources().getColor(R.color.app_color));
                }

                holder.nameView.setText(messageInfo.senderName);
                SimpleDateFormat formatter = new SimpleDateFormat("M.d HH:mm",
                        Locale.ENGLISH);
                // sendTime is read as epoch milliseconds and shown as month and day without zero
                // padding, then 24-hour hours and minutes.
                String time = formatter.format(new Date(messageInfo.sendTime));
                holder.timeView.setText(time);
                // A non-empty receiverType marks a reply, shown with the same "回复@name:" prefix
                // used when composing one.
                if (!TextUtils.isEmpty(messageInfo.receiverType)) {
                    String replyStr = "回复@" + messageInfo.receiverName + ":" + messageInfo.content;
                    holder.contentView.setText(replyStr);
                } else {
                    holder.contentView.setText(messageInfo.content);
                }
            }
            // Both tags are set on every pass: the holder for reuse, the message for onItemClick.
            convertView.setTag(holder);
            convertView.setTag(R.id.tag_first, messageInfo);
            return convertView;
        }
    }
}
