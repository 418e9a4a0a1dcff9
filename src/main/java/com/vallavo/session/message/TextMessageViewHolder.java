package com.vallavo.session.message;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.session.UrlLinkSpan;
import com.vallavo.session.emoji.EmojiTextHelper;

public class TextMessageViewHolder extends BaseMessageHolder {
    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected final void findViews() {
    }

    @Override
    protected final void bindContent() {
        TextView textView = (TextView) findView(R.id.nim_message_item_text_body);
        if (isMine()) {
            // Padding mirrors by direction: own messages get 15 on the left and 10 on the right,
            // others the reverse, with 8 above and below, each passed through
            // CommonUtils.scaleValue.
            textView.setPadding(CommonUtils.scaleValue(15), CommonUtils.scaleValue(8), CommonUtils.scaleValue(10), CommonUtils.scaleValue(8));
        } else {
            textView.setPadding(CommonUtils.scaleValue(10), CommonUtils.scaleValue(8), CommonUtils.scaleValue(15), CommonUtils.scaleValue(8));
        }
        TextView bodyView = (TextView) findView(R.id.nim_message_item_text_body);
        bodyView.setTextColor(isMine() ? Color.BLACK : Color.WHITE);
        EmojiTextHelper.showText(DataCacheConfig.getContext(), bodyView, getTextContent());
        CharSequence text = bodyView.getText();
        // Only spannable text can carry URL spans, so plain text skips the rewrite.
        if (text instanceof Spannable) {
            int length = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, length, URLSpan.class);
            if (urlSpans.length != 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                // Positions are read from the original spannable; the builder is a copy, so each
                // new span sits alongside the existing URLSpan instead of replacing it.
                for (URLSpan urlSpan : urlSpans) {
                    String url = urlSpan.getURL();
                    AppLogger.debug(new StringBuilder("--------url = ").append(url).toString());
                    if (url.indexOf("http://") == 0) {
                        spannableStringBuilder.setSpan(new UrlLinkSpan(this.context, url), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), 17);
                    }
                }
                bodyView.setText(spannableStringBuilder);
            }
        }
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setOnLongClickListener(this.longClickListener);
    }

    /**
     * Subclasses can override this to show text other than the raw message content.
     */
    protected String getTextContent() {
        return this.message.getContent();
    }
}
