/*
 * Shows the current user's avatar and names with a QR code for them, and saves that code image to
 * device storage. onCreate fills the profile views. It then either displays a QR image already in
 * the cache directory or, when none exists and an IM account is stored, builds the code content
 * and calls createQrCode. createQrCode renders the bitmap, writes it into the cache under a key
 * built from userType and userId, and shows it in qrCodeView. The save button in onClick reads the
 * bitmap back from qrCodeView, so saving needs an image to be displayed first.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

public class TeacherQRCodeActivity extends BaseActivity {

	private TextView titleView;
	private TextView backButton;
	
	private ImageView headerIcon;
	private TextView realNameView;
	private TextView nicknameView;
	private ImageView qrCodeView;

	/**
	 * Disk cache whose directory onCreate sets to HEADER_AND_TOPIC_IMAGE_CACHE_PATH; createQrCode
	 * writes each generated code into it.
	 */
	private FileUtils imageCache;
	private UserInfo userInfo;

	/**
	 * Renders sampleCode as a square QR bitmap, black on white. Null or empty input leaves the
	 * view untouched, and an encoding failure is only printed.
	 */
	private void createQrCode(String sampleCode) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			String str = sampleCode;
			if (str != null && !"".equals(str) && str.length() > 0) {
				// Width equals height, so the pixel array has imageWidth squared entries, one per
				// output pixel.
				int imageWidth = CommonUtils.scaleValue(210);
				int imageHeight = imageWidth;
				int[] pixels = new int[imageWidth * imageHeight];
				// This first matrix is only logged; the pixels are taken from the second encode
				// below.
				BitMatrix m = writer.encode(
						str, BarcodeFormat.QR_CODE, imageWidth, imageHeight);
				AppLogger.debug("---------width = " +  m.getWidth()
						+ "-----------height = " + m.getHeight());
				// The character-set hint makes the writer encode the content as UTF-8, which
				// matters for any non-ASCII text.
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				writer = new QRCodeWriter();
				m = writer.encode(str, BarcodeFormat.QR_CODE,
						imageWidth, imageHeight, hst);
				// Fills row-major: cell (x, y) goes to index y * imageWidth + x, so with a width
				// of 4 the cell (1, 2) lands at index 9. Set cells become opaque black and the
				// rest opaque white.
				for (int y = 0; y < imageHeight; y++) {
					for (int x = 0; x < imageWidth; x++) {
						if (m.get(x, y)) {
							pixels[y * imageWidth + x] = 0xff000000;
						} else {
							pixels[y * imageWidth + x] = 0xffffffff;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth,
						imageHeight);
				
				// Both this key and the lookup in onCreate are built from the same userType_userId
				// string.
				String imgName = userInfo.userType + "_" + userInfo.userId;
				imageCache.put(imgName, bitmap);

				qrCodeView.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save_picture_to_local:
			qrCodeView.setDrawingCacheEnabled(true);
			Drawable drawable = qrCodeView.getDrawable();
			Bitmap bitmap = null;
			// The millisecond timestamp gives saves made at different times distinct file names.
			String fileName = "ctb_" + System.currentTimeMillis() + ".jpg";
			if(drawable != null) {
				// The cast needs the drawable to be a BitmapDrawable, which setImageBitmap
				// produces; any other drawable type would throw ClassCastException.
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
			else {
				showToast("保存错误，图片不存在!");
				return;
			}
			try {
				// Prefers the system album directory when it exists and otherwise uses
				// PICTURE_SAVE_DIR. Paths are joined by plain concatenation, so these directory
				// strings must end with a separator.
				String picPathString = Event.PICTURE_SAVE_DIR;
				// 判断系统相册文件夹是否存在
				File file = new File(Event.SYSTEM_ALBUM_SAVE_DIR);
				if (file.exists()) {
					picPathString = Event.SYSTEM_ALBUM_SAVE_DIR;
				}	
				if(bitmap != null) {
					// A false result shows nothing, and an IOException shows the retry toast. Only
					// a successful save reports the path and registers the file with the media
					// store.
					boolean b = FileUtils2.saveBitmap(picPathString, fileName, bitmap);
					if(b) {
						Toast.makeText(this, "图片已经保存到!"+picPathString+fileName, Toast.LENGTH_SHORT).show();
						// The scanner broadcast and insertImage make the new file visible to
						// gallery apps. A FileNotFoundException from insertImage is only printed.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						File savedFile = new File(picPathString+fileName);
	            		Uri uri = Uri.fromFile(savedFile);
	            		intent.setData(uri);
	            		sendBroadcast(intent);
	            		try {
	            			MediaStore.Images.Media.insertImage(TeacherQRCodeActivity.this.getContentResolver(),
            				picPathString + fileName, fileName, "示例应用");
	            		} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
	            		TeacherQRCodeActivity.this.sendBroadcast(new Intent(
	                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
	                                    + savedFile.getAbsolutePath())));
					}
				}
			} catch (IOException e) {
				showToast("保存错误，请重试!");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_qr_code);

		// userInfo is dereferenced unconditionally below, so getCurrentUser must return a user
		// here.
		userInfo = getCurrentUser();
		imageCache = new FileUtils(this);
		imageCache.setCacheDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(R.string.my_qr_code);
		titleView.setVisibility(View.VISIBLE);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		// 设置用户信息
		headerIcon = (ImageView) findViewById(R.id.iv_header_icon);
		// The avatar is loaded only for a positive file id; otherwise the layout's default image
		// stays.
		if(userInfo.headerUrlId > 0) {
			String address = ProtocolAddressManager.FILE_DOWNLOAD
					+ "?file_id=" + userInfo.headerUrlId;
			ImageLoader.getInstance().displayImage(address, headerIcon);
		}
		realNameView = (TextView) findViewById(R.id.user_real_name);
		// When realName is empty, userName is shown in both text views.
		if(!TextUtils.isEmpty(userInfo.realName)) {
			realNameView.setText(userInfo.realName);
		}
		else {
			realNameView.setText(userInfo.userName);
		}
		nicknameView = (TextView) findViewById(R.id.user_nickname);
		nicknameView.setText(userInfo.userName);
		
		// 保存图片到本地
		findViewById(R.id.btn_save_picture_to_local).setOnClickListener(this);
		
		// 生成二维码
		qrCodeView = (ImageView) findViewById(R.id.qr_code_view);
		
		// 查看缓存中有没有用户二维码图片
		String imgName = FileUtils.getFileName(userInfo.userType
				+ "_" + userInfo.userId);
		String path = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + imgName;
		File file = new File(path);
		if(file.exists()) {
			String address = "file://" + file.getPath();
			ImageLoader.getInstance().displayImage(address, qrCodeView);
		}
		else {
			String accid = BasePreference.getInstance().getImAccount();
			// With no IM account no code is generated and qrCodeView stays empty, so a later save
			// shows the error toast.
			if(TextUtils.isEmpty(accid)) {
				return;
			}
			// 生产新的二维码图片
			String content = "51cth://userId/" + userInfo.userId + 
				"/userType/" + userInfo.userType + "/accid/" + accid;
			createQrCode(content);
		}
	}
	
}
