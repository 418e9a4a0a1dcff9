/*
 * ShareDialog whose extra share entries come from the owning AbsQRCodeActivity's createShareItems,
 * called afresh on each request.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.List;

final class RecommendGroup extends ShareDialog {
    final AbsQRCodeActivity activity;
    RecommendGroup(AbsQRCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        return activity.createShareItems();
    }
}
