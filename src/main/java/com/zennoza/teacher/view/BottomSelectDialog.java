/*
 * Shows a list of IBottomSelectItem entries in a dialog pinned to the bottom of the screen and
 * stretched to CommonUtils.screenWidth, with a cancel button that only dismisses it. Items come
 * from the constructor and are bound once in onCreate through the inner adapter, which shows each
 * item's name as a TextView row. A row tap dismisses the dialog and then forwards the tap to the
 * listener from setItemClickListener. That listener is read at tap time, so it may be set before
 * or after the dialog is shown.
 */
package com.zennoza.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.List;

/**
 * 底部选择对话框
 */
public final class BottomSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private List<IBottomSelectItem> items;
    private ListView listView;
    private View cancelButton;

    /**
     * Optional external listener; while null, a row tap only dismisses the dialog.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public BottomSelectDialog(Context context, List<IBottomSelectItem> items) {
        super(context, R.style.bottom_selcect_dialog_theme);
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                dismiss();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select_dialog);

        listView = (ListView) this.findViewById(R.id.bottom_select_dialog_listview);
        listView.setOnItemClickListener(this);
        cancelButton = this.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // CommonUtils.screenWidth is used as-is rather than measured here; it makes the bottom
        // window span the screen width.
        lp.width = CommonUtils.screenWidth;
        getWindow().setAttributes(lp);


        BottomSelectAdapter adapter = new BottomSelectAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, then forwards; the id passed on comes from the adapter's getItemId, so
        // it is the item's own id rather than the row position.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private final class BottomSelectAdapter extends BaseAdapter {
        private List<IBottomSelectItem> items;
        private LayoutInflater inflater;

        private BottomSelectAdapter(List<IBottomSelectItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the dialog shows no rows, only the cancel button.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // This value becomes the id argument the external listener receives in onItemClick.
            return items.get(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IBottomSelectItem item = items.get(position);
            View convertedView = convertView;
            if (convertedView == null) {
                convertedView = inflater.inflate(R.layout.item_bottom_select, null, false);
            }

            // The item layout's root must be a TextView, because both fresh and recycled rows are
            // cast to it directly.
            TextView tv = (TextView) convertedView;
            tv.setText(item.getName());

            // Only positive ids are applied as the row's view id; with zero or a negative id, the
            // row keeps its current view id.
            if (item.getItemId() > 0) {
                convertedView.setId(item.getItemId());
            }

            return convertedView;
        }
    }
}
