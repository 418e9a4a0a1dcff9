package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

final class SimpleTopicSourceItemClickListener implements AdapterView.OnItemClickListener
{
	final CreateSimpleTopicActivity activity;

    SimpleTopicSourceItemClickListener(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The tapped position, 0 or 1, is stored in selectedIndex, which the handler reads after a
		// save. Then the save dialog opens and the picker closes.
		switch (position)
		{
			case 0:
				activity.selectedIndex = 0;
				activity.showSaveMistakeDialog();
				activity.selectDialog.dismiss();
				break;
				
			case 1:
				activity.selectedIndex = 1;
				activity.showSaveMistakeDialog();
				activity.selectDialog.dismiss();
				break;
			default:break;
				
		}

	}
}
