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

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo being marked up: shows the loaded image scaled into the view; in PATH mode a finger
 * covers what it passes over with the chosen effect (GRID pixelates, BLUR blurs, COLOR paints it
 * over), in GRID mode a dragged rectangle gets the effect. Each stroke can be undone and redone;
 * the threshold turns the picture black and white (applyChanges) for a scanned look.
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
	private int threshold = 128;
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

	public void setThreshold(int threshold) {
		this.threshold = threshold;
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

	/** Loads the picture at path; keepHistory false starts a new undo history. */
	public void loadImage(String action, String path, boolean keepHistory) {
		Bitmap loaded = BitmapFactory.decodeFile(path);
		if (loaded == null) {
			return;
		}
		bitmap = loaded.copy(Bitmap.Config.ARGB_8888, true);
		original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		if (!keepHistory) {
			undoStack.clear();
			redoStack.clear();
		}
		invalidate();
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

	/** Black and white at the current threshold. */
	public void applyChanges() {
		if (bitmap == null) {
			return;
		}
		remember();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = new int[w * h];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			px[i] = lum >= threshold ? Color.WHITE : Color.BLACK;
		}
		bitmap.setPixels(px, 0, w, 0, 0, w, h);
		postInvalidate();
	}

	/** The loaded picture without the black-and-white change. */
	public void applyDefault() {
		clearMosaic();
	}

	/** Writes the picture as JPEG; notify tells the listener when it is done. */
	public boolean save(String path, boolean notify) {
		if (bitmap == null) {
			return false;
		}
		boolean saved;
		try {
			FileOutputStream out = new FileOutputStream(path);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			saved = false;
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
		undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		redoStack.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.drawBitmap(bitmap, null, shown, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || processing || mode == Mode.NORMAL || shown.width() == 0) {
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
			if (mosaicListener != null) {
				mosaicListener.onFinished();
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
		if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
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
