/*
 * Shows a photo from the camera, a saved file or a picked gallery image in a crop view, then saves
 * the cropped area and either returns the file names to the caller or passes them on to the mosaic
 * screen. Every load goes through decodeSampledBitmap for a reduced RGB_565 bitmap, then through
 * rotateBitmap with -90 degrees, before it is handed to cropView. onCreate reads file names,
 * action and flags from the launching intent. onActivityResult handles request 17 (camera), 39
 * (gallery pick) and 101 (mosaic screen). The cropping flag is raised when a save starts and
 * lowered on a failed save or through resetCropping.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends Activity {
	/**
	 * Default used only until onCreate reads the intent; when an intent is present and lacks the
	 * extra, this becomes null.
	 */
	String originalFileName = "temp.jpg";
	private String croppedFileName;
	/**
	 * Chooses the source: "pick" and "pickAnswer" read from a content URI, and any other value
	 * reads the file under Event.IMG_PATH.
	 */
	String action = "capture";
	private boolean secondPhoto = false;
	private Uri pickedUri = null;
	CropImageView cropView;
	private FrameLayout cropLayout;
	private TextView retakeButton;
	/**
	 * Most recently decoded bitmap, recycled and replaced by rotateBitmap when it is not null.
	 */
	Bitmap currentBitmap;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	/**
	 * Returns the rotated bitmap and recycles the input when a new copy was made; 0 degrees or a
	 * null bitmap returns the input unchanged.
	 */
	final Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees != 0) {
			if (degrees != 0 && bitmap != null) {
				Matrix matrix = new Matrix();
				// createBitmap shifts the transformed bounds back to the origin, so the output
				// takes the rotated size: 2000x1500 becomes 1500x2000.
				matrix.setRotate((float) degrees, (float) bitmap.getWidth(), (float) bitmap.getHeight());
				try {
					Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					if (bitmap != rotated) {
						bitmap.recycle();
						bitmap = rotated;
					}
				} catch (OutOfMemoryError e) {
					return bitmap;
				}
			}

			if (this.currentBitmap != null) {
				this.currentBitmap.recycle();
				this.currentBitmap = bitmap;
			}
		}

		return bitmap;
	}

	/**
	 * Decodes the image behind a URI in two passes over separate streams, the first for dimensions
	 * only and the second for pixels; returns null when the URI can't be opened or memory runs
	 * out.
	 */
	private Bitmap decodeSampledBitmap(Uri uri) {
		Object noBitmap = null;

		Bitmap bitmap;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream boundsStream = this.getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(boundsStream, null, options);
			} finally {
				closeStream(boundsStream);
			}
			CommonUtils.calculateInSampleSize(options, options.outWidth, options.outHeight);
			// The sample size is fixed at 2, so each side is halved: a 4000x3000 photo decodes to
			// 2000x1500.
			options.inSampleSize = 2;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			// RGB_565 uses 2 bytes per pixel, so that 2000x1500 bitmap takes 6,000,000 bytes
			// instead of 12,000,000 with ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A new stream is needed because the bounds pass has already read and closed the first
			// one.
			InputStream pixelStream = this.getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(pixelStream, null, options);
			} finally {
				closeStream(pixelStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return (Bitmap) noBitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return (Bitmap) noBitmap;
		}

		return bitmap;
	}

	/**
	 * Skips null and logs any IOException, so cleanup never throws.
	 */
	private static void closeStream(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point that turns the activity's image a quarter turn clockwise.
	 */
	static Bitmap rotateRight(CropActivity activity, Bitmap bitmap) {
		return activity.rotateBitmap(bitmap, 90);
	}

	/**
	 * Lowers the cropping flag; the return value is always false.
	 */
	static boolean resetCropping(CropActivity activity) {
		activity.cropping = false;
		return false;
	}

	// Launches the camera and stores the photo under the original file name
	static void startCamera(CropActivity activity) {
		if (activity.originalFileName != null) {
			try {
				// The camera writes the full-size photo to the file given as the output extra, and
				// the result comes back with request code 17.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", Uri.fromFile(new File(Event.IMG_PATH, activity.originalFileName)));
				activity.startActivityForResult(intent, 17);
			} catch (SecurityException e) {
				Toast.makeText(activity,
						"您拒绝了学习助手使用您设备的相机权限，请在设置-应用管理-学习助手的权限管理里打开相机权限!",
						Toast.LENGTH_SHORT).show();
				activity.finish();
			} catch (Exception e) {
				Toast.makeText(activity,
						"您拒绝了学习助手使用您设备的相机权限，请在设置-应用管理-学习助手的权限管理里打开相机权限!",
						Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or any other result closes the screen.
		if (resultCode != RESULT_OK) {
			this.finish();
		} else {
			Bitmap rotated;
			// Camera result: the photo was written to originalFileName, so it is decoded from that
			// file.
			if (requestCode == 17) {
				File file = new File(Event.IMG_PATH, this.originalFileName);
				Uri uri = Uri.fromFile(file);
				this.currentBitmap = this.decodeSampledBitmap(uri);
				if (this.currentBitmap == null) {
					return;
				}

				rotated = this.rotateBitmap(this.currentBitmap, -90);
				this.cropView.setDrawable(new BitmapDrawable(rotated));
			}

			if (resultCode == RESULT_OK) {
				// Gallery result: the chosen URI is kept in pickedUri so it travels on to the
				// mosaic screen when saving.
				if (requestCode == 39 && data != null) {
					this.pickedUri = data.getData();
					if (this.pickedUri != null) {
						this.currentBitmap = this.decodeSampledBitmap(this.pickedUri);
						if (this.currentBitmap == null) {
							return;
						}

						rotated = this.rotateBitmap(this.currentBitmap, -90);
						this.cropView.setDrawable(new BitmapDrawable(rotated));
					}
				}

				// The mosaic screen finished with OK, so the action and picked URI go back to this
				// screen's caller.
				if (resultCode == RESULT_OK && requestCode == 101) {
					Intent result = new Intent();
					result.putExtra("action", this.action);
					result.setData(this.pickedUri);
					this.setResult(RESULT_OK, result);
					this.finish();
					return;
				}
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    boolean reCrop = false;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.crop_layout);
		// Creates the image directory so the camera and saved crops have somewhere to write.
		File dir = new File(Event.IMG_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		this.cropLayout = (FrameLayout) this.findViewById(R.id.corp_layout);
		((TextView) this.findViewById(R.id.confirm_button)).setOnClickListener(new CropConfirmClickListener(this));
		this.retakeButton = (TextView) this.findViewById(R.id.retake_button);
		this.retakeButton.setOnClickListener(new CropPickClickListener(this));
		((TextView) this.findViewById(R.id.rotate_image)).setOnClickListener(new CropMessageClickListener(this));
		Intent intent = this.getIntent();
		if (intent != null) {
			// Each field is overwritten from the intent, so a missing string extra leaves that
			// field null.
			this.originalFileName = intent.getStringExtra("original_fileName");
			this.croppedFileName = intent.getStringExtra("croped_filename");
			reCrop = intent.getBooleanExtra("re_crop", false);
			this.pickedUri = intent.getData();
			this.action = intent.getStringExtra("action");
			this.secondPhoto = intent.getBooleanExtra("second_photo", false);
		}

		this.cropView = (CropImageView) this.findViewById(R.id.myCanvas);
		Bitmap rotated;
		Uri fileUri;
		// The button reads retake for camera sources and repick for gallery sources.
		if (!"pick".equals(this.action) && !"pickAnswer".equals(this.action)) {
			this.retakeButton.setText(R.string.btn_retake);
		} else {
			this.retakeButton.setText(R.string.btn_repick);
		}

		// Re-crop: under "pick" an existing URI is decoded again and a missing one opens the
		// gallery (request 39); any other action, "pickAnswer" included, reloads the original
		// file.
		if (reCrop && !TextUtils.isEmpty(this.originalFileName)) {
			Intent pickIntent;
			if ("pick".equals(this.action)) {
				if (this.pickedUri != null) {
					this.currentBitmap = this.decodeSampledBitmap(this.pickedUri);
					if (this.currentBitmap != null) {
						rotated = this.rotateBitmap(this.currentBitmap, -90);
						this.cropView.setDrawable(new BitmapDrawable(rotated));
					}
				} else {
					pickIntent = new Intent("android.intent.action.PICK");
					pickIntent.setType("image/*");
					this.startActivityForResult(pickIntent, 39);
				}
			} else {
				File originalFile = new File(Event.IMG_PATH, this.originalFileName);
				fileUri = Uri.fromFile(originalFile);
				this.currentBitmap = this.decodeSampledBitmap(fileUri);
				if (this.currentBitmap != null) {
					rotated = this.rotateBitmap(this.currentBitmap, -90);
					this.cropView.setDrawable(new BitmapDrawable(rotated));
				}
			}
		} else if (!"pick".equals(this.action) && !"pickAnswer".equals(this.action)) {
			if (!TextUtils.isEmpty(this.originalFileName)) {
				File originalFile = new File(Event.IMG_PATH, this.originalFileName);
				fileUri = Uri.fromFile(originalFile);
				this.currentBitmap = this.decodeSampledBitmap(fileUri);
				if (this.currentBitmap != null) {
					rotated = this.rotateBitmap(this.currentBitmap, -90);
					this.cropView.setDrawable(new BitmapDrawable(rotated));
				}
			}
		} else if (!TextUtils.isEmpty(this.originalFileName) && this.pickedUri != null) {
			this.currentBitmap = this.decodeSampledBitmap(this.pickedUri);
			if (this.currentBitmap != null) {
				rotated = this.rotateBitmap(this.currentBitmap, -90);
				this.cropView.setDrawable(new BitmapDrawable(rotated));
			}
		}

	}

	/**
	 * Crops the view and writes the result as PNG under croppedFileName. For a second photo it
	 * then sets both names as this screen's result; otherwise it opens the mosaic screen with
	 * request 101.
	 */
	final public void saveCroppedImage() {
		this.cropping = true;
		Bitmap bitmap = this.cropView.crop();
		if (bitmap != null) {
			String fileName = this.croppedFileName;
			if (bitmap != null) {
				// The path is built by joining IMG_PATH and the name as strings, not with the
				// two-argument File constructor used when loading.
				File file = new File(Event.IMG_PATH + fileName);

				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileOutputStream stream = null;

				try {
					// If the file can't be opened, the crop is discarded and the flag lowered so
					// another attempt can start.
					stream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					bitmap.recycle();
					this.cropping = false;
					return;
				}

				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				// The pixels are already in the stream, so the bitmap is freed before flushing.
				bitmap.recycle();

				try {
					stream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (this.secondPhoto) {
				Intent result = new Intent();
				result.putExtra("original_fileName", this.originalFileName);
				result.putExtra("croped_filename", this.croppedFileName);
				this.setResult(RESULT_OK, result);
			} else {
				// The mosaic screen's OK result is relayed to this screen's caller in
				// onActivityResult under request 101.
				Intent mosaicIntent = new Intent(this, ProMosaic.class);
				mosaicIntent.putExtra("original_fileName", this.originalFileName);
				mosaicIntent.putExtra("croped_filename", this.croppedFileName);
				mosaicIntent.putExtra("action", this.action);
				if (this.pickedUri != null) {
					mosaicIntent.setData(this.pickedUri);
					Log.d("info", "cropactivity mPickedUri = " + this.pickedUri);
				}

				this.startActivityForResult(mosaicIntent, 101);
			}
		}

	}
	
	Handler handler = new CropHandler(this);
    /**
     * Raised at the start of saveCroppedImage; lowered after a failed file open and by
     * resetCropping.
     */
    boolean cropping = false;
}
