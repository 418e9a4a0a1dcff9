package com.vallavo.contact.core.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.zennoza.teacher.R;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.item.ContactItem;

/**
 * Fixed row: the layout carries no per-item data, so bind() has nothing to do.
 */
public class QrHolder extends BaseHolder {

    @Override
    public final View createView(LayoutInflater inflater) {
    	View view = inflater.inflate(R.layout.nim_contacts_qr_item, null);
    	return view;
    }

    @Override
    public final void bind(ContactAdapter adapter, int position, ContactItem item) {
    }
}
