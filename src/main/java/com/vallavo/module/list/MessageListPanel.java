package com.vallavo.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.vallavo.common.adapter.BaseViewHolder;
import com.vallavo.common.adapter.ViewHolderFactory;
import com.vallavo.module.Container;
import com.vallavo.session.media.MediaPlayback;
import com.vallavo.session.message.MessageViewHolderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages of a chat: the last ones from the history (or those around an anchor message),
 * older ones when the list is scrolled to its top, then what is sent and received, each updated
 * when its status changes.
 */
public class MessageListPanel implements ViewHolderFactory {

    private static final int LOAD_COUNT = 20;

    /** The panels on open chat screens. */
    private static final List<MessageListPanel> openPanels = new CopyOnWriteArrayList<>();

    private Container container;

    private IMMessage anchor;

    private final ListView listView;

    private final List<IMMessage> items = new ArrayList<>();

    private final MsgAdapter adapter;

    private boolean loadingOlder;

    private boolean noOlder;

    public MessageListPanel(Container container, View rootView, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        listView = (ListView) rootView.findViewById(R.id.messageListView);
        adapter = new MsgAdapter(container.context, items, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && listView.getFirstVisiblePosition() == 0) {
                    loadOlder();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !MessageListPanel.this.container.proxy.isInputCollapsed()) {
                    MessageListPanel.this.container.proxy.collapseInput();
                }
                return false;
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        openPanels.add(this);
        loadMessages();
    }

    /** The same panel for another chat, or another anchor. */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        items.clear();
        adapter.notifyDataSetChanged();
        loadMessages();
    }

    /** A chat screen came back to the front: the lists show again what changed while it was away (times, statuses). */
    public static void onSessionResumed() {
        for (MessageListPanel panel : openPanels) {
            panel.refreshMessages();
        }
    }

    /** The last messages of the chat, or those before, at and after the anchor. */
    public void loadMessages() {
        noOlder = false;
        final Container loading = container;
        final IMMessage around = anchor;
        IMMessage from = around != null ? around : MessageBuilder.createEmptyMessage(loading.account, loading.sessionType, 0);
        query(from, QueryDirectionEnum.QUERY_OLD, new Loaded() {
            @Override
            void onLoaded(final List<IMMessage> older) {
                if (around == null) {
                    show(loading, older, null);
                    return;
                }
                query(around, QueryDirectionEnum.QUERY_NEW, new Loaded() {
                    @Override
                    void onLoaded(List<IMMessage> newer) {
                        List<IMMessage> all = new ArrayList<>(older);
                        all.add(around);
                        all.addAll(newer);
                        show(loading, all, around);
                    }
                });
            }
        });
    }

    private void show(Container loaded, List<IMMessage> messages, IMMessage at) {
        if (loaded != container) {
            return;
        }
        items.clear();
        items.addAll(messages);
        adapter.notifyDataSetChanged();
        if (at != null) {
            listView.setSelection(items.indexOf(at));
        } else {
            scrollToBottom();
        }
    }

    private void loadOlder() {
        if (loadingOlder || noOlder || items.isEmpty()) {
            return;
        }
        loadingOlder = true;
        final Container loading = container;
        query(items.get(0), QueryDirectionEnum.QUERY_OLD, new Loaded() {
            @Override
            void onLoaded(List<IMMessage> older) {
                loadingOlder = false;
                if (loading != container) {
                    return;
                }
                noOlder = older.size() < LOAD_COUNT;
                items.addAll(0, older);
                adapter.notifyDataSetChanged();
                listView.setSelection(older.size());
            }

            @Override
            void onError() {
                loadingOlder = false;
            }
        });
    }

    private abstract static class Loaded implements RequestCallback<List<IMMessage>> {
        abstract void onLoaded(List<IMMessage> messages);

        void onError() {
            onLoaded(new ArrayList<IMMessage>());
        }

        @Override
        public void onSuccess(List<IMMessage> messages) {
            onLoaded(messages);
        }

        @Override
        public void onFailed(int code) {
            AppLogger.debug("MessageListPanel--query failed: " + code);
            onError();
        }

        @Override
        public void onException(Throwable exception) {
            AppLogger.debug("MessageListPanel--query failed: " + exception);
            onError();
        }
    }

    private void query(IMMessage from, QueryDirectionEnum direction, Loaded loaded) {
        NIMClient.getService(MsgService.class).queryMessageListEx(from, direction, LOAD_COUNT, true).setCallback(loaded);
    }

    private boolean inSession(IMMessage message) {
        return message.getSessionType() == container.sessionType && message.getSessionId().equals(container.account);
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage m : messages) {
            if (inSession(m) && indexOf(m) < 0) {
                items.add(m);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
        }
    }

    public void afterIncomingMessages() {
        scrollToBottom();
    }

    public void onMsgSend(IMMessage message) {
        if (inSession(message) && indexOf(message) < 0) {
            items.add(message);
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = indexOf(message);
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void refreshReceipts() {
        adapter.notifyDataSetChanged();
    }

    public void refreshMessages() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /** Stops a voice message that plays; the back key is left to the screen. */
    public boolean onBackPressed() {
        MediaPlayback.getInstance().stopAll();
        return false;
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        openPanels.remove(this);
    }

    /** Back from another screen (a picture, a video): attachments it fetched show now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshMessages();
    }

    /** A picture (by its uri) behind the messages, else a colour (0: none). */
    public void setChattingBackground(String uri, int color) {
        if (uri != null) {
            InputStream in = null;
            try {
                in = container.context.getContentResolver().openInputStream(Uri.parse(uri));
                listView.setBackground(Drawable.createFromStream(in, uri));
            } catch (Exception e) {
                AppLogger.debug("no chat background " + uri + ": " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    @Override
    public int getViewTypeCount() {
        return MessageViewHolderFactory.getRegisteredCount();
    }

    @Override
    public Class<? extends BaseViewHolder> getItemViewClass(int position) {
        return MessageViewHolderFactory.getViewHolderType(items.get(position));
    }

    @Override
    public boolean enabled() {
        return false;
    }
}
