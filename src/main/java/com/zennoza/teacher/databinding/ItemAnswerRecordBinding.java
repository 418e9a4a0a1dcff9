/*
 * Binds an answer-record list item to an AnswerRecordInfo, turning it into two formatted strings:
 * a date from year and month, and content from answer count, answer time in minutes and seconds,
 * and total value. setAnswerRecord stores the record and raises bit 0x1. executeBindings snapshots
 * and clears the bits and, when 0x1 or the first-bind bit 0x2 is set, formats both strings from
 * string resources and sets them on the two text views.
 */
package com.zennoza.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AnswerRecordInfo;

public final class ItemAnswerRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because all three views are found through their binding tags, not by view id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView contentText;

    public final TextView dateText;
    private AnswerRecordInfo answerRecord;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    private ItemAnswerRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Three slots: the root layout at 0, the date at 1 and the content at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[2];
        this.contentText.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
                // Forces the first bind, so the texts are filled even before a record is set.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Throws RuntimeException unless the view carries this layout's tag string; the message shows
     * the tag actually found.
     */
    public static ItemAnswerRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_answer_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnswerRecordBinding(bindingComponent, view);
    }

    public final void setAnswerRecord(AnswerRecordInfo answerRecord) {
        this.answerRecord = answerRecord;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        String contentString = null;
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits raised during binding survive for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AnswerRecordInfo answerRecord = this.answerRecord;
        String dateString;

        if ((dirtyFlags & 0x3L) != 0) {
                int answerRecordYear;
                int answerRecordMonth;
                int answerRecordAnswerAmount;
                int answerRecordAnswerTime;
                int answerRecordTotalValue;
                if (answerRecord != null) {
                    answerRecordYear = answerRecord.getYear();
                    answerRecordMonth = answerRecord.getMonth();
                    answerRecordAnswerAmount = answerRecord.getAnswerAmount();
                    answerRecordAnswerTime = answerRecord.getAnswerTime();
                    answerRecordTotalValue = answerRecord.getTotalValue();
                } else {
                    // Without a record every number is 0, so both strings are formatted from zeros
                    // rather than left empty.
                    answerRecordTotalValue = 0;
                    answerRecordAnswerTime = 0;
                    answerRecordAnswerAmount = 0;
                    answerRecordMonth = 0;
                    answerRecordYear = 0;
                }

                // Year and month are boxed into the format arguments as is, with no range check,
                // so month 0 appears when there is no record.
                dateString = dateText.getResources().getString(R.string.answer_record_date,
                        Integer.valueOf(answerRecordYear), Integer.valueOf(answerRecordMonth));
                // split the answer time into minutes and seconds
                int answerTimeMinutes = answerRecordAnswerTime / 60;
                // Integer division and remainder truncate toward zero, so 125 gives 2 and 5, and
                // -125 gives -2 and -5.
                int answerTimeSeconds = answerRecordAnswerTime % 60;
                // Content arguments go in this order: answer count, minutes, seconds, total value;
                // the resource string must take them in that order.
                contentString = contentText.getResources().getString(R.string.answer_record_content,
                        Integer.valueOf(answerRecordAnswerAmount), Integer.valueOf(answerTimeMinutes),
                        Integer.valueOf(answerTimeSeconds), Integer.valueOf(answerRecordTotalValue));
        } else {
            dateString = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, contentString);
            TextViewBindingAdapter.setText(this.dateText, dateString);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
