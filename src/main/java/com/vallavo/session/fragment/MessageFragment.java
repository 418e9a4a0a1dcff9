/*
 * Base chat screen for one session, built from a message list panel and an input panel that share
 * one root view and Container. onCreateView inflates the layout; onActivityCreated then reads
 * account, session type, anchor message and customization from the arguments, builds both panels
 * and registers the incoming-message and receipt observers, so the panels exist before those
 * observers fire. While resumed, the session is marked as the chatting account and volume keys
 * drive the voice call stream; onPause clears the mark and stops media playback, and onDestroy
 * tears down the list panel and unregisters the observers. Sending goes through canSendMessage,
 * which subclasses override to refuse.
 */
package com.vallavo.session.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.vallavo.common.fragment.TFragment;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.module.Container;
import com.vallavo.module.ModuleProxy;
import com.vallavo.module.input.InputPanel;
import com.vallavo.module.list.MessageListPanel;
import com.vallavo.session.SessionCustomization;
import com.vallavo.session.actions.BaseAction;
import com.vallavo.session.actions.CameraAction;
import com.vallavo.session.actions.FriendCardAction;
import com.vallavo.session.actions.GuessAction;
import com.vallavo.session.actions.ImageAction;
import com.vallavo.session.actions.LocationAction;
import com.vallavo.session.actions.MiaojiangAction;
import com.vallavo.session.actions.MicLibraryAction;
import com.vallavo.session.actions.MicroCourseAction;
import com.vallavo.session.actions.RecommendClassAction;
import com.vallavo.session.actions.SnapChatAction;
import com.vallavo.session.actions.VideoAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面基类
 */
public class MessageFragment extends TFragment implements ModuleProxy {

    /**
     * Set in onCreateView and shared by both panels, so setupPanel and resetSession must run after
     * inflation.
     */
    private View rootView;

    // modules
    protected MessageListPanel messageListPanel;
    /**
     * Both panels stay null until setupPanel or resetSession creates them; later calls reuse them
     * through reload, and the lifecycle methods dereference them unchecked.
     */
    protected InputPanel inputPanel;

    // data
    protected String account; // 聊天对象的ID，如果是单聊，为用户帐号，如果是群聊，为群帐号
    protected SessionTypeEnum sessionType; // 聊天类型：单聊、群组、聊天室

    // data
    private SessionCustomization customization; // 定制

    /**
     * ***************************** life cycle *******************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before registerObservers so the observers never reach a null messageListPanel.
        parseIntent();
        registerObservers(true);

        if (customization != null) {
            // 背景
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the input panel first, then to the message list.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy
        messageListPanel.onDestroy();
        // The observer fields are the same instances registered earlier, which lets the false flag
        // remove them.
        registerObservers(false);
    }

    @Override
    public void onPause() {
        // While paused no session is the chatting account; onResume sets account and sessionType
        // again.
        super.onPause();
        // incoming
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();

        // Stops all playback through the shared MediaPlayback instance once the chat leaves the
        // foreground.
        com.vallavo.session.media.MediaPlayback.getInstance().stopAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageListPanel.onSessionResumed();
        // incoming
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        // Volume keys drive the voice call stream while the chat is shown; onPause does not reset
        // this.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * ************************* 观察者 ****************************
     */

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMessageReceipt(messageReceiptObserver, register);
    }

    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Null or empty batches are dropped before the list is touched.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);
            // Runs once, after the whole batch has been added.
            messageListPanel.afterIncomingMessages();
        }
    };

    /**
     * 消息回执监听
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // 不管是否是自己的消息，只要是MessageReceipt都刷下界面。
            refreshReceipts();
        }
    };

    public final void refreshReceipts() {
        messageListPanel.refreshReceipts();
    }

    public final void scrollToBottom() {
        messageListPanel.scrollToBottom();
    }

    /**
     * ******************** 菜单 ********************
     */

    @Override
    public final boolean isInputCollapsed() {
        return !inputPanel.isExpanded();
    }

    @Override
    public final void collapseInput() {
        inputPanel.collapse(false);
    }

    /**
     * ************************* 发送消息 **********************************
     */

    // 是否允许发消息
    protected boolean canSendMessage() {
        // Always true here; TeamMessageFragment overrides it to refuse when no team is set or
        // isMyTeam is false.
        return true;
    }

    /**
     * 发送消息后，更新本地消息列表
     *
     * @param message
     */
    @Override
    public final boolean sendMessage(IMMessage message) {
        // When canSendMessage refuses, the message is neither sent nor added to the list, and
        // false tells the caller.
        if (canSendMessage()) {
            // send message to server and save to db
            NIMClient.getService(MsgService.class).sendMessage(message, false);

            // show it in list
            messageListPanel.onMsgSend(message);
            return true;
        } else {
            return false;
        }
    }

    public final boolean handleBackPressed() {
        // The first step that handles back consumes it: collapsing the input panel, then the list;
        // false leaves it to the caller, and handleBackKey repeats the same steps.
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    private void parseIntent() {
        // getArguments must be set with account and type; anchor and customization may be absent
        // and then stay null.
        account = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        customization = (SessionCustomization) getArguments().getSerializable("customization");
        setupPanel(anchor);
    }

    /**
     * Switches to another session while keeping both panels and their views; the list reloads
     * without an anchor, and an existing input panel only receives customization, so actions from
     * buildActions stay as built for the first session.
     */
    public final void resetSession(String account, SessionTypeEnum sessionType) {
        this.account = account;
        this.sessionType = sessionType;
        // The Container hands the activity, account, type and this fragment as ModuleProxy to the
        // panels.
        Container container = new Container(getActivity(), this.account, this.sessionType, this);
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(container, rootView, null);
        } else {
            messageListPanel.reload(container, null);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, buildActions());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
    }

    private void setupPanel(IMMessage anchor) {
        Container container = new Container(getActivity(), account, sessionType, this);
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(container, rootView, anchor);
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, buildActions());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
    }

    /**
     * A P2P chat whose cached user info has a pupilId extension gets 11 built-in actions, the
     * three below first; any other chat gets the 8 from MicLibraryAction on, and customization
     * actions always come last.
     */
    private List<BaseAction> buildActions() {
        List<BaseAction> actions = new ArrayList<>();
        // 添加秒酱按钮
        if (sessionType == SessionTypeEnum.P2P) {
            // Only the local cache is consulted; a user missing from it, or one without an
            // extension map, gets no extra actions.
            NimUserInfo info = UserInfoCache.getInstance().getUserInfo(account);
            boolean showAction = false;
            if (info!=null && info.getExtensionMap()!=null) {
                // Only the presence of the pupilId key counts, not its value.
                if (info.getExtensionMap().containsKey("pupilId"))
                    showAction = true;
            }

            if (showAction) {
                actions.add(new MiaojiangAction());
                actions.add(new MicroCourseAction());
                actions.add(new RecommendClassAction());
            }
        }
        actions.add(new MicLibraryAction());    // 添加题库按钮
        actions.add(new FriendCardAction());

        actions.add(new ImageAction());
        actions.add(new CameraAction());
        actions.add(new VideoAction());
        actions.add(new LocationAction());
        actions.add(new GuessAction());
        actions.add(new SnapChatAction());

        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /**
     * ****************************** 业务处理 ****************************************
     */

    @Override
    public final void reloadMessages() {
        messageListPanel.refreshMessages();
        messageListPanel.loadMessages();
    }

    public final boolean handleBackKey() {
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }
}
