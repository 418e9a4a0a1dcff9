/*
 * Click handler for SimpleItemSelectAdapter rows that updates selectedPositions, which is keyed
 * and valued by adapter position, and then redraws. When the adapter's single flag is true, each
 * click toggles its own row and leaves the others alone. When it is false, the set is cleared and
 * the clicked row becomes its only entry.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.log.AppLogger;

final class SimpleSelectClickListener implements View.OnClickListener
{
    final SimpleItemSelectAdapter adapter;
    final SimpleItemSelectAdapter.AnswerInnerHolder holder;

    public final void onClick(View view)
    {
        int adapterPos = this.holder.getAdapterPosition();
        AppLogger.debug("-----selectPosition---onclick-adapterPos=" + adapterPos + ",getItemViewType=" + this.holder.getItemViewType());
        AppLogger.debug("-----selectPosition----adapterPos=" + adapterPos + ",adapterPos=" + adapterPos);
        if (this.adapter.single)
        {
            // An absent key returns the default -1, so equality means this row is already
            // selected.
            if (this.adapter.selectedPositions.get(adapterPos, -1) == adapterPos) {
                this.adapter.selectedPositions.delete(adapterPos);
            }
            else {
                this.adapter.selectedPositions.put(adapterPos, adapterPos);
            }
        }
        else {
            // Because the set is cleared first, clicking the row that is already selected keeps it
            // selected instead of toggling it off.
            this.adapter.selectedPositions.clear();
            if (this.adapter.selectedPositions.get(adapterPos, -1) != adapterPos) {
                this.adapter.selectedPositions.put(adapterPos, adapterPos);
            }
        }
        AppLogger.debug("-----selectPosition----=" + String.valueOf(this.adapter.selectedPositions) + ",adapterPos=" + adapterPos);
        for (int i = 0; i < this.adapter.selectedPositions.size(); i++) {
            AppLogger.debug("-----selectPosition--for-=" + String.valueOf(this.adapter.selectedPositions) + ",get=" + this.adapter.selectedPositions.keyAt(i));
        }
        this.adapter.notifyDataSetChanged();
    }

    SimpleSelectClickListener(SimpleItemSelectAdapter adapter, SimpleItemSelectAdapter.AnswerInnerHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }
}
