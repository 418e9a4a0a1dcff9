/*
 * Keeps the fee class detail screen in step with cache events. onRemoved, whatever its name
 * suggests, swaps in the event's fee class when the ids match and redraws. onAdded does nothing.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;

final class FeeClassDetailChangeListener implements FeeClassCache.FeeClassListener {
    final FeeClassDetailActivity activity;

    FeeClassDetailChangeListener(FeeClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdded(FeeClassInfo info) {
    }

    @Override
    public final void onRemoved(FeeClassInfo info) {
        AppLogger.debug("FeeClassDetailActivity--onUpdateFeeClass--info=" + info);
        // Matching is by id, not by reference, so a different object for the same class replaces
        // the shown one, and events for other classes are ignored.
        if (this.activity.feeClassInfo.id == info.id) {
            AppLogger.debug("FeeClassDetailActivity--onUpdateFeeClass--feeClassInfo.id=" + this.activity.feeClassInfo.id);
            this.activity.feeClassInfo = info;
            this.activity.notifyAdapter();
            this.activity.refreshViews();
        }
    }
}
