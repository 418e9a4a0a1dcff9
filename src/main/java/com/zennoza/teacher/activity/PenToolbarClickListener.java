/*
 * One click listener shared by the pen color and pen size buttons of MiaoJiangActivity. On each
 * click it looks up the current HandWriteView and PenBoardView as the first children of their
 * containers. It then switches on the button id, marks the choice in the activity and applies the
 * setting to both views so they stay in step. Ids outside the listed buttons change nothing.
 */
package com.zennoza.teacher.activity;

import android.graphics.Color;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.HandWriteView;
import com.zennoza.teacher.view.PenBoardView;

/**
 * 画笔颜色与粗细按钮的点击监听
 */
final class PenToolbarClickListener implements View.OnClickListener {

	private final MiaoJiangActivity activity;

	PenToolbarClickListener(MiaoJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each container must hold a child of exactly this type at index 0. An empty container
		// yields null and a NullPointerException once a case matches, and any other type fails the
		// cast.
		HandWriteView handWriteView = (HandWriteView) activity.handWriteContainer.getChildAt(0);
		PenBoardView penBoardView = (PenBoardView) activity.penBoardContainer.getChildAt(0);

		switch (v.getId()) {
		case R.id.iv_pen_color_black:
			// Color buttons pass the indices 1 to 7 to selectPenColor, in case order.
			activity.selectPenColor(1);
			handWriteView.setPenColor(Color.BLACK);
			penBoardView.setStrokeColor(Color.BLACK);
			break;
		case R.id.iv_pen_color_gray:
			activity.selectPenColor(2);
			handWriteView.setPenColor(Color.GRAY);
			penBoardView.setStrokeColor(Color.GRAY);
			break;
		case R.id.iv_pen_color_blue:
			activity.selectPenColor(3);
			handWriteView.setPenColor(Color.BLUE);
			penBoardView.setStrokeColor(Color.BLUE);
			break;
		case R.id.iv_pen_color_green:
			activity.selectPenColor(4);
			handWriteView.setPenColor(Color.GREEN);
			penBoardView.setStrokeColor(Color.GREEN);
			break;
		case R.id.iv_pen_color_orange:
			activity.selectPenColor(5);
			handWriteView.setPenColor(Color.YELLOW);
			penBoardView.setStrokeColor(Color.YELLOW);
			break;
		case R.id.iv_pen_color_yellow:
			activity.selectPenColor(6);
			handWriteView.setPenColor(Color.parseColor("#ff8000"));
			penBoardView.setStrokeColor(Color.parseColor("#ff8000"));
			break;
		case R.id.iv_pen_color_red:
			activity.selectPenColor(7);
			handWriteView.setPenColor(Color.RED);
			penBoardView.setStrokeColor(Color.RED);
			break;
		case R.id.iv_pen_size_1:
			// Size buttons pass 1 to 5 to selectPenSize. Each view takes its own width value; the
			// two match except for sizes 2 and 3, where the values are 3 versus 4 and 5 versus 6.
			activity.selectPenSize(1);
			handWriteView.setPenWidth(2);
			penBoardView.setStrokeWidth(2);
			break;
		case R.id.iv_pen_size_2:
			activity.selectPenSize(2);
			handWriteView.setPenWidth(3);
			penBoardView.setStrokeWidth(4);
			break;
		case R.id.iv_pen_size_3:
			activity.selectPenSize(3);
			handWriteView.setPenWidth(5);
			penBoardView.setStrokeWidth(6);
			break;
		case R.id.iv_pen_size_4:
			activity.selectPenSize(4);
			handWriteView.setPenWidth(16);
			penBoardView.setStrokeWidth(16);
			break;
		case R.id.iv_pen_size_5:
			activity.selectPenSize(5);
			handWriteView.setPenWidth(20);
			penBoardView.setStrokeWidth(20);
			break;
		}
	}
}
