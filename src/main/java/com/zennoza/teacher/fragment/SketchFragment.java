package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.ViewAnimationUtil;
import com.zennoza.teacher.view.ActionCallback;
import com.zennoza.teacher.view.SketchView;

/**
 * 批改画板：在学生答案图片上画批注。两种笔（SketchView 的模式 0 与 1），各有粗细；模式 0 的笔可换颜色；
 * 撤销、恢复、切换笔。
 */
public class SketchFragment extends Fragment implements ActionCallback {

	SketchView mSketchView;
	/** The buttons of mode 0 and of mode 1; the chosen one is dimmed. */
	View eraser;
	View stroke;
	/** Undo and redo: each can be tapped while there is a stroke to take back or to bring back. */
	View undo;
	View redo;
	Bitmap bitmap;
	ColorPicker colorPicker;
	int oldColor;
	private PopupWindow sizePopup;

	public static SketchFragment newInstance(String url, int strokeColor, int strokeSize) {
		SketchFragment fragment = new SketchFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("strokeColor", strokeColor);
		args.putInt("strokeSize", strokeSize);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sketch, container, false);
		mSketchView = (SketchView) view.findViewById(R.id.sketch_view);
		eraser = view.findViewById(R.id.sketch_eraser);
		stroke = view.findViewById(R.id.sketch_stroke);
		eraser.setOnClickListener(new SketchEraserClickListener(this));
		stroke.setOnClickListener(new SketchStrokeClickListener(this));
		undo = view.findViewById(R.id.sketch_undo);
		redo = view.findViewById(R.id.sketch_redo);
		undo.setOnClickListener(new SketchClearClickListener(this));
		redo.setOnClickListener(new SketchActionClickListener(this));
		mSketchView.setCallback(this);
		view.findViewById(R.id.sketch_switch).setOnClickListener(new SketchToolClickListener(this));
		// A stroke color and size kept from the last time apply again.
		if (getArguments().getInt("strokeColor") != 0) {
			mSketchView.setStrokeColor(getArguments().getInt("strokeColor"));
		}
		if (getArguments().getInt("strokeSize") > 0) {
			mSketchView.setSize(getArguments().getInt("strokeSize"), 0);
		}
		mSketchView.setMode(0);
		ViewAnimationUtil.setViewAlpha(eraser, .4f);
		ImageLoader.getInstance().loadImage(getArguments().getString("url"), new SketchImageLoadListener(this));
		return view;
	}

	/** Each time the board draws: undo and redo follow the strokes drawn and taken back. */
	@Override
	public void onActionTriggered() {
		undo.setEnabled(mSketchView.getPaths().size() > 0);
		redo.setEnabled(mSketchView.getRedoCount() > 0);
	}

	/** A popup under the button of the given mode: its size and, for mode 0, its color. */
	final void showSizePopup(View anchor, int type) {
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.popup_sketch_size, null);
		SeekBar seekBar = (SeekBar) content.findViewById(R.id.sketch_size);
		seekBar.setProgress(type == 0 ? mSketchView.getStrokeWidth() : 50);
		seekBar.setOnSeekBarChangeListener(new SketchSeekBarListener(this, type));
		colorPicker = (ColorPicker) content.findViewById(R.id.sketch_color);
		oldColor = mSketchView.getStrokeColor();
		colorPicker.setOldCenterColor(oldColor);
		colorPicker.setColor(oldColor);
		colorPicker.setOnColorChangedListener(new SketchColorChangeListener(this));
		colorPicker.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		sizePopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sizePopup.setOnDismissListener(new SketchPopupDismissListener(this));
		sizePopup.showAsDropDown(anchor);
	}

	/** The size of the pen (0) or of the other pen (1), from the seek bar; at least 1. */
	final void setSeekBarProgress(int progress, int type) {
		mSketchView.setSize(Math.max(1, progress), type);
	}

	public final int getStrokeColor() {
		return mSketchView == null ? 0 : mSketchView.getStrokeColor();
	}

	public final int getStrokeSize() {
		return mSketchView == null ? 0 : mSketchView.getStrokeWidth();
	}

	/** The picture with the marks drawn on it. */
	public final Bitmap getBitmap() {
		return mSketchView == null ? null : mSketchView.exportBitmap();
	}
}
