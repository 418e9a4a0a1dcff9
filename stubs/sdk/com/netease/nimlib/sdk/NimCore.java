/*
 * Stand-in for the NIM IM SDK (no registry serves it): the engine behind its services. It keeps
 * no IM state of its own: it asks the IM part of the stub server (/im/... at the `teacher.server`
 * setting), answers calls in the calling thread and hands results to callbacks and observers on
 * the main thread. While an account is signed in, a background poll fetches the messages that
 * other accounts send to it and, as the SDK's sync does, tells the friend observers how its friend
 * list changed since the last poll (friends the server added or dropped, e.g. a request accepted).
 */
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimCore implements AuthService, MsgService, MsgServiceObserve, SystemMessageService, SystemMessageObserver,
        FriendService, FriendServiceObserve, TeamService, UserService {
    private static final long POLL_MS = 300;
    private static NimCore instance;

    final Context context;
    final SDKOptions options;
    volatile boolean notify = true;
    private volatile String account;
    private volatile Thread poller;
    private String chatting = MSG_CHATTING_ACCOUNT_NONE;
    private MsgAttachmentParser parser;
    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<SystemMessage>> systemObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<FriendChangedNotify>> friendObservers = new CopyOnWriteArrayList<>();
    /** The friends as last seen (account to friend); null until the first poll. */
    private volatile Map<String, Friend> friendsSeen;

    private NimCore(Context context, SDKOptions options) {
        this.context = context;
        this.options = options;
    }

    /** A new start (each app start, each test) begins clean: the last one's account and poll end. */
    static synchronized void start(Context context, LoginInfo info, SDKOptions options) {
        if (instance != null) {
            instance.logout();
        }
        instance = new NimCore(context, options == null ? new SDKOptions() : options);
        if (info != null) {
            instance.login(info);
        }
    }

    public static synchronized NimCore get() {
        if (instance == null) {
            instance = new NimCore(null, new SDKOptions());
        }
        return instance;
    }

    /** The signed-in account, null while none is. */
    public static String account() {
        return get().account;
    }

    /** Turns an attachment's JSON back into one; custom ones go through the parser the app registered. */
    public static MsgAttachment parseAttachment(MsgTypeEnum type, String json) {
        FileAttachment file;
        switch (type) {
            case image:
                file = new ImageAttachment();
                break;
            case video:
                file = new VideoAttachment();
                break;
            case audio:
                file = new AudioAttachment();
                break;
            case file:
                file = new FileAttachment();
                break;
            case location:
                return new LocationAttachment(json);
            case notification:
                return new NotificationAttachment(json);
            case custom:
                MsgAttachmentParser p = get().parser;
                return p == null ? null : p.parse(json);
            default:
                return null;
        }
        try {
            file.load(new org.json.JSONObject(json));
        } catch (org.json.JSONException e) {
            return null;
        }
        return file;
    }

    // ---------------------------------------------------------------- auth

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return run(() -> {
            call("/im/login", "accid", info.getAccount(), "token", info.getToken());
            account = info.getAccount();
            startPolling();
            return info;
        });
    }

    @Override
    public void logout() {
        account = null;
        friendsSeen = null;
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
        users.clear();
    }

    private void startPolling() {
        final String me = account;
        Thread t = new Thread(() -> {
            while (me.equals(account) && poller == Thread.currentThread()) {
                try {
                    receive(me, (JSONObject) call("/im/inbox", "accid", me));
                    pollFriends(me);
                } catch (Exception e) {
                    // the server may be gone for a moment: ask again
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "nim-poll");
        t.setDaemon(true);
        Thread old = poller;
        poller = t;
        if (old != null) {
            old.interrupt();
        }
        t.start();
    }

    private void receive(final String me, JSONObject inbox) {
        final List<IMMessage> messages = new ArrayList<>();
        for (Object row : inbox.getJSONArray("messages")) {
            messages.add(message((JSONObject) row, me));
        }
        final List<SystemMessage> system = new ArrayList<>();
        for (Object row : inbox.getJSONArray("system")) {
            JSONObject r = (JSONObject) row;
            system.add(new SystemMessage(SystemMessageType.valueOf(r.getString("type")), r.getString("from")));
        }
        if (messages.isEmpty() && system.isEmpty()) {
            return;
        }
        post(() -> {
            if (!me.equals(account)) {
                return;
            }
            if (!messages.isEmpty()) {
                for (Observer<List<IMMessage>> o : receiveObservers) {
                    o.onEvent(messages);
                }
                notifyIncoming(messages);
            }
            for (SystemMessage s : system) {
                for (Observer<SystemMessage> o : systemObservers) {
                    o.onEvent(s);
                }
            }
        });
    }

    /** A status-bar notification for messages outside the chat on screen, as the app configured it. */
    private void notifyIncoming(List<IMMessage> messages) {
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        if (!notify || config == null || context == null) {
            return;
        }
        for (IMMessage m : messages) {
            if (m.getSessionId().equals(chatting)) {
                continue;
            }
            String nick = m.getFromAccount();
            if (options.userInfoProvider != null) {
                String name = options.userInfoProvider.getDisplayNameForMessageNotifier(nick, m.getSessionId(), m.getSessionType());
                nick = name != null ? name : nick;
            }
            MessageNotifierCustomization custom = options.messageNotifierCustomization;
            String text = custom == null ? null : custom.makeNotifyContent(nick, m);
            String ticker = custom == null ? null : custom.makeTicker(nick, m);
            if (text == null) {
                text = m.getContent() != null ? m.getContent() : m.getPushContent();
            }
            Notification.Builder b = new Notification.Builder(context).setSmallIcon(config.notificationSmallIconId).setAutoCancel(true)
                    .setContentTitle(config.titleOnlyShowAppName ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : nick)
                    .setContentText(config.hideContent ? null : text)
                    .setTicker(ticker).setLights(config.ledARGB, config.ledOnMs, config.ledOffMs)
                    .setDefaults(config.vibrate ? Notification.DEFAULT_VIBRATE : 0);
            if (config.ring && config.notificationSound != null) {
                b.setSound(Uri.parse(config.notificationSound));
            }
            if (config.notificationEntrance != null) {
                b.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, config.notificationEntrance),
                        PendingIntent.FLAG_UPDATE_CURRENT));
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(m.getSessionId().hashCode(), b.build());
        }
    }

    // ---------------------------------------------------------------- messages

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage m, boolean resend) {
        // In this stub the attachment upload and the send both finish before sendMessage returns,
        // and resend changes nothing; the NIM SDK returns at once and sends in the background, so
        // here the message status is already final when the future comes back.
        m.setStatus(MsgStatusEnum.sending);
        Call<Void> c = run(() -> {
            MsgAttachment a = m.getAttachment();
            if (a instanceof FileAttachment && ((FileAttachment) a).getUrl() == null && ((FileAttachment) a).getPath() != null) {
                m.setAttachStatus(AttachStatusEnum.transferring);
                File f = new File(((FileAttachment) a).getPath());
                JSONObject up = (JSONObject) envelope(http(server() + "/im/upload?name=" + URLEncoder.encode(f.getName(), "UTF-8"),
                        "application/octet-stream", Files.readAllBytes(f.toPath())));
                ((FileAttachment) a).setUrl(up.getString("url"));
                m.setAttachStatus(AttachStatusEnum.transferred);
            }
            CustomMessageConfig config = m.getConfig();
            call("/im/send", "from", account, "to", m.getSessionId(), "sessionType", m.getSessionType(), "msgType", m.getMsgType(),
                    "content", m.getContent(), "attach", a == null ? null : a.toJson(true), "pushContent", m.getPushContent(),
                    "remoteExt", m.getRemoteExtension() == null ? null : JSON.toJSONString(m.getRemoteExtension()),
                    "uuid", m.getUuid(), "time", m.getTime(), "history", config == null || config.enableHistory);
            return null;
        });
        m.setStatus(c.ok() ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (m.getAttachStatus() == AttachStatusEnum.transferring) {
            m.setAttachStatus(AttachStatusEnum.fail);
        }
        statusChanged(m);
        return c;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // This stub keeps only the account and ignores sessionType, so a team chat and a P2P chat
        // whose ids are equal both count as the one on screen; the NIM SDK tells them apart by
        // session type.
        chatting = account;
    }

    @Override
    public void deleteChattingHistory(IMMessage m) {
        // Here the deletion is asked of the server for the signed-in account, and its outcome is
        // dropped; the NIM SDK's deleteChattingHistory removes the local record only.
        send("/im/delete", "accid", account, "uuid", m.getUuid());
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(final IMMessage m, boolean thumb) {
        // This stub ignores thumb and always fetches the whole file, and it reports progress only
        // while writing the already downloaded bytes to disk, in 64 KiB steps; the NIM SDK fetches
        // a thumbnail when thumb is true and reports progress during the transfer.
        m.setAttachStatus(AttachStatusEnum.transferring);
        Call<Void> c = run(() -> {
            FileAttachment a = (FileAttachment) m.getAttachment();
            File local = localFile(m);
            byte[] data = http(a.getUrl(), null, null);
            try (OutputStream out = new FileOutputStream(local)) {
                for (int done = 0; done < data.length; ) {
                    int n = Math.min(64 * 1024, data.length - done);
                    out.write(data, done, n);
                    done += n;
                    final AttachmentProgress p = new AttachmentProgress(m.getUuid(), done, data.length);
                    post(() -> {
                        for (Observer<AttachmentProgress> o : progressObservers) {
                            o.onEvent(p);
                        }
                    });
                }
            }
            a.setPath(local.getPath());
            return null;
        });
        m.setAttachStatus(c.ok() ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        statusChanged(m);
        return c;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(final IMMessage anchor, final QueryDirectionEnum direction, final int limit,
                                                                final boolean asc) {
        // Unlike the NIM SDK, which reads the local message store, this stub asks the server for
        // the whole session on every query and filters and trims it here.
        return run(() -> {
            boolean old = direction == QueryDirectionEnum.QUERY_OLD;
            long t = anchor.getTime();
            List<IMMessage> out = new ArrayList<>();
            for (IMMessage m : history(anchor)) {
                if (old ? t == 0 || m.getTime() < t : m.getTime() > t) {
                    out.add(m);
                }
            }
            if (out.size() > limit) {
                out = new ArrayList<>(old ? out.subList(out.size() - limit, out.size()) : out.subList(0, limit));
            }
            if (!asc) {
                Collections.reverse(out);
            }
            return out;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(final MsgTypeEnum type, final IMMessage anchor, final int limit) {
        return run(() -> {
            List<IMMessage> all = history(anchor);
            List<IMMessage> out = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                IMMessage m = all.get(i);
                if (m.getMsgType() == type && (anchor.getTime() == 0 || m.getTime() < anchor.getTime())) {
                    out.add(m);
                }
            }
            return out;
        });
    }

    /** The anchor's session as the signed-in account sees it, oldest first. */
    private List<IMMessage> history(IMMessage anchor) throws Exception {
        String me = account;
        List<IMMessage> out = new ArrayList<>();
        JSONArray rows = (JSONArray) call("/im/history", "accid", me, "session", anchor.getSessionId(), "sessionType", anchor.getSessionType());
        for (Object row : rows) {
            out.add(message((JSONObject) row, me));
        }
        return out;
    }

    /** A message row of the server, as the account sees it. */
    private IMMessage message(JSONObject row, String me) {
        String from = row.getString("from");
        SessionTypeEnum sessionType = SessionTypeEnum.valueOf(row.getString("sessionType"));
        String session = sessionType == SessionTypeEnum.P2P && !from.equals(me) ? from : row.getString("to");
        MsgTypeEnum type = MsgTypeEnum.valueOf(row.getString("msgType"));
        MsgDirectionEnum direct = from.equals(me) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        IMMessage m = new IMMessage(row.getString("uuid"), session, sessionType, from, direct, type, row.getString("content"), row.getLongValue("time"), MsgStatusEnum.success);
        String attach = row.getString("attach");
        if (!TextUtils.isEmpty(attach)) {
            m.setAttachment(parseAttachment(type, attach));
        }
        if (m.getAttachment() instanceof FileAttachment && context != null && localFile(m).isFile()) {
            ((FileAttachment) m.getAttachment()).setPath(localFile(m).getPath());
            m.setAttachStatus(AttachStatusEnum.transferred);
        }
        String ext = row.getString("remoteExt");
        if (!TextUtils.isEmpty(ext)) {
            m.setRemoteExtension(JSON.parseObject(ext));
        }
        m.setPushContent(row.getString("pushContent"));
        return m;
    }

    /** Where a message's downloaded attachment is kept. */
    private File localFile(IMMessage m) {
        File dir = options.sdkStorageRootPath == null ? null : new File(options.sdkStorageRootPath);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(context.getCacheDir(), "nim");
            dir.mkdirs();
        }
        return new File(dir, m.getUuid());
    }

    private void statusChanged(final IMMessage m) {
        post(() -> {
            for (Observer<IMMessage> o : statusObservers) {
                o.onEvent(m);
            }
        });
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    /**
     * Nothing in this stub ever calls the receipt observers, so registering one has no effect; the
     * NIM SDK calls them when a P2P peer has read the account's messages.
     */
    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    @Override
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        observe(systemObservers, observer, register);
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    @Override
    public int querySystemMessageUnreadCountByType(List<SystemMessageType> types) {
        return block(() -> ((Number) call("/im/sysmsg/unread", "accid", account, "types", TextUtils.join(",", types))).intValue(), 0);
    }

    @Override
    public void resetSystemMessageUnreadCountByType(List<SystemMessageType> types) {
        send("/im/sysmsg/reset", "accid", account, "types", TextUtils.join(",", types));
    }

    // ---------------------------------------------------------------- friends

    @Override
    public List<Friend> getFriends() {
        // The NIM SDK answers getFriends from its local cache; this stub sends a blocking request
        // each time, on the calling thread, and gives an empty list on any failure, so
        // getFriendAccounts, getFriendByAccount and isMyFriend each cost one request too.
        return block(() -> {
            List<Friend> out = new ArrayList<>();
            for (Object row : (JSONArray) call("/im/friends", "accid", account)) {
                out.add(new Friend((JSONObject) row));
            }
            return out;
        }, new ArrayList<Friend>());
    }

    @Override
    public List<String> getFriendAccounts() {
        List<String> out = new ArrayList<>();
        for (Friend f : getFriends()) {
            out.add(f.getAccount());
        }
        return out;
    }

    @Override
    public Friend getFriendByAccount(String account) {
        for (Friend f : getFriends()) {
            if (f.getAccount().equals(account)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public boolean isMyFriend(String account) {
        return getFriendByAccount(account) != null;
    }

    @Override
    public InvocationFuture<Void> deleteFriend(String friend) {
        Call<Void> c = send("/im/friend/delete", "accid", account, "friend", friend);
        if (c.ok()) {
            friendsChanged(new ArrayList<Friend>(), Collections.singletonList(friend));
        }
        return c;
    }

    @Override
    public InvocationFuture<Void> updateFriendFields(String friend, Map<FriendFieldEnum, Object> fields) {
        // Only the ALIAS entry of the map reaches the server in this stub, and an absent alias is
        // left out of the form; the NIM SDK also updates the EXTENSION field.
        Call<Void> c = send("/im/friend/update", "accid", account, "friend", friend, "alias", fields.get(FriendFieldEnum.ALIAS));
        Friend changed = c.ok() ? getFriendByAccount(friend) : null;
        if (changed != null) {
            friendsChanged(Collections.singletonList(changed), new ArrayList<String>());
        }
        return c;
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        observe(friendObservers, observer, register);
    }

    /** The friend list the server holds now against the one seen last; what differs goes to the observers. */
    private void pollFriends(String me) throws Exception {
        Map<String, Friend> now = new ConcurrentHashMap<>();
        for (Object row : (JSONArray) call("/im/friends", "accid", me)) {
            now.put(((JSONObject) row).getString("account"), new Friend((JSONObject) row));
        }
        Map<String, Friend> seen = friendsSeen;
        friendsSeen = now;
        if (seen == null || !me.equals(account)) {
            return;
        }
        List<Friend> addedOrUpdated = new ArrayList<>();
        for (Friend f : now.values()) {
            Friend old = seen.remove(f.getAccount());
            if (old == null || !TextUtils.equals(old.getAlias(), f.getAlias())) {
                addedOrUpdated.add(f);
            }
        }
        if (!addedOrUpdated.isEmpty() || !seen.isEmpty()) {
            friendsChanged(addedOrUpdated, new ArrayList<>(seen.keySet()));
        }
    }

    private void friendsChanged(List<Friend> addedOrUpdated, List<String> deleted) {
        Map<String, Friend> seen = friendsSeen;
        if (seen != null) {
            for (Friend f : addedOrUpdated) {
                seen.put(f.getAccount(), f);
            }
            seen.keySet().removeAll(deleted);
        }
        final FriendChangedNotify notify = new FriendChangedNotify(addedOrUpdated, deleted);
        post(() -> {
            for (Observer<FriendChangedNotify> o : friendObservers) {
                o.onEvent(notify);
            }
        });
    }

    // ---------------------------------------------------------------- teams

    @Override
    public int queryTeamCountByTypeBlock(TeamTypeEnum type) {
        int n = 0;
        for (Team t : queryTeamListBlock()) {
            n += t.getType() == type ? 1 : 0;
        }
        return n;
    }

    @Override
    public List<Team> queryTeamListBlock() {
        // Like getFriends, this asks the server on every call and gives an empty list on failure,
        // where the NIM SDK's block queries read the local store; queryTeamCountByTypeBlock goes
        // through here too.
        return block(() -> {
            List<Team> out = new ArrayList<>();
            for (Object row : (JSONArray) call("/im/teams", "accid", account)) {
                out.add(new Team((JSONObject) row));
            }
            return out;
        }, new ArrayList<Team>());
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return block(() -> new Team((JSONObject) call("/im/team", "accid", account, "tid", teamId)), null);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(final String teamId) {
        return run(() -> {
            List<TeamMember> out = new ArrayList<>();
            for (Object row : (JSONArray) call("/im/team/members", "tid", teamId)) {
                out.add(new TeamMember((JSONObject) row));
            }
            return out;
        });
    }

    @Override
    public InvocationFuture<Team> createTeam(final Map<TeamFieldEnum, Serializable> fields, final TeamTypeEnum type, String postscript,
                                             final List<String> members) {
        // This stub drops postscript; the NIM SDK sends it to the invited members with the
        // invitation.
        return run(() -> {
            List<Object> params = new ArrayList<>(Arrays.<Object>asList("accid", account, "type", type,
                    "members", TextUtils.join(",", members)));
            for (Map.Entry<TeamFieldEnum, Serializable> e : fields.entrySet()) {
                params.add(key(e.getKey()));
                params.add(e.getValue());
            }
            return new Team((JSONObject) call("/im/team/create", params.toArray()));
        });
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        return send("/im/team/update", "accid", account, "tid", teamId, "field", key(field), "value", value);
    }

    @Override
    public InvocationFuture<Void> addMembers(String teamId, List<String> accounts) {
        return send("/im/team/add", "accid", account, "tid", teamId, "members", TextUtils.join(",", accounts));
    }

    @Override
    public InvocationFuture<Void> removeMember(String teamId, String member) {
        return send("/im/team/remove", "accid", account, "tid", teamId, "member", member);
    }

    @Override
    public InvocationFuture<Void> updateMemberNick(String teamId, String member, String nick) {
        return send("/im/team/nick", "accid", account, "tid", teamId, "member", member, "nick", nick);
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        return send("/im/team/quit", "accid", account, "tid", teamId);
    }

    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        return send("/im/team/dismiss", "accid", account, "tid", teamId);
    }

    /** A team field as the server keeps it: its name with a lower-case first letter. */
    private static String key(TeamFieldEnum field) {
        return Character.toLowerCase(field.name().charAt(0)) + field.name().substring(1);
    }

    // ---------------------------------------------------------------- users

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(final List<String> accounts) {
        return run(() -> fetch(accounts));
    }

    @Override
    public NimUserInfo getUserInfo(final String account) {
        if (account == null) {
            return null;
        }
        // On a cache miss this stub blocks on a server fetch and caches the result; the NIM SDK's
        // getUserInfo reads the local store only and gives null for an unknown account.
        NimUserInfo user = users.get(account);
        return user != null ? user : block(() -> fetch(Collections.singletonList(account)).isEmpty() ? null : users.get(account), null);
    }

    private List<NimUserInfo> fetch(List<String> accounts) throws Exception {
        List<NimUserInfo> out = new ArrayList<>();
        for (Object row : (JSONArray) call("/im/users", "accids", TextUtils.join(",", accounts))) {
            NimUserInfo user = new NimUserInfo((JSONObject) row);
            users.put(user.getAccount(), user);
            out.add(user);
        }
        return out;
    }

    // ---------------------------------------------------------------- calls

    private interface Job<T> {
        T run() throws Exception;
    }

    /** A call's outcome: {"code":n} from the server other than 200 goes to onFailed, an error to onException. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code) {
            super("IM server answered " + code);
            this.code = code;
        }
    }

    private static final class Call<T> implements AbortableFuture<T> {
        T result;
        int code = 200;
        Throwable error;
        volatile boolean aborted;

        boolean ok() {
            return error == null && code == 200;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(() -> {
                if (aborted) {
                    return;
                }
                if (error != null) {
                    callback.onException(error);
                } else if (code != 200) {
                    callback.onFailed(code);
                } else {
                    callback.onSuccess(result);
                }
            });
        }

        @Override
        public boolean abort() {
            // Here abort only keeps a later setCallback from firing, since the work has already
            // run before the Call was returned; the NIM SDK's abort stops a transfer still in
            // progress. It always returns true.
            aborted = true;
            return true;
        }
    }

    private static <T> Call<T> run(Job<T> job) {
        Call<T> c = new Call<>();
        try {
            c.result = job.run();
        } catch (Failure f) {
            c.code = f.code;
        } catch (Exception e) {
            c.error = e;
        }
        return c;
    }

    private static Call<Void> send(final String path, final Object... params) {
        return run(() -> {
            call(path, params);
            return null;
        });
    }

    private static <T> T block(Job<T> job, T orElse) {
        try {
            return job.run();
        } catch (Exception e) {
            return orElse;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String server() throws IOException {
        String server = System.getProperty("teacher.server");
        if (server == null) {
            throw new IOException("the setting teacher.server names no IM server");
        }
        return server;
    }

    /** Posts the parameters (name, value, ...; null values left out) and gives the answer's "data". */
    private static Object call(String path, Object... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        }
        return envelope(http(server() + path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8")));
    }

    private static Object envelope(byte[] answer) throws Exception {
        JSONObject o = JSON.parseObject(new String(answer, "UTF-8"));
        if (o.getIntValue("code") != 200) {
            throw new Failure(o.getIntValue("code"));
        }
        return o.get("data");
    }

    private static byte[] http(String url, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
