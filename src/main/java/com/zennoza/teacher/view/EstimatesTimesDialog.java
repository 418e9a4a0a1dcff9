/*
 * Shows a dialog that lists the entries of the estimate_time_list string array as selectable items
 * in a four-column grid, then hands the chosen entry to the caller's click listener. onCreate
 * builds the items, creates the adapter and sizes the window. onClick reads the adapter's
 * selection, so it relies on onCreate having run first.
 */
package com.zennoza.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SimpleItemSelectAdapter;
import com.zennoza.teacher.common.SimpleItemInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EstimatesTimesDialog extends Dialog {

    @BindView(R.id.estimates_times_cancel)
    ImageView estimatesTimesCancel;
    @BindView(R.id.estimates_times_recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.estimates_times_confirm)
    TextView confirm;
    private SimpleItemSelectAdapter adapter;
    /**
     * Listener supplied by the caller that receives the confirm view. It may be null, and then
     * confirm neither notifies anyone nor closes the dialog.
     */
    private View.OnClickListener clickListener;

    public EstimatesTimesDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @OnClick({R.id.estimates_times_cancel, R.id.estimates_times_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.estimates_times_cancel:
                dismiss();
                break;
            case R.id.estimates_times_confirm:
                List<SimpleItemInfo> selectItems = adapter.getSelectedItems();
                // Only the first selected item is passed on. With no selection the tag is left
                // unchanged, so the listener sees whatever tag the view already had, which may be
                // a name from an earlier confirm.
                if (selectItems.size() > 0) {
                    view.setTag(selectItems.get(0).getItemName());
                }
                if (clickListener != null) {
                    // The listener reads the chosen name through view.getTag(), and the dialog
                    // closes only after the listener returns.
                    clickListener.onClick(view);
                    dismiss();
                }
                AppLogger.debug("EstimatesTimesDialog-----selectItems=" + selectItems);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_estimates_times);
        ButterKnife.bind(this);
        List<SimpleItemInfo> items = new ArrayList<>();
        for (String type : Arrays.asList(getContext().getResources().getStringArray(R.array.estimate_time_list))) {
            items.add(new SimpleItemInfo(type));
        }
        SparseIntArray sparseIntArray = new SparseIntArray();
        sparseIntArray.put(1, 1);
        adapter = new SimpleItemSelectAdapter(getContext(), items, sparseIntArray);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The values -1 and -2 are the framework's MATCH_PARENT and WRAP_CONTENT, so the
            // dialog spans the window width and is only as tall as its content.
            params.width = -1;
            params.height = -2;
            getWindow().setAttributes(params);
        }
    }
}
