/*
 * Runs the image-editing screen. The image comes from a camera file or a gallery uri. It is
 * decoded, re-encoded as a JPEG under Event.IMG_TEMP_PATH with the cropped file name, and shown in
 * a MosaicView. There the user switches between crop, mosaic-painting and threshold (bright)
 * tools. onCreate and onActivityResult bring images in through importImage or reloadImage:
 * importImage loads the view and runs MosaicTask, while reloadImage only posts message 10 to the
 * handler. The view reports back through the MosaicListener callbacks, which also post handler
 * codes. editStatus, processing, brightPending and modified carry the tool state between the click
 * handlers, MosaicTask and the objects the constructor builds with this activity.
 */
package com.zennoza.teacher.promosaic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.utils.MediaFileChecker;
import com.intsig.scanner.ScannerSDK;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProMosaic extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MosaicListener {

	/**
	 * Runs one threshold pass. The background step pushes the threshold into the view and applies
	 * it; the UI step refreshes the image and stops the progress indicator. importImage starts it
	 * with a threshold of 30.
	 */
	final class MosaicTask extends AsyncTask<Integer, Object, Object> {
		MosaicTask() {
			
		}

		@Override
		protected final Object doInBackground(Integer ... params) {
			// Only the first argument is read, so execute must be given at least one Integer.
			int value = params[0];
			ProMosaic.this.mosaicView.setThreshold(value);
			MosaicView view = ProMosaic.this.mosaicView;
			ScannerSDK sdk = ProMosaic.this.scanner;
			// applyChanges runs after setThreshold so the pass uses the new value, and the seek
			// bar is then moved to match; for example, importImage's 30 leaves the bar at 30.
			view.applyChanges();
			ProMosaic.this.binarySeekBar.setProgress(value);
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			// When a restart was requested, the image is refreshed and AutoApplyRunnable starts on
			// a new thread. The flag is then cleared, so the next completion takes the normal
			// path.
			if(ProMosaic.this.restartRequested) {
				ProMosaic.this.mosaicView.refreshImage();
				new Thread(new AutoApplyRunnable(ProMosaic.this)).start();
				ProMosaic.this.restartRequested = false;
			}
			else {
				// Otherwise any open progress dialog is dismissed before the refresh.
				if(ProMosaic.this.progressDialog != null && ProMosaic.this.progressDialog.isShowing()) {
					ProMosaic.this.progressDialog.dismiss();
				}

				ProMosaic.this.mosaicView.refreshImage();
			}

			// The bright button sets brightPending when it leaves crop mode. The seek-bar toggle
			// that click skipped while processing is done here instead, once per request.
			if(ProMosaic.this.brightPending) {
				ProMosaic.this.brightPending = false;
				if(ProMosaic.this.binarySeekBar.isShown()) {
					ProMosaic.this.binarySeekBar.setVisibility(View.GONE);
				}
				else {
					ProMosaic.this.binarySeekBar.setVisibility(View.VISIBLE);
				}
			}

			// The progress bar and its animation are stopped on every completion, whichever branch
			// ran.
			ProMosaic.this.progressLayout.setVisibility(View.GONE);
			if(ProMosaic.this.animator != null && ProMosaic.this.animator.isRunning()) {
				ProMosaic.this.animator.cancel();
				ValueAnimator.clearAllAnimations();
			}
		}

		@Override
		protected final void onPreExecute() {
		}
	}

	/**
	 * Besides these two values, null acts as a third state: the bright button sets editStatus to
	 * null when leaving crop mode, and the mosaic and crop buttons handle null separately.
	 */
	enum EditStatus {
		CROP,
		MOASIC
	}
	
  	MosaicView mosaicView;
	private ImageView nextButton; // 下一步
	private ImageView mosaicButton; // 马赛克按钮
	private ImageView brightButton;
	ImageView cropButton; // 裁剪按钮
	private ImageView progressImage;
	TextView redoButton; // 重做
	TextView doneButton; // 完成
	TextView useOriginalButton; // 使用原图
	private TextView clearButton; // 清除
	LinearLayout progressLayout;
	String originalFileName; // 原图
	String croppedFileName; // 切割后的图
	/**
	 * Comes from the intent. "pick" and "pickAnswer" mean the image comes from the gallery; any
	 * other value, null included, takes the camera-file path.
	 */
	String action;
	/**
	 * Threshold seek bar. The bright button shows or hides it, most other buttons hide it, and
	 * MosaicTask sets its progress.
	 */
	SeekBar binarySeekBar;
	private RadioGroup widthGroup;
	private ImageView lastButton; // 上一步
	private ScannerSDK scanner;
	View.OnTouchListener touchListener;
	
	ProMosaic.EditStatus editStatus;
	Handler handler;
	Uri imageUri;
    int counter;
	String currentPath;
	boolean lastStep;
	long elapsed;
	/**
	 * Set true once the user enters mosaic mode from crop mode or starts the bright pass from crop
	 * mode.
	 */
	boolean modified;
	boolean brightPending;
	Dialog progressDialog;
	SubjectInfo subjectInfo;
	private PopupItemClickListener.OnOptionSelectedListener mosaicListener ;
    private PopupItemClickListener.OnOptionSelectedListener cropListener;
	/**
	 * Attached in onCreate to the done, redo and use-original buttons.
	 */
	private View.OnClickListener buttonClickListener;
	private boolean restartRequested;
	/**
	 * Kept so MosaicTask can cancel it; each showProgressAnimation call replaces it.
	 */
	com.nineoldandroids.animation.ObjectAnimator animator;
	/**
	 * While true, back presses are ignored and the mosaic and bright buttons start no further save
	 * thread. The bright button sets it when it starts SaveTempSilentRunnable.
	 */
	boolean processing;
		
	/**
	 * Sets defaults, most of which onCreate overwrites from the intent. The handler, touch
	 * listener and the three option listeners are each given this activity.
	 */
	public ProMosaic()
	{
      super();
      // If the intent lacks the file-name or action extras, onCreate replaces these defaults with
      // null, because getStringExtra returns null for a missing key.
      this.originalFileName = "temp.jpg";
      this.counter = 0;
      this.croppedFileName = null;
      this.imageUri = null;
      this.action = "capture";
      this.editStatus = null;
      this.elapsed = 0;
      this.lastStep = false;
      this.modified = false;
      this.brightPending = false;
      this.animator = null;
      this.handler         = new MosaicHandler(this);
      this.touchListener   = new ShortTapTouchListener(this);
      this.processing = false;
      this.restartRequested = false;
      this.currentPath = "";
      this.buttonClickListener = new ToolbarClickListener(this);
      this.mosaicListener     = new EffectSelectListener(this);
      this.cropListener       = new ModeSelectListener(this);
	}
		
	/**
	 * Opens a content stream for uri and decodes it with the given options. The stream is closed
	 * in finally, so it is released even if decoding throws; a failed close is only printed. With
	 * inJustDecodeBounds set, the result is null and only the options' out fields are filled.
	 */
	private Bitmap decodeUriStream(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		InputStream in = this.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally {
			if(in != null) {
				try {
					in.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* 从sd卡读取并压缩原图 */
	private Bitmap decodeBitmap(Uri uri) {
			// Decodes in two passes: a bounds-only pass measures the image, then a real decode
			// picks quality by pixel count. Returns null if the uri cannot be opened or memory
			// runs out, so every caller checks for null.
			Bitmap bitmap = null;
	        try {
	        	BitmapFactory.Options options = new BitmapFactory.Options();
	        	options.inSampleSize = 1;
	        	options.inJustDecodeBounds = true;
	        	options.inPurgeable = true;
	            this.decodeUriStream(uri, options);
	            // Example: an 800x1000 image has 800,000 pixels, under the limit, so it decodes at
	            // full size in ARGB_8888. A 1000x1000 image has 1,000,000, so inSampleSize 2 gives
	            // about 500x500 in RGB_565, two bytes per pixel instead of four.
	            if(options.outWidth * options.outHeight < 921600) {
	    			options.inSampleSize = 1;
	    			options.inJustDecodeBounds = false;
	    			options.inPurgeable = true;
	    			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    			bitmap = this.decodeUriStream(uri, options);
	            }
	            else {
	            	options.inSampleSize = 2;
	            	options.inJustDecodeBounds = false;
	            	options.inPurgeable = true;
	            	options.inPreferredConfig = Bitmap.Config.RGB_565;
	            	bitmap = this.decodeUriStream(uri, options);
	            }
	        }
	        catch(FileNotFoundException e) {
	            e.printStackTrace();
	        }
	        catch(OutOfMemoryError e) {
	        	e.printStackTrace();
	        }

			return bitmap;
		}

	/* 用指定的图替换切割后的图，写完后回收位图 */
	void saveCroppedImage(String path) {
			// Deletes the cropped file, then writes path's image into it as a quality-100 JPEG. A
			// missing source or failed decode leaves the cropped file untouched, and I/O errors
			// are only printed. The bitmap is recycled right after compress has written it.
			File file = new File(path);
			if(file.exists()) {
				Bitmap bitmap = this.decodeBitmap(Uri.fromFile(file));
				if(bitmap != null) {
					try {
						File croppedFile = new File(Event.IMG_TEMP_PATH + this.croppedFileName);
						if(croppedFile.exists()) {
							croppedFile.delete();
						}
						FileOutputStream outputStream = new FileOutputStream(Event.IMG_TEMP_PATH + this.croppedFileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						bitmap.recycle();
						outputStream.flush();
						outputStream.close();
					}
					catch(FileNotFoundException e) {
						e.printStackTrace();
					}
					catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	/* 加载Mosaic的图 */
	private void reloadImage(String path) {
			// Re-encodes path into the cropped file at quality 100 and sends message 10 to the
			// handler only if the write succeeds; any failure is printed and no message is sent.
			// The old file is not deleted first, since FileOutputStream truncates it.
			File f = new File(path);
			if(f.exists()) {
				Bitmap bitmap = this.decodeBitmap(Uri.fromFile(f));
				if(bitmap != null) {
		            FileOutputStream outputStream;
		    	try {
					outputStream = new FileOutputStream(Event.IMG_TEMP_PATH + this.croppedFileName);
			        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    this.handler.sendEmptyMessage(10);
		           } catch (FileNotFoundException e) {
				e.printStackTrace();
				} catch (IOException e) {
				e.printStackTrace();
				} catch (Exception e) {
				e.printStackTrace();
				}
				}
			}
	    }
		
	/**
	 * Asks a camera app to write the photo to originalFileName under the temp path, using request
	 * code 1; onActivityResult then reloads that file. Any exception while starting, such as a
	 * denied camera permission, shows a toast and closes the screen.
	 */
	final void launchCamera() {
			try {
			    Intent camera=new Intent("android.media.action.IMAGE_CAPTURE");
		        camera.putExtra("output",Uri.fromFile(new File(Event.IMG_TEMP_PATH,this.originalFileName)));
		        Log.d("zhangsan","--0-----------mOriginalFileName:"+this.originalFileName);
		        this.startActivityForResult(camera,1);
			}
			catch(SecurityException e) {
				Toast.makeText(ProMosaic.this, "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT).show();
				this.finish();
			}catch(Exception e){
				Toast.makeText(ProMosaic.this, "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}

	/* 用指定的图替换切割后的图，关闭文件后回收位图 */
	void writeCroppedImage(String path) {
			// Writes the same file as saveCroppedImage, but closes the stream before recycling the
			// bitmap and also catches and prints any other exception.
			File file = new File(path);
			if(file.exists()) {
				Bitmap bitmap = this.decodeBitmap(Uri.fromFile(file));
				if(bitmap != null) {
					try {
						File croppedFile = new File(Event.IMG_TEMP_PATH + this.croppedFileName);
						if(croppedFile.exists()) {
							croppedFile.delete();
						}
						FileOutputStream outputStream = new FileOutputStream(Event.IMG_TEMP_PATH + this.croppedFileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						outputStream.flush();
						outputStream.close();
						bitmap.recycle();
					}
					catch(FileNotFoundException e) {
						e.printStackTrace();
					}
					catch(IOException e) {
						e.printStackTrace();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	/**
	 * Copies the image at path into the cropped file, points the view at that file and loads it,
	 * then starts MosaicTask with threshold 30. A FileNotFoundException returns early. A missing
	 * or undecodable source does nothing.
	 */
	private void importImage(String path) {
			File file = new File(path);
			if(file.exists()) {
				Bitmap bitmap = this.decodeBitmap(Uri.fromFile(file));
				if(bitmap != null) {
					try {
						FileOutputStream outputStream = new FileOutputStream(Event.IMG_TEMP_PATH + this.croppedFileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						this.mosaicView.setFileName(this.croppedFileName);
						this.mosaicView.loadImage(this.action, Event.IMG_TEMP_PATH + this.croppedFileName, false);
						new MosaicTask().execute(new Integer[]{Integer.valueOf(30)});
						outputStream.flush();
						outputStream.close();
					}
					catch(FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	/**
	 * Grows progressImage horizontally from scale 0 to full width over 4000 ms in quarter steps.
	 * pivotX 0 pins it to the left edge, so it fills like a bar until MosaicTask cancels it.
	 */
	final void showProgressAnimation() {
		this.progressLayout.setVisibility(View.VISIBLE);
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0f, 0.25f, 0.5f, 0.75f,1f});
		PropertyValuesHolder pivotX = PropertyValuesHolder.ofFloat("pivotX", new float[]{0.0f});
		animator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(this.progressImage, new PropertyValuesHolder[]{scaleX, pivotX});
		animator.setDuration(4000);
		animator.setupStartValues();
		animator.start();
		
	}

	/* 重新拍照，或在选图模式下重新从相册选图 */
	private void reselectImage() {
		// A null or camera action relaunches the camera with code 1. A gallery action asks for any
		// image with request code 39, which onActivityResult handles.
		if(!"pick".equals(this.action) && !"pickAnswer".equals(this.action)) {
			this.launchCamera();
		}
		else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			this.startActivityForResult(intent, 39);
		}
	}
		
	/**
	 * MosaicListener callback. It only posts message 4, so the response runs through the handler.
	 */
	@Override
	public final void onFinished() {
		this.handler.sendEmptyMessage(4);
	}
		
	/**
	 * Posts message 6 when r is true and message 7 otherwise.
	 */
	@Override
	public final void onFinished(boolean r) {
		if(r) {
			this.handler.sendEmptyMessage(6);
		}
		else {
			this.handler.sendEmptyMessage(7);
		}
	}
		
	/**
	 * Acts only on RESULT_OK and dispatches on request code. Codes 1 and 39 are the camera and
	 * gallery requests made in this class. Codes 1984 and 32 are handled first. Codes 40, 48 and
	 * 52 open MicroCourseActivity for a second photo, whose result returns under 41 or 49.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result but RESULT_OK, including a cancelled camera or gallery,
		// closes this screen.
		if(resultCode != RESULT_OK) {
			Log.d("ProMosaic", "user cancelled");
			this.finish();
		}
		else {
			if(requestCode == 1984) {
				// Resolves the returned uri to a file path through its _data column, reading the
				// first row.
				Uri uri = data.getData();
				String[] projection = new String[]{"_data"};
				Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
				cursor.moveToFirst();
	            String path = cursor.getString(cursor.getColumnIndex(projection[0]));
	            cursor.close();
	            this.importImage(path);
			}

			if(requestCode == 32) {
				// Reloads the cropped file, which posts message 10 if the write succeeds.
				this.reloadImage(Event.IMG_TEMP_PATH + this.croppedFileName);
			}
			if(resultCode != RESULT_OK) {
				return;
			}

			else{
	            if (requestCode == 40) {
	                Intent intent = new Intent(ProMosaic.this, MicroCourseActivity.class);
	                intent.putExtra("original_fileName", "second_temp.jpg");
	                intent.putExtra("croped_filename", "second_temp_croped.jpg");
	                intent.putExtra("action", "capture");
	                intent.putExtra("second_photo", true);
	                startActivityForResult(intent, 41);
	            } else if (requestCode == 48) {
	                Intent intent = new Intent(ProMosaic.this, MicroCourseActivity.class);
	                intent.putExtra("original_fileName", "answer_second_temp.jpg");
	                intent.putExtra("croped_filename", "answer_second_temp_croped.jpg");
	                intent.putExtra("action", "captureAnswer");
	                intent.putExtra("second_photo", true);
	                startActivityForResult(intent, 49);
	            } else if (requestCode == 1) {
	            	// A camera result is acted on only if the photo file was actually written. The
	            	// tools are reset to crop mode and the crop button highlighted before the
	            	// photo is reloaded.
	            	Log.d("zhangsan", "-------------mOriginalFileName:"+ this.originalFileName);
	                File tempFile = new File(Event.IMG_TEMP_PATH + this.originalFileName);
	                if (tempFile.exists()) {
	                	this.binarySeekBar.setVisibility(View.GONE);
		    			this.widthGroup.setVisibility(View.GONE);
		    			if(this.editStatus == null || this.editStatus == EditStatus.MOASIC) {
		    				this.editStatus = EditStatus.CROP;
		    				this.mosaicView.setMode(MosaicView.Mode.NORMAL);
		    			}
		    			
		    			this.mosaicButton.setImageResource(R.drawable.btn_moasic);
		    			this.cropButton.setImageResource(R.drawable.btn_crop_pressed);
	                    Log.d("zhangsan", "--1-----------mOriginalFileName:"+ this.originalFileName);
	                    reloadImage(Event.IMG_TEMP_PATH + this.originalFileName);

	                }
	            } else if (requestCode == 39 && data != null) {     	
	                Uri uri = data.getData();
				    String path = "";
				    if(uri != null) {
					
				    	if(uri.getScheme().compareTo("content") == 0) {
				    		Cursor cursor = this.managedQuery(uri, new String[]{"_data"}, null, null, null);
				    		if(!cursor.isClosed()) {
				    			int columnIndex = cursor.getColumnIndexOrThrow("_data");
				    			cursor.moveToFirst();
				    			path = cursor.getString(columnIndex);
				    			// The cursor comes from managedQuery, so it is closed by hand only
				    			// below Ice Cream Sandwich and otherwise left to the activity.
				    			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				    				cursor.close();
				    			}
				    		}
				    	}
					else {
						if(uri.getScheme().compareTo("file") == 0) {
							uri.toString();
							path = uri.toString().replace("file://", "");
						}
					}
				    
				    // currentPath is recorded even when empty. Only a non-empty path switches to
				    // crop mode and imports the image.
				    this.currentPath = path;
				    if(!TextUtils.isEmpty(path)) {
				    	this.binarySeekBar.setVisibility(View.GONE);
				    	this.widthGroup.setVisibility(View.GONE);
				    	if(this.editStatus == null || this.editStatus == EditStatus.MOASIC) {
				    		this.editStatus = EditStatus.CROP;
				    		this.mosaicView.setMode(MosaicView.Mode.NORMAL);
				    	}

				    	this.mosaicButton.setImageResource(R.drawable.btn_moasic);
				    	this.cropButton.setImageResource(R.drawable.btn_crop_pressed);
				    	this.importImage(path);
				    }
			    }
	            }
	            else if(requestCode == 52 && data != null) {
	                // The picked answer image is forwarded as the data uri of a pickAnswer
	                // second-photo screen, whose result returns under 49.
	                Uri uri = data.getData();
				    if(uri != null) {
				        Intent secondIntent = new Intent(ProMosaic.this, MicroCourseActivity.class);
				        secondIntent.putExtra("original_fileName", "answer_second_temp.jpg");
				        secondIntent.putExtra("croped_filename", "answer_second_temp_croped.jpg");
				        secondIntent.putExtra("action", "pickAnswer");
				        secondIntent.putExtra("second_photo", true);
				        secondIntent.setData(uri);
				        this.startActivityForResult(secondIntent, 49);
				    }
	            }
			}

		}
	}
	    
	@Override
	public void onBackPressed() {
			// Back does nothing while processing is true.
			if(!this.processing) {
				super.onBackPressed();
			}
		}
		
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			 // Only changes from widthGroup count. The five buttons map to widths 8, 20, 32, 44
			 // and 56, twelve apart. Any other id leaves the width unchanged, which stays 9 from
			 // onCreate until the user makes a choice.
			 if(group.equals(this.widthGroup)){
			
			if(checkedId==R.id.width_one)
		
				{this.mosaicView.setMosaicWidth(8);}
			else if(checkedId==R.id.width_four)
				{this.mosaicView.setMosaicWidth(20);}
			else if(checkedId==R.id.width_seven)
				{this.mosaicView.setMosaicWidth(32);}
			else if(checkedId==R.id.width_ten)
				{this.mosaicView.setMosaicWidth(44);}
			else if(checkedId==R.id.width_thirteen)
				{this.mosaicView.setMosaicWidth(56);}
		
			}
		}
		
	@Override
	public void onClick(View v) {
			// Clear, undo and redo act on the view directly; undo and redo hide the threshold bar
			// first.
			if(v.getId() == R.id.btn_clear_moasic) {
				this.mosaicView.clearMosaic();
			}
			else if(v.getId() == R.id.moasic_last) {
				if(this.binarySeekBar.isShown()) {
					this.binarySeekBar.setVisibility(View.GONE);
				}

				this.mosaicView.undo(this.mosaicView);
			}
			else if(v.getId() == R.id.moasic_next) {
				if(this.binarySeekBar.isShown()) {
					this.binarySeekBar.setVisibility(View.GONE);
				}

				this.mosaicView.redo(this.mosaicView);
			}
			else if(v.getId() == R.id.btn_moasic) {
				if(this.binarySeekBar.isShown()) {
					this.binarySeekBar.setVisibility(View.GONE);
				}
				
				// Does nothing if already in mosaic mode. From crop mode the icons swap. If the
				// width choices were hidden, PATH mode starts with a progress animation and a
				// SaveTempRunnable thread unless processing is set. If the choices were already
				// showing, editStatus stays CROP. In every case modified is set, except on the
				// processing return.
				if(this.editStatus != EditStatus.MOASIC) {
					if(this.editStatus == EditStatus.CROP) {
						this.cropButton.setImageResource(R.drawable.btn_crop);
						this.mosaicButton.setImageResource(R.drawable.btn_moasic_pressed);
						if(!this.widthGroup.isShown()) {
							this.widthGroup.setVisibility(View.VISIBLE);
							this.editStatus = EditStatus.MOASIC;
							this.mosaicView.setMode(MosaicView.Mode.PATH);
							this.progressLayout.setVisibility(View.VISIBLE);
							this.showProgressAnimation();
							if(this.processing) {
								return;
							}
							new Thread(new SaveTempRunnable(this)).start();
						}

						this.modified = true;
						return;
					}
					
					// Reached only when editStatus is null, after the bright button: the width
					// choices and PATH mode appear without a save thread.
					this.mosaicButton.setImageResource(R.drawable.btn_moasic_pressed);
					if(!this.widthGroup.isShown()) {
						this.widthGroup.setVisibility(View.VISIBLE);
						this.editStatus = EditStatus.MOASIC;
						this.mosaicView.setMode(MosaicView.Mode.PATH);
					}
				}
			}
			else if(v.getId() == R.id.btn_bright) {
				// From crop mode, bright clears the view mode and editStatus, sets brightPending,
				// and starts SaveTempSilentRunnable unless processing is already set. Because
				// processing then becomes true, the toggle below is skipped and MosaicTask
				// performs it later.
				if(this.editStatus == EditStatus.CROP) {
					this.mosaicView.setMode((MosaicView.Mode) null);
					this.cropButton.setImageResource(R.drawable.btn_crop);
					this.editStatus = null;
					
					this.brightPending = true;
					this.progressLayout.setVisibility(View.VISIBLE);
					this.showProgressAnimation();
					if(this.processing) {
						return;
					}
					else {
						this.processing = true;
						new Thread(new SaveTempSilentRunnable(this)).start();
						this.modified = true;
					}
				}
				
				// Outside crop mode, and with nothing processing, bright simply shows or hides the
				// threshold bar.
				if(!this.processing) {
					if(this.binarySeekBar.isShown()) {
						this.binarySeekBar.setVisibility(View.GONE);
					}
					else {
						this.binarySeekBar.setVisibility(View.VISIBLE);
					}
				}
			}
			else if(v.getId() == R.id.btn_crop) {
				if(this.binarySeekBar.isShown()) {
					this.binarySeekBar.setVisibility(View.GONE);
				}
				
				// Hides the width choices, returns the view to NORMAL mode and highlights the crop
				// icon. Pressing crop while already in crop mode only hides the threshold bar.
				if(this.editStatus != EditStatus.CROP) {
					if(this.widthGroup.isShown()) {
						this.widthGroup.setVisibility(View.GONE);
					}
					
					if(this.editStatus == null || this.editStatus == EditStatus.MOASIC) {
						this.editStatus = EditStatus.CROP;
						this.mosaicView.setMode(MosaicView.Mode.NORMAL);
					}
				    this.mosaicButton.setImageResource(R.drawable.btn_moasic);
				    this.cropButton.setImageResource(R.drawable.btn_crop_pressed);
				}
			}
		}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				// Creates the scanner, makes sure the temp directory exists, sets the view to crop
				// mode, reads the intent and wires the controls. It then gets the image: a gallery
				// uri is resolved and imported, an existing camera file is reloaded, and otherwise
				// the camera is launched.
				Cursor cursor = null;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_mosaic);
		try {
			// If the scanner SDK rejects the app, the error is only logged and scanner stays null.
			this.scanner = new ScannerSDK(((Context)this));
		}
		catch(ScannerSDK.IllegalAppException e) {
			Log.d("zhangsan","IllegalAppException " + e.getMessage());
		}
		
		File tempDir = new File(Event.IMG_TEMP_PATH);
			// mkdirs creates the temp directory and any missing parents before any file is written
			// under it.
			if(!tempDir.exists()) {
				tempDir.mkdirs();
		}

		this.mosaicView = (MosaicView)this.findViewById(R.id.iv_content);
		this.mosaicView.setContext(this);
		this.mosaicView.setMosaicListener(((MosaicListener)this));
		this.mosaicView.setMosaicWidth(9);
		this.mosaicView.setOnClickListener(((View.OnClickListener)this));
		this.mosaicView.setMode(MosaicView.Mode.NORMAL);
		this.editStatus = EditStatus.CROP;
		Intent intent = this.getIntent();
		if(intent != null) {
			this.originalFileName = intent.getStringExtra("original_fileName");
			this.croppedFileName = intent.getStringExtra("croped_filename");
			this.imageUri = intent.getData();
			this.action = intent.getStringExtra("action");
			this.subjectInfo = (SubjectInfo) intent.getSerializableExtra("key_subject_info");
			this.lastStep = intent.getBooleanExtra("isLastStep", false);
		}

		this.binarySeekBar = (SeekBar)this.findViewById(R.id.seekbar_binary);
		this.binarySeekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
		this.progressLayout = (LinearLayout)this.findViewById(R.id.gif_progress_layout);
		this.progressImage = (ImageView)this.findViewById(R.id.progress_2);
		this.doneButton = (TextView)this.findViewById(R.id.done);
		this.doneButton.setOnClickListener(this.buttonClickListener);
		this.redoButton = (TextView)this.findViewById(R.id.re_do);
		this.redoButton.setOnClickListener(this.buttonClickListener);
		this.useOriginalButton = (TextView)this.findViewById(R.id.use_original_picture);
		this.useOriginalButton.setOnClickListener(this.buttonClickListener);
		this.clearButton = (TextView)this.findViewById(R.id.btn_clear_moasic);
		this.clearButton.setOnClickListener(((View.OnClickListener)this));
		this.cropButton = (ImageView)this.findViewById(R.id.btn_crop);
		this.cropButton.setOnClickListener(((View.OnClickListener)this));
		this.widthGroup = (RadioGroup)this.findViewById(R.id.moasic_width);
		this.widthGroup.setOnCheckedChangeListener(((RadioGroup.OnCheckedChangeListener)this));
		this.lastButton = (ImageView)this.findViewById(R.id.moasic_last);
		this.lastButton.setOnClickListener(((View.OnClickListener)this));
		this.nextButton = (ImageView)this.findViewById(R.id.moasic_next);
		this.nextButton.setOnClickListener(((View.OnClickListener)this));
		this.mosaicButton = (ImageView)this.findViewById(R.id.btn_moasic);
		this.mosaicButton.setOnClickListener(((View.OnClickListener)this));
		this.brightButton = (ImageView)this.findViewById(R.id.btn_bright);
		this.brightButton.setOnClickListener(((View.OnClickListener)this));
		// For gallery actions the uri is resolved to a path: through managedQuery below Honeycomb,
		// otherwise through the content resolver. A null cursor or empty path leaves the screen
		// open with no image loaded.
		if("pick".equals(this.action) || "pickAnswer".equals(this.action)) {
			if(this.imageUri != null) {
				String  path = "";
				if(this.imageUri.getScheme().compareTo("content") == 0) {
				    String[] projection = new String[]{"_data"};
				    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				    	cursor = this.managedQuery(this.imageUri, projection, null, null, null);
				    }
				    else {
				    	cursor = this.getContentResolver().query(this.imageUri, projection, null, null, null);
				    }

				    if(cursor != null) {
						if(!cursor.isClosed()) {
							int columnIndex = cursor.getColumnIndexOrThrow("_data");
							cursor.moveToFirst();
							path = cursor.getString(columnIndex);
							cursor.close();
						}
					}
				}
				else {
					if(this.imageUri.getScheme().compareTo("file") == 0) {
						path = this.imageUri.toString().replace("file://", "");
					}
				}
				
				if(!TextUtils.isEmpty(path)) {
					// Video and audio paths are rejected with a toast and the screen closes; any
					// other path is imported.
					if(MediaFileChecker.isVideoFile(path)) {
						Toast.makeText(this, "不支持视频文件，请重选!", Toast.LENGTH_SHORT).show();
						this.finish();
					}
					else if(MediaFileChecker.isAudioFile(path)) {
						Toast.makeText(this, "不支持音频文件，请重选!", Toast.LENGTH_SHORT).show();
						this.finish();
					}
					else {
						this.currentPath = path;
						this.importImage(path);
					}
				}
			}
		}
		else if(new File(Event.IMG_TEMP_PATH + this.originalFileName).exists()) {
			this.reloadImage(Event.IMG_TEMP_PATH + this.originalFileName);
		}
		else {
			this.launchCamera();
		}
	}

}
