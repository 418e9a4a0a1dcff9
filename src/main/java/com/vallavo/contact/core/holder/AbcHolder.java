/*
 * Renders a section header row: createView inflates the header layout and keeps its text view, and
 * bind writes the TitleItem's text into that view each time the row is reused.
 */
package com.vallavo.contact.core.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.TitleItem;

public class AbcHolder extends BaseHolder {

    private TextView nicknameText;

    @Override
    public final View createView(LayoutInflater inflater) {
    	View view = inflater.inflate(R.layout.nim_contacts_abc_item, null);
    	nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
    	return view;
    }

    @Override
    public final void bind(ContactAdapter adapter, int position, ContactItem item) {
    	// The adapter must pass a TitleItem here; any other ContactItem subtype fails this cast
    	// with a ClassCastException.
    	TitleItem title = (TitleItem) item;
    	nicknameText.setText(title.getText());
    }
}
