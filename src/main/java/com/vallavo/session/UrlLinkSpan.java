package com.vallavo.session;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;

/**
 * A web address in a message: a tap opens it in the browser.
 */
public class UrlLinkSpan extends ClickableSpan {

    private final Context context;

    private final String url;

    public UrlLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        try {
            context.startActivity(CommonUtils.buildBrowserIntent(context, url));
        } catch (ActivityNotFoundException e) {
            AppLogger.debug("no browser for " + url);
        }
    }
}
