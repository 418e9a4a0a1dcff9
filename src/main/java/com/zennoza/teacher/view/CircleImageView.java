package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to a circle: the image covers the largest circle that
 * fits inside the padding, scaled up or down so that its shorter side fills the diameter and
 * centred. Avatars are shown with it.
 */
public class CircleImageView extends ImageView {

	/** No initializers: ImageView's constructor may set an image, and so call reset, first. */
	private Paint paint;
	private Matrix shaderMatrix;
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes the current drawable again as the circle's image. Every setImage call does this, and
	 * holders call it once after inflating.
	 */
	public final void reset() {
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			shaderMatrix = new Matrix();
		}
		bitmap = toBitmap(getDrawable());
		paint.setShader(bitmap == null ? null
				: new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		reset();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2f;
		if (radius <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Centre crop onto the circle's square: a 200 x 100 image in an 80 px circle is scaled by
		// 0.8 to 160 x 80 and shifted 40 px left.
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
				cy - bitmap.getHeight() * scale / 2f);
		paint.getShader().setLocalMatrix(shaderMatrix);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Colours and shapes have no size of their own; 2 px is enough for a solid fill.
		int w = Math.max(drawable.getIntrinsicWidth(), 2);
		int h = Math.max(drawable.getIntrinsicHeight(), 2);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bmp;
	}
}
