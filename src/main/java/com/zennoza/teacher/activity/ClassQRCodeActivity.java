/*
 * Shows a class's QR code card with its name, grade, subject and teacher, and lets the user save
 * that card as an image or share a link to the class. onCreate reads the result code and the
 * serialized ClassInfo from the launching intent, fills the labels, draws the QR code from a path
 * built from the class and teacher ids, and starts a thumbnail load of the cover when one exists.
 * onClick then uses the same classInfo for two things: it renders qrContainer to a JPEG in the
 * album or picture folder, or it builds a share URL and text for ShareDialog2. A result code of
 * 100 shows the success tip and makes the back key and both title buttons return RESULT_OK.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.view.ShareDialog2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;

public class ClassQRCodeActivity extends BaseActivity {
    private TextView titleView;
    private TextView backButton;
    private TextView confirmButton;
    
    private TextView successTipView;   // 提示 班级创建成功

    private TextView classNameView;  // 班级名称
    private TextView gradeView;      // 年级和科目
    private TextView teacherNameView;   // 老师名称
    private LinearLayout qrContainer;
    private ImageView qrImageView;

    private Bitmap screenBitmap;
    /**
     * Holds the generated QR image; this activity owns it and recycles it in onDestroy, so it must
     * not be used after destruction.
     */
    private Bitmap qrBitmap;

    /**
     * Copied from the "result" intent extra, 0 when absent; 100 marks a class that was just
     * created.
     */
    private int resultCode;
    /**
     * Null when the intent lacks the extra; onClick checks for null before each use, and onCreate
     * falls back to a generic title.
     */
    private ClassInfo classInfo;

    private DatabaseController databaseManager;
    private UserInfo userInfo;
    
    private SchoolQRCodeActivity.ShareListener shareListener;

    /**
     * Hands the returned share result to the Tencent SDK so shareListener is notified;
     * shareListener is assigned at the end of onCreate, before any share can start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    /**
     * setResult has to come before super.onBackPressed, which finishes the activity; a result set
     * afterwards would not reach the caller.
     */
    @Override
    public void onBackPressed() {
        if (resultCode == 100) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * The back and confirm buttons behave the same way, so leaving the screen reports success
     * whenever the class was just created.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (resultCode == 100) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.btn_common: {
                if (resultCode == 100) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            }
            case R.id.class_qr_code_download_tv: {
                if (classInfo == null) {
                    break;
                }
                // 生成图片
                Bitmap bt = Bitmap.createBitmap(qrContainer.getWidth(), qrContainer.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap takes the container's current laid-out size, so the saved image holds
                // exactly the card shown on screen at the moment of the click.
                qrContainer.draw(new Canvas(bt));
                // Class name plus milliseconds keeps repeated saves apart, e.g. class "Math" at
                // 123456789 gives Math_123456789.jpg.
                String name = classInfo.className + "_" + System.currentTimeMillis() + ".jpg";
                try {
                    // The system album directory is preferred when it already exists, with the app
                    // picture directory as fallback; fileDir is joined to name with no separator,
                    // so both paths must end with one.
                    String fileDir = Event.PICTURE_SAVE_DIR;
                    if (new File(Event.SYSTEM_ALBUM_SAVE_DIR).exists()) {
                        fileDir = Event.SYSTEM_ALBUM_SAVE_DIR;
                    }
                    boolean isSuccess = FileUtils2.saveBitmap(fileDir, name, bt);
                    if (isSuccess) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(fileDir + name);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        ClassQRCodeActivity.this.sendBroadcast(intent);

                        // 把生成图片在系统相册显示出来
                        try {
                            // Copies the saved file into the MediaStore images table, with name as
                            // title and the fixed text as description; a FileNotFoundException
                            // here is only logged, so the toast below still reports success.
                            MediaStore.Images.Media.insertImage(getContentResolver(),
                                    fileDir + name, name, "错题宝");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // 最后通知图库更新
                        ClassQRCodeActivity.this.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + file.getAbsolutePath())));
                        showToast("图片已经保存到!" + fileDir + name);
                    } else {
                        showToast("图片保存失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片保存失败");
                }

                break;
            }
            case R.id.class_qr_code_share_tv: {
                if (classInfo != null) {
                    String imageUrl = "";
                    String shareToQQUrl = "";
                    // Open courses link to the public-class page and use the cover file as the
                    // thumbnail URL; every other class type links to the normal-class page with
                    // the user's school id appended and leaves imageUrl empty.
                    if ("OPEN_COURSE".equals(classInfo.classType)) {
                        // 公开课
                        shareToQQUrl = ProtocolAddressManager.instance().getSharePublicClass() + classInfo.classId;
                        imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + classInfo.cover;
                    } else {
                        // 组班
                        shareToQQUrl = ProtocolAddressManager.instance().getShareNormalClass() + classInfo.classId + "&schoolId=" + userInfo.schoolId;
                    }
                    DatabaseController.getInstance();
                    GradeInfo gradeInfo = DatabaseController.getGradeInfo(this, classInfo.gradeId);
                    // Text is the grade name and subject, e.g. "Grade 7 Math", then the creator
                    // name on a new line; the grade part is dropped when gradeId has no GradeInfo.
                    String shareText = "";
                    if (gradeInfo != null) {
                        shareText = gradeInfo.name + " " + classInfo.subjectName + "\n" + classInfo.createUserName;
                    } else {
                        shareText = classInfo.subjectName + "\n" + classInfo.createUserName;
                    }
                    ShareDialog2 shareDialog = new ShareDialog2(this, this);
                    shareDialog.setShareContent(shareToQQUrl, classInfo.className, shareText);
                    // logoBitmap goes to the dialog as the share thumbnail; it stays null until
                    // something assigns it.
                    shareDialog.setThumbnail(logoBitmap);
                    shareDialog.setThumbnailUrl(imageUrl);
                    shareDialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Has package access and no method of this class assigns it; it is read only when sharing.
     */
    Bitmap logoBitmap;
    /**
     * Views are bound and listeners are set before the intent is read, so the buttons respond even
     * when classInfo is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_two_dimensional_code);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);

        successTipView = (TextView) findViewById(R.id.tv_create_class_success);

        TextView shareButton = (TextView) findViewById(R.id.class_qr_code_share_tv);
        TextView downloadButton = (TextView) findViewById(R.id.class_qr_code_download_tv);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        qrImageView = (ImageView) findViewById(R.id.class_qr_code);

        classNameView = (TextView) findViewById(R.id.tv_class_name);
        gradeView = (TextView) findViewById(R.id.tv_class_grade);
        teacherNameView = (TextView) findViewById(R.id.tv_teacher_name);

        qrContainer = (LinearLayout) findViewById(R.id.ll_qr_container);
        databaseManager = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);
        Intent intent = getIntent();
        if (intent != null) {
            resultCode = intent.getIntExtra("result", 0);
            classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
        }
        if (resultCode == 100) {
            successTipView.setVisibility(View.VISIBLE);
        }
        if (classInfo != null) {
        	titleView.setText(classInfo.className);
            classNameView.setText(classInfo.className);
            GradeInfo gradeInfo = DatabaseController.getGradeInfo(this, classInfo.gradeId);
            if (gradeInfo != null) {
                gradeView.setText(gradeInfo.name + " " + classInfo.subjectName);
            } else {
                gradeView.setText(classInfo.subjectName);
            }
            teacherNameView.setText(String.valueOf(classInfo.createUserName));

            // The QR payload is a relative path, e.g. classId 12 with teacherId 5 gives
            // /px.json/classId/12/teacherId/5.
            String conText = "/px.json/classId/" + classInfo.classId  + "/teacherId/" + classInfo.teacherId;
            createQrCode(conText);
            // cover is a file id; only positive ids are fetched, at a 40x40 target size with disk
            // caching, through the ImageLoader that ClientApplication configures.
            if (0 < classInfo.cover) {
                String imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + classInfo.cover;
            	// 加载封面图
        		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        				.cacheOnDisk(true).build();
        		ImageSize targetSize = new ImageSize(40, 40);
        		ImageLoader.getInstance().loadImage(imageUrl, targetSize, displayOptions, new ClassQRCodeImageListener(this));
            }
        } else {
            titleView.setText("班级二维码");
        }
        
        // Created last in onCreate; onActivityResult hands it to the Tencent SDK.
        shareListener = new SchoolQRCodeActivity.ShareListener();
    }

    /**
     * Encodes con with UTF-8 as the character set into a square matrix scaleValue(240) pixels on a
     * side, then turns it into ARGB pixels: opaque black for set modules and opaque white
     * otherwise. Null or empty content leaves the image view unchanged, and a WriterException is
     * only logged.
     */
    private void createQrCode(String con) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            if (null != con && !"".equals(con) && con.length() > 0) {
                int length = CommonUtils.scaleValue(240);
                BitMatrix matrix = writer.encode(con, BarcodeFormat.QR_CODE,
                        length, length);

                System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
                Hashtable hints = new Hashtable();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                QRCodeWriter hintWriter = new QRCodeWriter();
                BitMatrix bitMatrix = hintWriter.encode(con, BarcodeFormat.QR_CODE,
                        length, length, hints);
                // Pixels are stored row by row at index y * length + x; with length 480, the
                // module at x 3, y 2 lands at index 963.
                int[] data = new int[length * length];

                for (int y = 0; y < length; y++) {
                    for (int x = 0; x < length; x++) {
                        if (bitMatrix.get(x, y))
                            data[y * length + x] = 0xff000000;
                        else
                            data[y * length + x] = 0xffffffff;
                    }
                }

                qrBitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(data, 0, length, 0, 0, length, length);
                qrImageView.setImageBitmap(qrBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

	/**
	 * Left empty: this screen sends no protocol requests of its own.
	 */
	@Override
	public final void onRequestFinished(int metho, ProtocolRequest request) {

	}
    
}
