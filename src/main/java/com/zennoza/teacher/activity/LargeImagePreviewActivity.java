/*
 * Shows one image full-screen in a zoomable PhotoView and lets the user save it to the device
 * gallery. onCreate reads an image reference and several source flags from the launching Intent.
 * Depending on the flags it either hands a URI to the Universal Image Loader singleton or searches
 * three local cache directories through FileUtils. Taps on the image or the close button first
 * dismiss the bottom menu and otherwise finish the activity. The save action takes the displayed
 * bitmap, writes it with FileUtils2 and registers it with the media store. showBottomMenu is
 * static and takes the activity, so any holder of a reference can reveal the menu.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.FileUtils2;
import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 大图预览
 */
public class LargeImagePreviewActivity extends BaseActivity {

	private Button closeButton;
	/**
	 * Created only when the activity has an Intent; its cache directory is reset before every
	 * loadImage call, so each load reads from the directory where the file was just found.
	 */
	private FileUtils imageCacheHelper;
	private PhotoView imageView;

	/**
	 * Package-private so the static showBottomMenu can reach it through an activity reference.
	 */
	RelativeLayout bottomMenu;
	private TextView cancelMenuText;
	private TextView savePictureText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_image_preview);
		imageView = (PhotoView) findViewById(R.id.touch_imageview);
		// The activity itself is the click listener for the image, both menu texts and the close
		// button; onClick tells them apart by view id.
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(new LargeImagePreviewLongClickListener(
				this));
		
		bottomMenu = (RelativeLayout) findViewById(R.id.rl_bottom_menu);
		cancelMenuText = (TextView) findViewById(R.id.tv_cancle_menu);
		cancelMenuText.setOnClickListener(this);
		
		savePictureText = (TextView) findViewById(R.id.tv_save_picture);
		savePictureText.setOnClickListener(this);
		
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			imageCacheHelper = new FileUtils(this);
			String imageUrl = intent.getStringExtra("image_url");
			boolean isFromZennoZa = intent.getBooleanExtra("fromZennoZa", false);
			boolean isFromCuoTiHui = intent.getBooleanExtra("fromCuoTiHui", false);
			boolean isLoadLocalImage = intent.getBooleanExtra("loadLocalImage", false);
			boolean isCreateMicroCourse = intent.getBooleanExtra("isCreateMicroCourse", false);
			AppLogger.debug("--LargeImagePreviewActivity--imageUrl="+imageUrl+"，isCreateMicroCourse="+isCreateMicroCourse);
			AppLogger.debug("--LargeImagePreviewActivity--imageUrl="+imageUrl+"，isFromZennoZa="+isFromZennoZa);
			AppLogger.debug("--LargeImagePreviewActivity--imageUrl="+imageUrl+"，isLoadLocalImage="+isLoadLocalImage);
			// Flag precedence: loadLocalImage wins, then isCreateMicroCourse, then fromZennoZa,
			// then fromCuoTiHui. With none set, imageUrl is treated as a file name or path to look
			// up in the local cache directories.
			if (isLoadLocalImage) {
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
			}else if(isCreateMicroCourse){
				File file = new File(imageUrl);
				if(file.exists()){
					Uri uri = Uri.fromFile(file);
					String path = uri.toString();
					imageUrl = path;
				}
				AppLogger.debug("--LargeImagePreviewActivity--imageUrl="+imageUrl+"，isCreateMicroCourse="+isCreateMicroCourse);
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
			} else {
				AppLogger.debug("--LargeImagePreviewActivity--isFromCuoTiHui="+isFromCuoTiHui+"，isFromZennoZa="+isFromZennoZa);
				if (isFromZennoZa) {
					// imageUrl is used as a file id in the file_id query parameter; EXIF
					// orientation is ignored here, while the next branch honours it, and both
					// cache in memory and on disk.
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
					String imagePath = ProtocolAddressManager.FILE_DOWNLOAD
							+ "?file_id=" + imageUrl;
					ImageLoader.getInstance().displayImage(imagePath, imageView, options, null);
				} else if (isFromCuoTiHui) {
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
					// Only the name returned by FileUtils.getFileName is appended to the cover
					// download address, so any directory part of imageUrl is dropped.
					String md5Name = FileUtils.getFileName(imageUrl);
					String imagePath = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ md5Name;
					ImageLoader.getInstance().displayImage(imagePath, imageView, options, null);
				} else {
					// If imageUrl contains one of the three cache directories it is cut to the
					// text after the last '/', e.g. IMG_TEMP_PATH + "abc.jpg" becomes "abc.jpg";
					// only the first matching directory is checked.
					if(!TextUtils.isEmpty(imageUrl)) {
						if (imageUrl.contains(Event.IMG_TEMP_PATH)) {
							imageUrl = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
						} else if (imageUrl.contains(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH)) {
							imageUrl = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
						} else if (imageUrl.contains(Event.COMPRESS_CACHE_PATH)) {
							imageUrl = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
						}
					}
					AppLogger.debug("--LargeImagePreviewActivity-handle-imageUrl="+imageUrl);
					// Lookup order: IMG_TEMP_PATH with the getFileName result, then with the raw
					// name, then HEADER_AND_TOPIC_IMAGE_CACHE_PATH with the same two names, then
					// COMPRESS_CACHE_PATH with the raw name only. The first existing file is
					// loaded; if none exists nothing is shown. Directory and name are joined by
					// plain concatenation, so each directory constant must end with a separator.
					if (!TextUtils.isEmpty(imageUrl)) {
						String path = Event.IMG_TEMP_PATH;
						String name = FileUtils.getFileName(imageUrl);
						AppLogger.debug("--LargeImagePreviewActivity-handle-md5-fileName="+name);
						File file = new File(path+name);
						AppLogger.debug("--LargeImagePreviewActivity-handle-file-000-exists="+file.exists()+",--path="+file.toString());
						if(file.exists()) {
							// setCacheDir must come before loadImage because the helper is shared
							// and loadImage takes only a name relative to that directory.
							imageCacheHelper.setCacheDir(Event.IMG_TEMP_PATH);
							imageCacheHelper.loadImage(name, imageView);
						} else {
							file = new File(path+imageUrl);
							AppLogger.debug("--LargeImagePreviewActivity-handle-file-exists="+file.exists()+",--path="+file.toString());
							if(file.exists()) {
								imageCacheHelper.setCacheDir(Event.IMG_TEMP_PATH);
								imageCacheHelper.loadImage(imageUrl, imageView);
							} else {
								path = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH;
								name = FileUtils.getFileName(imageUrl);
								file = new File(path+name);
								if(file.exists()) {
									imageCacheHelper.setCacheDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
									imageCacheHelper.loadImage(name, imageView);
								} else {
									file = new File(path+imageUrl);
									if(file.exists()) {
										imageCacheHelper.setCacheDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
										imageCacheHelper.loadImage(imageUrl, imageView);
									} else {
										path = Event.COMPRESS_CACHE_PATH;
										file = new File(path+imageUrl);
										AppLogger.debug("--LargeImagePreviewActivity--file="+file);
										if(file.exists()) {
											imageCacheHelper.setCacheDir(Event.COMPRESS_CACHE_PATH);
											imageCacheHelper.loadImage(imageUrl, imageView);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only acts while the menu is visible; the fade-out animation is attached before the view
	 * becomes GONE so it still plays.
	 */
	private void hideBottomMenu(){
		if(bottomMenu.getVisibility() == View.VISIBLE){
			Animation bottomOut = AnimationUtils.loadAnimation(LargeImagePreviewActivity.this, R.anim.anim_fade_out);
			bottomMenu.setAnimation(bottomOut);	
			bottomMenu.setVisibility(View.GONE);
		}
	}

	// Shows the bottom menu with a fade-in if it is currently hidden
	static void showBottomMenu(LargeImagePreviewActivity activity){
		// Only a GONE menu is shown; a menu in the INVISIBLE state would be left as it is.
		if(activity.bottomMenu.getVisibility() == View.GONE){
			activity.bottomMenu.setVisibility(View.VISIBLE);
			Animation bottomIn = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in);
			activity.bottomMenu.setAnimation(bottomIn);
		}
	}
	
	@Override
	public final void onRequestFinished(int reqType, ProtocolRequest request) {

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_close:
			// A first press closes an open menu and a second press finishes the activity; isShown
			// also needs the menu's ancestors to be visible.
			if(bottomMenu.isShown()){
				hideBottomMenu();
			}else{
				LargeImagePreviewActivity.this.finish();
			}
			break;
		case R.id.tv_cancle_menu:
			if(bottomMenu.isShown()){
				hideBottomMenu();
			}
			break;
		case R.id.tv_save_picture:
			  // Saving uses the drawable currently in the PhotoView, which is cast to
			  // BitmapDrawable to get its bitmap.
			  imageView.setDrawingCacheEnabled(true);
		      Drawable d = imageView.getDrawable();
		      
		      if(d!=null){
			       Bitmap bm =((BitmapDrawable)d).getBitmap();
			       if(bm!=null){
					       // The name is built from the current time in milliseconds, e.g.
					       // ctb_123456789.jpg, so saves made at different milliseconds do not
					       // overwrite each other.
					       String fno="ctb_"+System.currentTimeMillis()+".jpg";
					         try {
					        	 // PICTURE_SAVE_DIR is the default; SYSTEM_ALBUM_SAVE_DIR is used
					        	 // only when that directory already exists, because it is never
					        	 // created here.
					        	 String saveFilePath = Event.PICTURE_SAVE_DIR;
					        	 File dir = new File(Event.SYSTEM_ALBUM_SAVE_DIR);
					        	 if (dir.exists()) {
					        		 saveFilePath = Event.SYSTEM_ALBUM_SAVE_DIR;
								}
					        	 // If saveBitmap returns false, nothing is shown and the menu
					        	 // stays open; only an IOException produces the retry toast.
					        	 boolean saveFlag = FileUtils2.saveBitmap(saveFilePath, fno, bm);
					        	 if(saveFlag){				       
					        		 Toast.makeText(this, "图片已经保存到!"+saveFilePath+fno, Toast.LENGTH_SHORT).show();
					        		 //将保存的图片插入到系统相册
									Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									// The same joined path that saveBitmap was given is used for
									// the scan broadcast and for the MediaStore insert.
									File file = new File(saveFilePath+fno);
									Uri uri = Uri.fromFile(file);
									intent.setData(uri);
									// The media scanner is asked to index the new file.
									// insertImage then adds it to MediaStore with the file name as
									// its title, and a missing file there is only logged. A second
									// scan broadcast follows with the absolute path.
									sendBroadcast(intent);
									
									try {
										MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fno ,"学习助手");
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
									//广播通知更新相册
									sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
							         // The menu is closed only after a successful save.
							         hideBottomMenu();
					        	 }
					         
					         } catch (IOException e) {
					        	 Toast.makeText(this, "保存错误，请重试!", Toast.LENGTH_SHORT).show();
					          e.printStackTrace();
					         }
		       }
			 }else{
				 // Reached when the view has no drawable yet, for example while loading is still
				 // running or when no cache file matched in onCreate.
				 Toast.makeText(this, "保存错误，图片不存在!", Toast.LENGTH_SHORT).show();
			 }
			break;
		case R.id.touch_imageview:
			if(bottomMenu.isShown()){
				hideBottomMenu();
			}else{
				LargeImagePreviewActivity.this.finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
