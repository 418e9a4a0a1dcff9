/*
 * Array adapter for list text. As each row is built, it checks that row in the list when
 * params.checkedItems flags it, so stored multi-choice state shows up on rows as they appear.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.teacher.R;

/**
 * check 済みの item を ListView に反映する。
 */
final class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
	
    final AlertController.AlertParams params;
    final ListView listView;
    
    /** コンストラクタ。*/
    CheckedItemAdapter(AlertController.AlertParams params, Context context,
            int resource, CharSequence[] objects, ListView listView) {
        super(context, resource, R.id.text1, objects);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This only ever sets checks and never clears them. checkedItems must be at least as long
        // as the items.
        if (params.checkedItems != null && params.checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return view;
    }
}
