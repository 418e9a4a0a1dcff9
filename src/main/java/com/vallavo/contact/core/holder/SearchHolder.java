/*
 * Shows a search row whose text comes from the bound SearchItem.
 */
package com.vallavo.contact.core.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.SearchItem;

public class SearchHolder extends BaseHolder {

    TextView searchText;

    @Override
    public final View createView(LayoutInflater inflater) {
    	View view = inflater.inflate(R.layout.nim_contacts_search_item, null);
    	searchText = (TextView) view.findViewById(R.id.contacts_item_search);
    	return view;
    }

    @Override
    public final void bind(ContactAdapter adapter, int position, ContactItem item) {
    	SearchItem searchItem = (SearchItem) item;
        // A null or empty text leaves whatever the TextView already holds, either the layout's own
        // text or the text from an earlier bind of this recycled view.
        if (!TextUtils.isEmpty(searchItem.getText())) {
        	searchText.setText(searchItem.getText());
        }
    }
}
