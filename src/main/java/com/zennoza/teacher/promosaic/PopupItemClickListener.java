/*
 * Closes a popup list when an item is clicked and passes the item's adapter position to an option
 * callback. EffectSelectListener and ModeSelectListener implement that callback to turn positions
 * into view settings, so the order of items in the popup decides what each position means.
 */
package com.zennoza.teacher.promosaic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Option Select Listener
     * 
     */
    public interface OnOptionSelectedListener {

        /**
         * On Option is Selected
         * 
         * @param optionIndex The Index of Selected Option
         */
        void onOptionSelected(int optionIndex);
    }

    /**
     * Both are set once in the constructor. The callback may be null.
     */
    private PopupWindow popupWindow;
    private OnOptionSelectedListener callback;

    public PopupItemClickListener(final PopupWindow popupWindow, final OnOptionSelectedListener callback) {
        this.popupWindow = popupWindow;
        this.callback = callback;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The popup is dismissed first, so it closes even when no callback is set.
        popupWindow.dismiss();
        if (callback != null) {
            callback.onOptionSelected(position);
        }
    }
}
