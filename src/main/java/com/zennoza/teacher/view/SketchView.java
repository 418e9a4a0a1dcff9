/*
 * Drawing board that turns touch strokes into Path objects. Each stroke is stored in paths with a
 * copy of the current paint, and onDraw replays them over an optional background bitmap scaled to
 * fit the view. Pen or eraser mode picks the colour and width at touch down, and the eraser paints
 * white. A recorded stroke adds the same Path twice, once at down and once at up, so undo and redo
 * move entries two at a time between paths and undonePaths. onDraw calls the callback on every
 * draw, so setCallback must be called before the view first draws.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;

/** 画板View */
public class SketchView extends View implements View.OnTouchListener {

	private Context context;
	/** 改变笔迹可赋此值 */
	private float strokeWidth = 7f;
	/** 笔迹颜色可赋此值 */
	private int strokeColor = 0xff000000;
	private Paint paint;
	private float eraserWidth = 50f;
	private int backgroundColor = 0xffffffff;
	private Path path;
	private float lastX;
	private float lastY;
	private Bitmap bitmap;
	private Matrix matrix;
	private RectF bitmapRect;
	private RectF viewRect;
	private ArrayList<Pair<Path, Paint>> paths = new ArrayList<Pair<Path, Paint>>();
	private ArrayList<Pair<Path, Paint>> undonePaths = new ArrayList<Pair<Path, Paint>>();
	private int viewHeight, viewWidth;
	/** 绘画模式：0-画笔，1-橡皮 */
	private int mode = 0;
	private ActionCallback callback;

	/** 返回绘画模式 */
	public final int getMode() {
		return mode;
	}

	/** 设置绘画模式 */
	public final void setMode(int mode) {
		if (mode == 0 || mode == 1) {
			this.mode = mode;
		}
	}

	/**
	 * 设置画笔宽度
	 * 
	 * @param type
	 *            0-画笔，1-橡皮
	 */
	public final void setSize(int size, int type) {
		// The new width is used from the next touch down, when the paint takes it; other types are
		// ignored.
		switch (type) {
		case 0:
			strokeWidth = (float) size;
			break;
		case 1:
			eraserWidth = (float) size;
			break;
		default:
			break;
		}
	}

	/**
	 * 设置背景图
	 */
	public final void setBitmap(Bitmap bitmap) {
		// An immutable bitmap is replaced by a mutable copy, using ARGB_8888 when its config is
		// unknown.
		if (!bitmap.isMutable()) {
			Bitmap.Config config = bitmap.getConfig();
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}
			Bitmap b = bitmap.copy(config, true);
			bitmap = b;
		}
		this.bitmap = bitmap;
	}

	/** 设置画板相关的回调函数 */
	public final void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * 导出bitmap，根据不同的情况在Bitmap上加入不同的内容
	 * 
	 * @return 包含不同内容的bitmap
	 */
	public final Bitmap exportBitmap() {
		Bitmap exportBitmap = null;

		// With no strokes this returns the stored background itself, which may be null; otherwise
		// it renders white, then the background, then every stroke at view size.
		if (paths.size() == 0) {
			exportBitmap = bitmap;
		} else {
			if (bitmap == null) { // 底图为空
				// The created white base is kept in the field, so onDraw draws it from then on.
				bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
						Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(backgroundColor);
			}

			exportBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					bitmap.getConfig());
			Canvas canvas = new Canvas(exportBitmap);
			canvas.save();
			canvas.drawColor(0xffffffff);
			// Uses the fit-to-view matrix that onDraw last computed.
			canvas.drawBitmap(bitmap, matrix, null);
			for (Pair<Path, Paint> pair : paths) {
				canvas.drawPath(pair.first, pair.second);
			}
		}

		return exportBitmap;
	}

	/**
	 * 设置笔颜色，只会影响下一笔绘制
	 * 
	 * @param color
	 *            笔颜色
	 */
	public final void setStrokeColor(int color) {
		strokeColor = color;
	}

	/**
	 * 撤销上一步的操作
	 */
	public final void undo() {
		// Removes the last two entries, which are the pair one stroke adds; with fewer than two
		// entries nothing changes.
		if (paths.size() >= 2) {
			undonePaths.add(paths.remove(paths.size() - 1));
			undonePaths.add(paths.remove(paths.size() - 1));
			invalidate();
		}
	}

	/**
	 * 重做上一步撤销的操作
	 */
	public final void redo() {
		// undonePaths only gains or loses entries in pairs and is cleared otherwise, so its size
		// stays even and the two removals are paired.
		if (undonePaths.size() > 0) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}
	}

	/**
	 * 得到还能redo的步数
	 * 
	 * @return 还能redo的步数
	 */
	public final int getRedoCount() {
		// One step is two entries, so six undone entries give 3.
		return undonePaths.size() / 2;
	}

	/**
	 * 获得paths
	 */
	public final ArrayList<Pair<Path, Paint>> getPaths() {
		// Returns the live list, so callers' changes affect what is drawn and exported.
		return paths;
	}

	/**
	 * 获得笔迹宽度
	 * 
	 * @return 笔迹宽度
	 */
	public final int getStrokeWidth() {
		return Math.round(strokeWidth);
	}

	/**
	 * 返回笔迹颜色
	 * 
	 * @return 笔迹颜色
	 */
	public final int getStrokeColor() {
		return strokeColor;
	}

	/** 清空画布 */
	public final void clear() {
		paths.clear();
		undonePaths.clear();
		invalidate();
	}

	/**
	 * 画板
	 * 
	 * @param context
	 * @param attrs
	 */
	public SketchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		setFocusable(true);
		setFocusableInTouchMode(true);
		// 设置画板背景为白色
		setBackgroundColor(0xffffffff);
		setOnTouchListener(this);

		// 初始化画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		path = new Path();
		new Paint(paint);
		invalidate();

		matrix = new Matrix();

		bitmapRect = new RectF();
		viewRect = new RectF();
	}

	/** 绘制笔迹 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {

			bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			viewRect.set(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio; a 1000x500 bitmap in a 500x500 view is scaled by 0.5
			// to 500x250 and moved down 125px.
			matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
			canvas.drawBitmap(bitmap, matrix, null);

		}
		for (Pair<Path, Paint> pair : paths) {
			canvas.drawPath(pair.first, pair.second);
		}

		callback.onActionTriggered();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered size in every measure mode, so wrap_content fills whatever the parent
		// allows.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		AppLogger.debug("onMeasure-----width=" + viewWidth);
		AppLogger.debug("onMeasure-----height=" + viewHeight);

		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = true;
		float eventX;
		float eventY;
		// 触屏的地方
		eventX = event.getX();
		eventY = event.getY();

		switch (event.getAction()) {
		// 初始化Path、Paint
		case MotionEvent.ACTION_DOWN:
			// Starting a stroke drops the redo history.
			undonePaths.clear();
			if (mode == 1) { // 橡皮模式
				// 设置为白色
				paint.setColor(0xFFFFFFFF);
				paint.setStrokeWidth(eraserWidth);
			} else { // 画笔模式
				paint.setColor(strokeColor);
				paint.setStrokeWidth(strokeWidth);
			}
			Paint newPaint = new Paint(paint);
			// An eraser stroke with no strokes and no background is not recorded; the same test
			// still holds at up, so neither entry is added.
			if (paths.size() == 0 && mode == 1 && bitmap == null) {

			} else {
				// Adds the live path, which later moves keep extending, so the entry ends up
				// holding the whole stroke.
				paths.add(new Pair<Path, Paint>(path, newPaint));
			}
			path.reset();
			path.moveTo(eventX, eventY);
			lastX = eventX;
			lastY = eventY;
			invalidate();
			break;
		// 绘制笔迹直接调用onDraw()
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(eventX - lastX);
			float dy = Math.abs(eventY - lastY);
			// Smooths the stroke by curving to the midpoint with the previous sample as control
			// point; from (0,0) to (10,4) the curve ends at (5,2).
			path.quadTo(lastX, lastY, (float) ((eventX + lastX) / 2),
					(float) ((eventY + lastY) / 2));
			lastX = eventX;
			lastY = eventY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The curve stops at the last midpoint, so this line reaches the final touch point.
			path.lineTo(lastX, lastY);
			Paint newPaint1 = new Paint(paint);
			if (paths.size() == 0 && mode == 1 && bitmap == null) {

			} else {
				// Adds the same Path again with a fresh paint copy, giving the two entries per
				// stroke that undo and redo rely on.
				paths.add(new Pair<Path, Paint>(path, newPaint1));
			}
			// A fresh Path means the reset at the next touch down clears this new object and
			// leaves recorded strokes untouched.
			path = new Path();
			invalidate();
			break;
		default:
			break;
		}

		// Every touch event is consumed.
		return handled;
	}
}
