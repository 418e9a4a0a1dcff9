/*
 * Toggles the clicked row's position in the inner adapter's checkedPositions and redraws the list.
 * Position 0 is kept exclusive of every other row: selecting 0 leaves it as the only entry, and
 * selecting any other row first drops 0.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.log.AppLogger;

final class AnswerSelectClickListener implements View.OnClickListener
{
    final SettingAnswerSubjectInnerAdapter adapter;
    final SettingAnswerSubjectInnerAdapter.AnswerInnerHolder holder;

    public final void onClick(View view)
    {
        int adapterPos = this.holder.getAdapterPosition();
        AppLogger.debug("-----selectPosition---onclick-adapterPos=" + adapterPos + ",getItemViewType=" + this.holder.getItemViewType());
        // Row 0 toggles on its own: clicking it while it is checked empties the set, otherwise the
        // set becomes just {0}.
        if (adapterPos == 0)
        {
            // An absent key returns the default -1, which no real position equals, so this
            // equality means the row is already checked.
            if (this.adapter.checkedPositions.get(adapterPos, -1) == adapterPos) {
                this.adapter.checkedPositions.clear();
            }
            else
            {
                this.adapter.checkedPositions.clear();
                this.adapter.checkedPositions.put(adapterPos, adapterPos);
            }
        }
        else
        {
            // Any other row first unchecks row 0 and then toggles itself, e.g. {0} then clicking 2
            // gives {2}, and clicking 2 again gives {}.
            this.adapter.checkedPositions.delete(0);
            AppLogger.debug("-----selectPosition----adapterPos=" + adapterPos + ",adapterPos=" + adapterPos);
            if (this.adapter.checkedPositions.get(adapterPos, -1) == adapterPos) {
                this.adapter.checkedPositions.delete(adapterPos);
            }
            else {
                this.adapter.checkedPositions.put(adapterPos, adapterPos);
            }
        }
        AppLogger.debug("-----selectPosition----=" + String.valueOf(this.adapter.checkedPositions) + ",adapterPos=" + adapterPos);
        for (int i = 0; i < this.adapter.checkedPositions.size(); i++) {
            AppLogger.debug("-----selectPosition--for-=" + String.valueOf(this.adapter.checkedPositions) + ",get=" + this.adapter.checkedPositions.keyAt(i));
        }
        this.adapter.notifyDataSetChanged();
    }

    AnswerSelectClickListener(SettingAnswerSubjectInnerAdapter adapter, SettingAnswerSubjectInnerAdapter.AnswerInnerHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }
}
