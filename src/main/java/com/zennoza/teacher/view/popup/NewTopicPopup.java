/*
 * Small focusable popup listing topic options from HomeTopicOptionAdapter, with a width from
 * CommonUtils.scaleValue, a height that wraps its content and a white background. Callers receive
 * item clicks through setItemClickListener.
 */
package com.zennoza.teacher.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HomeTopicOptionAdapter;
import com.zennoza.teacher.utils.CommonUtils;

public final class NewTopicPopup extends PopupWindow {
    private ListView listView;
    private Context mContext;

    public NewTopicPopup(Context context) {
        super(context);
        // The layout is inflated with no parent, so its root's layout attributes are not applied;
        // the width and height set below decide the size.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindon_new_topic, null);
        setContentView(view);

        this.listView = (ListView) view.findViewById(R.id.listview);
        this.listView.setAdapter(new HomeTopicOptionAdapter(context));

        mContext = context;
        setWidth(CommonUtils.scaleValue(130));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor
                (mContext, R.color.white)));
    }

    /**
     * Replaces any earlier listener on the option list.
     */
    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }
}
