package com.vallavo.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.module.Container;
import com.vallavo.session.SessionCustomization;
import com.vallavo.session.actions.BaseAction;

import java.util.List;

/**
 * The bottom of a chat: the text box and its send button, and the "+" button that opens the grid
 * of actions (picture, video, micro course, ...). Results of the screens an action starts come
 * back through onActivityResult, by the action's place in the grid.
 */
public class InputPanel {

    private Container container;

    private final View view;

    private final List<BaseAction> actions;

    private SessionCustomization customization;

    private final EditText messageEditText;

    private final GridView actionsGrid;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        actionsGrid = (GridView) view.findViewById(R.id.actionsGrid);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        view.findViewById(R.id.buttonMoreFunction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    actionsGrid.setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                    actionsGrid.setVisibility(View.VISIBLE);
                }
            }
        });
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
        actionsGrid.setAdapter(new ActionsAdapter());
        actionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                InputPanel.this.actions.get(position).onClick();
            }
        });
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /** The same panel for another chat: the actions work in the new one, the text box starts empty. */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        this.customization = customization;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
        messageEditText.setText("");
        collapse(true);
    }

    private void sendText() {
        String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    public boolean isExpanded() {
        return actionsGrid.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the actions grid and the keyboard, at once or after the event being handled; true when
     * the grid was open.
     */
    public boolean collapse(boolean immediately) {
        boolean expanded = isExpanded();
        Runnable close = new Runnable() {
            @Override
            public void run() {
                actionsGrid.setVisibility(View.GONE);
                hideKeyboard();
            }
        };
        if (immediately) {
            close.run();
        } else {
            view.post(close);
        }
        return expanded;
    }

    public void onPause() {
        hideKeyboard();
    }

    /** requestCode is an action's: its place in the grid above the 8 bits of its own code. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    private final class ActionsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int position) {
            return actions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_actions_item, parent, false);
            ((ImageView) item.findViewById(R.id.action_icon)).setImageResource(actions.get(position).getIconResId());
            ((TextView) item.findViewById(R.id.action_title)).setText(actions.get(position).getTitleId());
            return item;
        }
    }
}
