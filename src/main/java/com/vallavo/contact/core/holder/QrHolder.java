/*
 * Provides a fixed row by inflating its layout; bind has nothing to fill, so the row looks the
 * same at every position.
 */
package com.vallavo.contact.core.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.zennoza.teacher.R;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.item.ContactItem;

public class QrHolder extends BaseHolder {

    @Override
    public final View createView(LayoutInflater inflater) {
    	return inflater.inflate(R.layout.nim_contacts_qr_item, null);
    }

    @Override
    public final void bind(ContactAdapter adapter, int position, ContactItem item) {
    }
}
