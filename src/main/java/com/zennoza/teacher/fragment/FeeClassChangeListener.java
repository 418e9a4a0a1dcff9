/*
 * Reacts to fee-class cache changes by clearing the fee-class list and requesting it again at the
 * fragment's current pageNumber.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;

final class FeeClassChangeListener implements FeeClassCache.FeeClassListener {

    final FeeClassListFragment fragment;

    FeeClassChangeListener(FeeClassListFragment feeclasslistfragment) {
        fragment = feeclasslistfragment;
    }

    @Override
    public final void onAdded(FeeClassInfo feeclassinfo) {
        AppLogger.debug((new StringBuilder("FeeClassListFragment--onAddFeeClass--info="))
                .append(feeclassinfo).toString());
        // Additions refresh only while feeClassStatus is empty; with feeClassStatus set, the added
        // class is ignored here.
        if (TextUtils.isEmpty(fragment.feeClassStatus)) {
            fragment.resetList();
            fragment.requestFeeClassList(fragment.pageNumber);
        }
    }

    @Override
    public final void onRemoved(FeeClassInfo feeclassinfo) {
        AppLogger.debug((new StringBuilder("FeeClassListFragment--onUpdateFeeClass--info="))
                .append(feeclassinfo).toString());
        // Removals always refresh, whatever feeClassStatus holds.
        fragment.resetList();
        fragment.requestFeeClassList(fragment.pageNumber);
    }
}
