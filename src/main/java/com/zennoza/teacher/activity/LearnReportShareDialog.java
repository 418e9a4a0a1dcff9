/*
 * Share dialog for the learn report detail screen that adds four extra share targets to the base
 * ShareDialog.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class LearnReportShareDialog extends ShareDialog {

        final LearnReportDetailActivity activity;

        LearnReportShareDialog(LearnReportDetailActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        protected final List<AbsShareItem> getExtraShareItems() {
            List<AbsShareItem> list = new ArrayList<>();
            list.add(ShareItem.ITEM_WX_FRIEND);
            list.add(ShareItem.ITEM_QQ_FRIEND);
            list.add(ShareItem.ITEM_WX_ZONE);
            list.add(ShareItem.ITEM_QQ_ZONE);
            return list;
        }
    }
