/*
 * Reacts to FeeClassCache changes for ApproveFeeClassFragment. Whether a fee class is added or
 * removed, the change is logged and the fragment's approval list is reloaded in full.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;

final class ApproveFeeClassChangeListener implements FeeClassCache.FeeClassListener {

                final ApproveFeeClassFragment fragment;

                ApproveFeeClassChangeListener(ApproveFeeClassFragment approveFeeClassFragment) {
                    super();
                    this.fragment = approveFeeClassFragment;
                }

                @Override
                public final void onAdded(FeeClassInfo info) {
                    AppLogger.debug("ApproveFeeClassFragment--onAddFeeClass--");
                    // The info argument is ignored in both callbacks, and any change triggers the
                    // same full reload.
                    this.fragment.loadApproveList();
                }

                @Override
                public final void onRemoved(FeeClassInfo info) {
                    AppLogger.debug("ApproveFeeClassFragment--onUpdateFeeClass--");
                    this.fragment.loadApproveList();
                }
            }
