package com.zennoza.teacher.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoza.teacher.R;

/**
 * A small list of player options (screen size, definition) shown next to its button. The
 * selected option is drawn in the app colour; picking one selects it, closes the popup and tells
 * the ItemSelectListener its index.
 */
final class OptionPopupWindow extends PopupWindow {

	interface ItemSelectListener {
		void onDefinitionSelected(int index);
	}

	private final Context context;
	private final LinearLayout container;
	private ItemSelectListener listener;
	private int selectedIndex;

	OptionPopupWindow(Context context, int backgroundResId, int selectedIndex) {
		super(context);
		this.context = context;
		this.selectedIndex = selectedIndex;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		setContentView(container);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is what lets a touch outside close the popup.
		setBackgroundDrawable(context.getResources().getDrawable(backgroundResId));
	}

	final void setItems(String[] items) {
		container.removeAllViews();
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.length; i++) {
			final int index = i;
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding * 2, padding, padding * 2, padding);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = index;
					updateColors();
					dismiss();
					if (listener != null) {
						listener.onDefinitionSelected(index);
					}
				}
			});
			container.addView(item);
		}
		updateColors();
	}

	final void setOnItemOnClickListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	private void updateColors() {
		int accent = context.getResources().getColor(R.color.app_color);
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? accent : Color.WHITE);
		}
	}

	/** Shows the list above the button when the button is in the lower half of the screen. */
	final void show(View anchor) {
		container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		if (location[1] > screenHeight / 2) {
			showAsDropDown(anchor, 0, -(anchor.getHeight() + container.getMeasuredHeight()));
		} else {
			showAsDropDown(anchor);
		}
	}
}
