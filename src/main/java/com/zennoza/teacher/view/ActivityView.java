/*
 * Draws a list of CoordinatePoint items, each either text or an image, at positions given as
 * percentages of the view size. The selected item is drawn on top, with a dashed frame and four
 * corner handles, and a tap selects the topmost item under the finger. onSizeChanged stores the
 * size and calls layoutPoints, which turns percentages into pixels and loads the background image.
 * setPoints runs the same layout, so points set before the first size change are placed once the
 * size arrives. Images come from two local directories, or else are fetched through ApiClient.
 * selectedPoint, hasSelection and selectionRect are shared state that the selection, removal and
 * reset methods keep in step.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.CreateActionActivity;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ActivityView extends View {
	private Context context;
	private Paint textPaint;
	private Paint dashPaint;
	private Paint bitmapPaint;
	/**
	 * Stroke width in pixels of the dashed frame; half of it pads the selection rectangle so the
	 * frame sits just outside the item's edges.
	 */
	private int strokeWidth = 6;

	/**
	 * All four handles use the same drawable; each is drawn centred on one corner of
	 * selectionRect.
	 */
	private Drawable handleTopLeft;
    private Drawable handleBottomLeft;
    private Drawable handleTopRight;
    private Drawable handleBottomRight;
	
    /**
     * Size from the last onSizeChanged; both stay 0 until then, and layoutPoints does nothing
     * while either is 0.
     */
    private int viewWidth;
    private int viewHeight;

    /** 选中坐标对象的选框 */
    public Rect selectionRect = new Rect();
    /**
     * List order is draw order: later entries are drawn over earlier ones and are hit-tested
     * first. setPoints stores the caller's list itself rather than a copy.
     */
    ArrayList<CoordinatePoint> points = new ArrayList<CoordinatePoint>();
    //当前选中的坐标对象
    private CoordinatePoint selectedPoint;
    /**
     * Controls whether onDraw paints the frame and handles; setSelectedText sets it without
     * touching selectedPoint.
     */
    private boolean hasSelection;
	
	public ActivityView(Context context) {
		this(context, null);
	}
	
    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        
        this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setColor(this.context.getResources().getColor(R.color.color_fea53d));
        this.dashPaint.setStrokeWidth(strokeWidth);
        // Dashes of 40px drawn, 20px gap, starting 10px into the pattern.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[] {40, 20}, 10));
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // Default only; drawTextPoint overwrites the size and colour of this shared paint with
        // each text point's own values.
        textPaint.setTextSize(dpToPx(12));
        textPaint.setStrokeWidth(4.0f);
        textPaint.setColor(this.context.getResources().getColor(R.color.text_color_4a4a4a));
        
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        
        handleBottomLeft = this.context.getResources().getDrawable(R.drawable.bg_shape_circle_fea53d);
        handleTopLeft = this.context.getResources().getDrawable(R.drawable.bg_shape_circle_fea53d);
        handleTopRight = this.context.getResources().getDrawable(R.drawable.bg_shape_circle_fea53d);
        handleBottomRight = this.context.getResources().getDrawable(R.drawable.bg_shape_circle_fea53d);
    }

    /** 把dp转换成px */
    private int dpToPx(int dp) {
    	float scale = this.context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12dp at density 2.0 gives
    	// 24.5, stored as 24.
    	return (int)(dp * scale + 0.5);	
    }
    
    /**
     * Clears the current selection
     */
    public final void clearSelection() {
    	//清除选中状态
    	this.selectedPoint = null;
    	this.hasSelection = false;
    	
        // Use an empty rectangle for selection rectangle
        selectionRect.setEmpty();
        // Forces onDraw so the frame and handles disappear.
        invalidate();
    }
    
    /** 设置选中图片对象的图片 */
    public final void setSelectedImage(String imageUrl) {
    	// Requires a selected point; the new image is looked up or downloaded by drawPointImage on
    	// the next draw.
    	selectedPoint.imageUrl = imageUrl;
    	
    	invalidate();
    }
    
    /** 设置选中的文本对象的文字、颜色、字号 */
    public final void setSelectedText(String text, String textColor, int textSize) {
    	// Null or empty text changes nothing, not even colour or size.
    	if (!TextUtils.isEmpty(text)) {
    		selectedPoint.text = text;
    		this.hasSelection = true;
    		
    		if (!TextUtils.isEmpty(textColor)) {
    			selectedPoint.textColor = textColor;
    		}
    		
    		if (selectedPoint.textSize != textSize) {
    			selectedPoint.textSize = textSize;
    			// Also changes the shared textPaint; drawTextPoint sets it again per point, so
    			// this only affects measuring until the next draw.
    			textPaint.setTextSize(textSize);
    		}
    		
    		TextPaint paint = new TextPaint(textPaint);
    		paint.setTextSize(selectedPoint.textSize);
			// The frame height follows the wrapped text: StaticLayout breaks the text at
			// point.width, so each extra line makes the frame taller. The bottom edge gets no
			// half-stroke padding, unlike the other three.
			StaticLayout layout = new StaticLayout(selectedPoint.text, paint, 
					selectedPoint.width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			selectionRect.set(selectedPoint.x - strokeWidth/2, selectedPoint.y - strokeWidth/2, 
					selectedPoint.x + selectedPoint.width + strokeWidth/2, selectedPoint.y + layout.getHeight());
    		AppLogger.debug("---------layout.getHeight() = " + layout.getHeight());
    		
    		invalidate();
    	}
    }

    /** 根据传进来的坐标对象数组设置坐标对象数组 */
    public final void setPoints(ArrayList<CoordinatePoint> pointList) {
    	// A null or empty list is ignored, leaving the current points and selection as they are.
    	if ((pointList != null) && (pointList.size() != 0)) {
        	this.points = pointList;
        	// layoutPoints clears the selection and only places the points once the view has a
        	// size.
        	layoutPoints();
        	invalidate();
    	}
    }
    
    /** 重置view，保留view的高度和宽度，重新设置坐标对象数组 */
    public final void resetPoints(ArrayList<CoordinatePoint> pointList) {
    	selectedPoint = null;
    	selectionRect.setEmpty();
    	hasSelection = false;
    	// This empties the list passed to the previous setPoints. If the same list object is
    	// passed again, it is already empty when setPoints checks it, so no points remain.
    	points.clear();
    	setPoints(pointList);
    }
    
    /** 是否有坐标点被选中 */
    public final boolean isPointSelected() {
    	// Checks selectedPoint only; hasSelection is not consulted.
    	return (selectedPoint != null);
    }

    /** 删除当前选中的坐标对象，返回是否删除成功 */
    public final boolean removeSelectedPoint() {
    	boolean success = false;
    	
    	AppLogger.debug("--------pointList.size() 1 = " + points.size());
    	for (int i = 0; i < points.size(); i++) {
    		// Matches by reference. The loop stops right after the removal, so the index shift it
    		// causes does not matter.
    		if (points.get(i) == selectedPoint) {
    			points.remove(selectedPoint);
    			// Logged before selectedPoint is cleared below, so the reference is still valid
    			// here.
    			AppLogger.debug("----left = " + selectedPoint.left);
    			
    	    	selectedPoint = null;
    	    	hasSelection = false;
    	    	selectionRect.setEmpty();
    	    	
    	    	invalidate();
    	    	
    	    	AppLogger.debug("--------pointList.size() 2 = " + points.size());
    	    	success = true;
    	    	break;
    		}
    	}
    	
		// False when nothing is selected or the selected point is no longer in the list.
		return success;
    }

    /** 保存活动的封面图片 */
    public final boolean saveCoverImage() {
    	boolean success = true;
    	
    	// Fixed file name, so each save replaces the previous cover.
    	String path = Event.SCHOOL_ACTIVITY_IMAGE_PATH + "act_cover.jpg";
    	File file = new File(path);
        if (file.exists()) {
           file.delete();
        }
		
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        // Copied before the cache is disabled, because disabling it discards the cached bitmap.
        Bitmap screenshot = Bitmap.createBitmap(getDrawingCache());//获得图片
        setDrawingCacheEnabled(false);
        
        // Scales and centre-crops to a square of 80dp, e.g. 160×160 px at density 2.0.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(screenshot, dpToPx(80), dpToPx(80));
        try {  
            FileOutputStream out = new FileOutputStream(path);   
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
    	} catch (IOException e) {
    	    e.printStackTrace();
    	    // Only I/O errors, including a missing directory, make the method return false.
    	    success = false;
    	} finally {
    		if (screenshot != null) {
            	// Only the full-size copy is recycled here.
            	screenshot.recycle();
            }
        }
    	
    	return success;
    }
    
    /** 画坐标对象中的文字 */
    private void drawTextPoint(Canvas canvas, CoordinatePoint point) {
		int saved = canvas.save();
		// Clips to the point's width, from its top down to the bottom of the view, so wrapped
		// lines cannot spill sideways but may run past point.height.
		canvas.clipRect((float)(point.x), (float)(point.y), 
				(float)(point.x + point.width), (float)(getHeight()));
		canvas.translate((float)point.x, (float)point.y);
		
		Rect rect = new Rect();
		textPaint.getTextBounds(point.text, 0, point.text.length(), rect);
		// textColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
		// throws.
		textPaint.setColor(Color.parseColor(point.textColor));
		textPaint.setTextSize(point.textSize);
		
		// The copy picks up this point's colour and size, which were just set on textPaint; text
		// is drawn at the translated origin, i.e. the point's top-left.
		TextPaint paint = new TextPaint(textPaint);
		StaticLayout layout = new StaticLayout(point.text, paint, 
				point.width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		layout.draw(canvas);
		
		canvas.restoreToCount(saved);
	}
    
    /** 画坐标对象中的图片 */
    private void drawPointImage(Canvas canvas, CoordinatePoint point) {
		// A point with an empty imageUrl is left blank.
		if (!TextUtils.isEmpty(point.imageUrl)) {
			String imageName = point.imageUrl;
			
			// A server URL carrying a file id maps to the local name act_image_<pointId>.jpg; any
			// other value is used directly as the file name.
			if (imageName.contains("/LoginServer") && imageName.contains("?file_id")) {
				imageName = (point == null) ? "" : ("act_image_" + point.pointId + ".jpg");
			}
			
			String path = Event.IMG_TEMP_PATH + imageName;
			Bitmap bitmap = null;
			// The temp directory is checked first, then the activity image directory. If neither
			// holds the file, a download starts and nothing is drawn for this point on this pass.
			if (!(new File(path).exists())) {
				path = Event.SCHOOL_ACTIVITY_IMAGE_PATH + imageName;
				if (!(new File(path).exists())) {
					downloadImage(false, imageName);
					return;
				}
			}
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode checks that the file is a readable image without allocating
			// pixels. Zero width and height count as a broken file, which is downloaded again.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			if (opts.outWidth > 0 || opts.outHeight > 0) {
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, opts);
			} else {
				downloadImage(false, imageName);
				return;
			}
			
			if (bitmap != null) {
				// The whole bitmap is stretched into the point's box; the aspect ratio is not
				// kept.
				canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new RectF(point.x, point.y, point.x + point.width, point.y + point.height), 
					bitmapPaint);
	        } 
		}
	}
    
    /**
     * drawPointImage passes false and loadLocalBitmap passes true; the flag goes to
     * ActivityViewUpdater. ImageSaveFunction runs before observeOn, on whatever thread the
     * download emits. The updater and the error handler run on the main thread.
     */
    private void downloadImage(final boolean isBackgroundImage, String imageName) {
    	ApiClient.getInstance().downloadImageFile(imageName)
			.map(new ImageSaveFunction(ActivityView.this, imageName))
    		.observeOn(AndroidSchedulers.mainThread())
    		.subscribe(new ActivityViewUpdater(this, isBackgroundImage), new ActivityErrorConsumer(this));
    }
    
    /** 加载本地保存的图片，若不存在，则重新下载 */
    Bitmap loadLocalBitmap(String imageName) {
    	// Looks only in SCHOOL_ACTIVITY_IMAGE_PATH and returns null while a download is pending,
    	// so callers must handle null.
    	Bitmap bitmap = null;
    	
    	String path = Event.SCHOOL_ACTIVITY_IMAGE_PATH + imageName;
    	if (!(new File(path).exists())) {
    		downloadImage(true, imageName);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
	    	opts.inJustDecodeBounds = true;

	    	BitmapFactory.decodeFile(path, opts);
	    	if (opts.outWidth > 0 || opts.outHeight > 0) {
	    		opts.inJustDecodeBounds = false;
	    		bitmap = BitmapFactory.decodeFile(path, opts);
		    } else {
		    	downloadImage(true, imageName);
			}
		}
    	
    	return bitmap;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        AppLogger.debug("---------onDraw() ");
        
        // 画点在canvas
        if (!points.isEmpty()) {
        	//先画不是选中的点，再画选中的点，这样可以把选中的点放在最上层
        	for (CoordinatePoint point : points) {
        		if (selectedPoint != point) {
        			// Type 1 is text; every other type is drawn as an image.
        			if (point.type == 1) {
        				drawTextPoint(canvas, point);
        			} else {
        				drawPointImage(canvas, point);
        			}
        		}
        	}
        	
        	//再画选中的点，这样可以把选中的点放在最上层
        	if (selectedPoint != null) {
        		if (selectedPoint.type == 1) {
        			drawTextPoint(canvas, selectedPoint);
        		} else {
        			drawPointImage(canvas, selectedPoint);
        		}
        	}
        	
	        // Draw selection on top of points
        	if (hasSelection) {
        		// Each handle is centred on a corner. For example, a 20px-wide handle at l = 100
        		// spans 90 to 110. Integer halving drops a pixel for odd sizes.
        		final int l = selectionRect.left, t = selectionRect.top;
                final int r = selectionRect.right, b = selectionRect.bottom;
                canvas.drawRect(selectionRect, dashPaint);
                
                //左上
                handleTopLeft.setBounds(
                		l - handleTopLeft.getIntrinsicWidth()/2, 
                		t - handleTopLeft.getIntrinsicHeight()/2, 
                		l + handleTopLeft.getIntrinsicWidth()/2, 
                		t + handleTopLeft.getIntrinsicHeight()/2);
                handleTopLeft.draw(canvas);
                
                //右上
                handleTopRight.setBounds(
                		r - handleTopRight.getIntrinsicWidth()/2, 
                		t - handleTopRight.getIntrinsicHeight()/2, 
                		r + handleTopRight.getIntrinsicWidth()/2, 
                		t + handleTopRight.getIntrinsicHeight()/2);
                handleTopRight.draw(canvas);
                
                //左下
                handleBottomLeft.setBounds(
                		l - handleBottomLeft.getIntrinsicWidth()/2, 
                		b - handleBottomLeft.getIntrinsicHeight()/2, 
                		l + handleBottomLeft.getIntrinsicWidth()/2, 
                		b + handleBottomLeft.getIntrinsicHeight()/2);
                handleBottomLeft.draw(canvas);

                //右下
                handleBottomRight.setBounds(
                		r - handleBottomRight.getIntrinsicWidth()/2, 
                		b - handleBottomRight.getIntrinsicHeight()/2, 
                		r + handleBottomRight.getIntrinsicWidth()/2, 
                		b + handleBottomRight.getIntrinsicHeight()/2);
                handleBottomRight.draw(canvas);
        	}
        }
    }

    /** 按比例排列坐标并且设置坐标点中照片的位置和大小 */
    private void layoutPoints() {
    	// No size yet; onSizeChanged will call this again.
    	if (viewWidth <= 0 || viewHeight <= 0) {
    		return;
    	}
    	
    	//重置已选中的坐标
    	selectionRect.setEmpty();
    	selectedPoint = null;
    	hasSelection = false;
    	
    	AppLogger.debug("-------pointList = " + points.size());
    	
    	//根据比例重新设置坐标点位置和大小
    	for (int i = 0, size = points.size(); i < size; i++) {
    		CoordinatePoint point = points.get(i);
    		
    		AppLogger.debug("-------point.left = " + point.left +
    				"----point.top = " + point.top);
    		
    		// left and top are percentages of the view size, e.g. viewWidth 1080 with left 25
    		// gives round(270.0) = 270.
    		point.x = Math.round(viewWidth * point.left * 0.01f);
        	point.y = Math.round(viewHeight * point.top * 0.01f);
        	
        	AppLogger.debug("-------point.x = " + point.x +
        			"----point.y = " + point.y);
    		
        	// widthRatio is relative to the view width and heightRatio to the view height, so a
        	// square item needs different ratios on a non-square view.
        	point.width = Math.round(viewWidth * point.widthRatio * 0.01f);
        	point.height = Math.round(viewHeight * point.heightRatio * 0.01f);
        	
    		AppLogger.debug("--imageName = " + point.imageUrl 
    				+ "---point.width = " + point.width
    				+ "---point.height = " + point.height);
    	}
    	
    	//没有坐标对象时没有背景图可加载
    	if (points.isEmpty()) {
    		return;
    	}
    	
    	//从本地加载图片
    	String imageName = points.get(0).bgImageUrl;
    	Bitmap bitmap = loadLocalBitmap(imageName);
    	if (bitmap != null) {
    		setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	viewWidth = w;
    	viewHeight = h;
    	
    	AppLogger.debug("-----onSizeChanged --mWidth = " + viewWidth + "--mHeight = " + viewHeight);
    	
    	//view大小改变后重新设置坐标点的位置和大小
        layoutPoints();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only ACTION_DOWN is handled. Returning true for every event keeps the rest of the
    	// gesture coming to this view.
    	switch (event.getAction()) {
			//当手指按下的时候
			case MotionEvent.ACTION_DOWN: {
				int downX = (int) event.getX();
				int downY = (int) event.getY();

				// Cleared first, so a tap on an empty area leaves nothing selected.
				selectedPoint = null;
				hasSelection = false;
				// Searches from the end so that, where items overlap, the one drawn on top wins.
				for (int i = points.size() - 1; i >= 0; i--) {
					final CoordinatePoint point = points.get(i);
					AppLogger.debug("--point.x = " + point.x +
							"--downX = " + downX +
							"--x+width() = " + (point.x + point.width));
					AppLogger.debug("--point.y = " + point.y +
							"--downY = " + downY +
							"--y+height() = " + (point.y + point.height));

					// The edges count as inside.
					if ((point.x <= downX) && (downX <= point.x + point.width) &&
							(point.y <= downY) && (downY <= point.y + point.height)) {

						hasSelection = true;
						selectedPoint = point;

						// For text the frame height comes from the wrapped text, as in
						// setSelectedText; for images it comes from the point's box.
						if (selectedPoint.type == 1) {
							TextPaint paint = new TextPaint(textPaint);
							// The text height is measured with the point's own text size.
							paint.setTextSize(point.textSize);
							StaticLayout layout = new StaticLayout(point.text, paint,
									point.width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
							selectionRect.set(point.x - strokeWidth / 2, point.y - strokeWidth / 2,
									point.x + point.width + strokeWidth / 2, point.y + layout.getHeight());
						} else {
							selectionRect.set(point.x - strokeWidth / 2, point.y - strokeWidth / 2,
									point.x + point.width + strokeWidth / 2, point.y + point.height + strokeWidth / 2);
						}

						// The host is notified only when the context is a CreateActionActivity.
						if (context instanceof CreateActionActivity) {
							((CreateActionActivity) context).selectPoint(point);
						}
						break;
					}
				}
				
				if (!hasSelection) {
					selectionRect.setEmpty();
				}
				invalidate();
				break;
			}
		}
		
		return true;
    }
}
