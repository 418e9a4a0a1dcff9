package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * When containsInvalidChar returns true for newly inserted text, the edit is undone by restoring the name
 * saved before the change.
 */
final class TopicTextEmojiWatcher implements TextWatcher
{
	final CreateTeamActivity activity;

    TopicTextEmojiWatcher(CreateTeamActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (!activity.isSaving)
		{
			// The cursor end and the full text are saved before each change so they can be
			// restored.
			activity.pendingCount = activity.nameEdit.getSelectionEnd();
			activity.teamName = s.toString();
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (!activity.isSaving)
		{
			// Only inserts of two or more chars are checked. An emoji outside the basic plane
			// takes two UTF-16 chars.
			if (count >= 2)
			{
				// The insert is taken to start at the start argument.
				String newInput = s.subSequence(start, start + count).toString();
				if (CreateTeamActivity.containsInvalidChar(newInput))
				{
					// The flag is set before setText so the change caused by setText is skipped.
					// That next callback then clears the flag.
					activity.isSaving = true;
					Toast.makeText(activity, "不支持输入部分Emoji表情符号", Toast.LENGTH_SHORT).show();
					activity.nameEdit.setText(activity.teamName);
					CharSequence text = activity.nameEdit.getText();
					if (text instanceof Spannable)
					{
						// After restoring, the cursor moves to the end of the text.
						Selection.setSelection((Spannable) text, text.length());
					}
				}
			}
		}
		else
		{
			activity.isSaving = false;
		}
	}
	
}
