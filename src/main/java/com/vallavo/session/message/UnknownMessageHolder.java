package com.vallavo.session.message;

import android.widget.TextView;

import com.zennoza.teacher.R;

/**
 * A message this version cannot show: its text if it has one, else a note.
 */
public class UnknownMessageHolder extends BaseMessageHolder {

    private TextView textView;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected final void findViews() {
        textView = findView(R.id.message_item_unknown_text);
    }

    @Override
    protected final void bindContent() {
        String content = message.getContent();
        textView.setText(content == null || content.isEmpty() ? context.getString(R.string.message_unknown) : content);
    }
}
