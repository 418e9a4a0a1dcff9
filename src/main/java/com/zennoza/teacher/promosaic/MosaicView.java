package com.zennoza.teacher.promosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.common.Event;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo being marked up: shows the loaded image scaled into the view; in PATH mode a finger
 * covers what it passes over with the chosen effect (GRID pixelates, BLUR blurs, COLOR paints it
 * over), in GRID mode a dragged rectangle gets the effect. Each stroke can be undone and redone;
 * the threshold whitens the paper for a scanned look (applyChanges). The marked-up picture is
 * the editor's result: its file name with "_mosaic" before ".jpg", which the callers read.
 */
public class MosaicView extends View {

	public enum Mode {
		NORMAL, PATH, GRID
	}

	public enum Effect {
		GRID, BLUR, COLOR
	}

	private Context context;
	private MosaicListener mosaicListener;
	private String fileName;
	private Mode mode = Mode.NORMAL;
	private Effect effect = Effect.GRID;
	private int mosaicWidth = 20;
	private int threshold;
	private volatile boolean levelGiven;
	private boolean processing;

	private Bitmap original;
	private Bitmap bitmap;
	private final List<Bitmap> undoStack = new ArrayList<Bitmap>();
	private final List<Bitmap> redoStack = new ArrayList<Bitmap>();
	private final RectF shown = new RectF();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float downX, downY;

	public MosaicView(Context context) {
		super(context);
		this.context = context;
	}

	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setMosaicListener(MosaicListener listener) {
		this.mosaicListener = listener;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setMode(Mode mode) {
		this.mode = mode == null ? Mode.NORMAL : mode;
	}

	public void setEffect(Effect effect) {
		this.effect = effect;
	}

	public void resetEffect() {
		effect = Effect.GRID;
	}

	public void setMosaicWidth(int width) {
		mosaicWidth = width;
	}

	public void setProgress(int progress) {
		threshold = progress;
	}

	/** The level the next applyChanges puts on the picture. */
	public void setThreshold(int threshold) {
		this.threshold = threshold;
		levelGiven = true;
	}

	public void startProcessing() {
		processing = true;
	}

	public void endProcessing() {
		processing = false;
		invalidate();
	}

	public void loadImage(String action, String path) {
		loadImage(action, path, false);
	}

	/**
	 * Loads the picture at path; keepHistory false starts a new undo history. Then tells the
	 * screen's handler it has finished, 2 loaded or 3 not, which ends processing and the progress line.
	 */
	public void loadImage(String action, String path, boolean keepHistory) {
		Bitmap loaded = BitmapFactory.decodeFile(path);
		if (loaded == null) {
			((ProMosaic) context).handler.sendEmptyMessage(3);
			return;
		}
		bitmap = loaded.copy(Bitmap.Config.ARGB_8888, true);
		original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		if (!keepHistory) {
			undoStack.clear();
			redoStack.clear();
		}
		postInvalidate();
		((ProMosaic) context).handler.sendEmptyMessage(2);
	}

	public void refreshImage() {
		invalidate();
	}

	/** Back to the picture as loaded. */
	public void clearMosaic() {
		if (original != null) {
			remember();
			bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
			invalidate();
		}
	}

	public void undo(MosaicView view) {
		if (!undoStack.isEmpty()) {
			redoStack.add(bitmap);
			bitmap = undoStack.remove(undoStack.size() - 1);
			invalidate();
		}
	}

	public void redo(MosaicView view) {
		if (!redoStack.isEmpty()) {
			undoStack.add(bitmap);
			bitmap = redoStack.remove(redoStack.size() - 1);
			invalidate();
		}
	}

	/**
	 * With a level given (setThreshold), the loaded picture with its paper whitened by it (0 keeps
	 * it); with none, the changes are done: the picture as it is now is the editor's result.
	 */
	public void applyChanges() {
		if (!levelGiven) {
			save(Event.IMG_TEMP_PATH + fileName, true);
			return;
		}
		levelGiven = false;
		if (bitmap == null) {
			return;
		}
		remember();
		int w = original.getWidth(), h = original.getHeight();
		int[] px = new int[w * h];
		original.getPixels(px, 0, w, 0, 0, w, h);
		int range = Math.max(1, 255 - 2 * threshold);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = Color.rgb(Math.min(255, Color.red(c) * 255 / range), Math.min(255, Color.green(c) * 255 / range),
					Math.min(255, Color.blue(c) * 255 / range));
		}
		bitmap.setPixels(px, 0, w, 0, 0, w, h);
		postInvalidate();
	}

	/** The loaded picture without the changes is the editor's result. */
	public void applyDefault() {
		clearMosaic();
		save(Event.IMG_TEMP_PATH + fileName, true);
	}

	/**
	 * Writes the picture as JPEG to path; with notify it is the editor's result, written beside it
	 * as NAME_mosaic.jpg, and the listener hears whether it was written.
	 */
	public boolean save(String path, boolean notify) {
		String out = notify ? path.replaceFirst("\\.jpg$", "") + "_mosaic.jpg" : path;
		boolean saved = false;
		if (bitmap != null) {
			try {
				FileOutputStream stream = new FileOutputStream(out);
				saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				stream.close();
			} catch (Exception e) {
				saved = false;
			}
		}
		if (notify && mosaicListener != null) {
			mosaicListener.onFinished(saved);
		}
		return saved;
	}

	/** Keeps the picture as it is now, to come back to with undo. */
	public void addToUndoStack() {
		remember();
	}

	private void remember() {
		if (bitmap != null) {
			undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
			redoStack.clear();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, fit(), paint);
		}
	}

	/** Where the picture stands: scaled into the view, centred. */
	private RectF fit() {
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		return shown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || processing || mode == Mode.NORMAL || fit().width() == 0) {
			return super.onTouchEvent(event);
		}
		float scale = bitmap.getWidth() / shown.width();
		float x = (event.getX() - shown.left) * scale, y = (event.getY() - shown.top) * scale;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			remember();
			downX = x;
			downY = y;
			if (mode == Mode.PATH) {
				cover(new Rect((int) x - mosaicWidth, (int) y - mosaicWidth, (int) x + mosaicWidth, (int) y + mosaicWidth));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == Mode.PATH) {
				cover(new Rect((int) x - mosaicWidth, (int) y - mosaicWidth, (int) x + mosaicWidth, (int) y + mosaicWidth));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mode == Mode.GRID) {
				cover(new Rect((int) Math.min(x, downX), (int) Math.min(y, downY), (int) Math.max(x, downX), (int) Math.max(y, downY)));
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/** Puts the effect over one area of the picture. */
	private void cover(Rect area) {
		if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || area.isEmpty()) {
			return;
		}
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		if (effect == Effect.COLOR) {
			p.setColor(Color.GRAY);
			canvas.drawRect(area, p);
		} else if (effect == Effect.BLUR) {
			Bitmap part = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
			canvas.drawBitmap(BitmapHelper.blurBitmap(part), area.left, area.top, null);
		} else {
			int cell = Math.max(4, mosaicWidth / 2);
			for (int y = area.top; y < area.bottom; y += cell) {
				for (int x = area.left; x < area.right; x += cell) {
					p.setColor(bitmap.getPixel(x, y));
					canvas.drawRect(x, y, Math.min(x + cell, area.right), Math.min(y + cell, area.bottom), p);
				}
			}
		}
	}
}
