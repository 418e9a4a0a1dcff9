package com.vallavo.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Puts a message's text into a view, with its web addresses as links.
 */
public final class EmojiTextHelper {

    private EmojiTextHelper() {
    }

    public static void showText(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        textView.setText(spannable);
    }
}
