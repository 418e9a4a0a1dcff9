/*
 * Main-thread handler keyed on msg.obj: the string "dialogMessage" builds a single-choice dialog
 * from the activity's indexedPaths map, and "getDefinitionError" shows a long toast. Dialog items
 * and the activity's topicIndexes array are filled in the same iteration order, so item i
 * corresponds to topicIndexes[i] when the choice listener reads the selection.
 */
package com.zennoza.teacher.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;

/**
 * 视频清晰度选择对话框
 *
 */
final class DefinitionDialogHandler extends Handler {
	final MicroCourseDetailActivity activity;

	DefinitionDialogHandler(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String dialogMessage = (String) msg.obj;
		// msg.obj must be a non-null String; another type throws ClassCastException here and null
		// throws NullPointerException.
		if (dialogMessage.equals("dialogMessage")) {
			String[] items = new String[activity.indexedPaths.size()];
			activity.topicIndexes = new int[activity.indexedPaths.size()];
			int i = 0;
			Iterator iterator = activity.indexedPaths.entrySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				Map.Entry entry = (Map.Entry) iterator
						.next();
				activity.topicIndexes[i] = ((Integer) entry.getKey()).intValue();
				items[i] = (String) entry.getValue();
				i++;
			} while (true);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.activity);
			builder.setTitle("\u9009\u62E9\u4E0B\u8F7D\u6E05\u6670\u5EA6");
			// The first item starts checked.
			builder.setSingleChoiceItems(items, 0,
					new DefinitionChoiceListener(this));
			activity.alertDialog = builder.create();
			activity.alertDialog.show();
		}
		if (dialogMessage.equals("getDefinitionError"))
			Toast.makeText(activity.appContext, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_LONG)
					.show();
		super.handleMessage(msg);
	}
}
