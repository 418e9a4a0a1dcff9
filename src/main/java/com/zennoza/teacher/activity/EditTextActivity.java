/*
 * Collects text and, unless the screen is text-only, images from the camera or the gallery, and
 * returns them as EXTRA_TEXT and EXTRA_STREAM file URIs. startForResult and startFromFragment pack
 * the extras; onCreate reads them and shows or hides the image grid. Camera results (2003) and
 * picked images (2004) both go to ProMosaic (2005), whose output is copied into the external cache
 * under a name from FileUtils.getFileName and added to the adapter. imageIndex ties startCamera
 * and onActivityResult together, because both build the temp file names from it. Confirm maps each
 * item name back to its cached file.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.BottomSelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditTextActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;
    @BindView(R.id.recycleview_edit)
    RecyclerView recycleviewEdit;

    /**
     * Null when textOnly is set, so every image path runs only in image mode.
     */
    private AddImageAdapter imageAdapter;
    private boolean textOnly;
    /**
     * Lets text-only mode confirm with empty text; image mode does not consult it.
     */
    private boolean emptyAble;

    private BottomSelectDialog bottomDialog;

    private UserInfo userInfo;
    /**
     * Builds the timestamp part of cached image names, at one-second resolution.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    /**
     * Does not set "empty_able", so onCreate reads it as false.
     */
    public static void startForResult(Activity context, int requestCode, String title, String subject, String text, ArrayList<Uri> uris, boolean textOnly) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("text_only", textOnly);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment.startActivityForResult 调用这个，请求码为 2
     */
    public static void startFromFragment(Fragment fragment, ShareParams shareParams) {
        // ShareParams fields are copied one to one; unlike startForResult it also passes
        // emptyAble, and the request code is fixed at 2.
        Intent intent = new Intent(fragment.getActivity(), EditTextActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, shareParams.title);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareParams.subject);
        intent.putExtra(Intent.EXTRA_TEXT, shareParams.text);
        intent.putExtra("text_only", shareParams.textOnly);
        intent.putExtra("empty_able", shareParams.emptyAble);

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareParams.stream);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * 拍照，照片写入临时目录
     */
    void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output path uses the current imageIndex, and the 2003 branch rebuilds the same path,
        // so imageIndex must not change between capture and result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH, "temp" + imageIndex + ".jpg")));
        startActivityForResult(intent, 2003);
    }

    /**
     * 申请权限，需要时先弹框说明原因
     */
    void requestPermission(String permission, String message) {
        AppLogger.debug("------showRequest = "
                + ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
        // With a rationale due, a dialog explains why first and its OK handler receives the
        // permission; otherwise the permission is requested at once with request code 10.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(message)
                    .setPositiveButton(R.string.buttonOK, new PermissionRequestClickListener3(this, permission))
                    .setNegativeButton(R.string.buttonCancle, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ButterKnife.bind(this);

        File imgTempFolder = new File(Event.IMG_TEMP_PATH);
        // The temp folder must exist before the camera or ProMosaic write into it.
        if(!imgTempFolder.exists()){
            imgTempFolder.mkdirs();
        }

        toolbar.setNavigationOnClickListener(new EditTextCloseClickListener(this));

        toolbarConfirm.setVisibility(View.VISIBLE);
        toolbarConfirm.setText(R.string.text_complete);
        // Confirm clicks are routed to this activity's onClick.
        toolbarConfirm.setOnClickListener(this);

        toolbarTitle.setText(R.string.course_summary_title);

        Intent intent = getIntent();
        String title = intent.getStringExtra(Intent.EXTRA_TITLE);
        // The default title is replaced only when a non-empty title is supplied.
        if (!TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
        }
        // EXTRA_SUBJECT is used as the hint, not as text.
        String hint = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        String defaultText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(defaultText)) {
            editText.setText(defaultText);
        }
        ArrayList<Uri> stream = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        this.textOnly = intent.getBooleanExtra("text_only", false);
        this.emptyAble = intent.getBooleanExtra("empty_able", false);

        if (textOnly) {
            recycleviewEdit.setVisibility(View.GONE);
        } else {
            imageAdapter = new AddImageAdapter(this, "");
            imageAdapter.setAddHint(getString(R.string.add_image_tip));
            imageAdapter.setAddClickListener(this);

            if (stream != null && !stream.isEmpty()) {
                for (Uri uri : stream) {
                    if (URLUtil.isFileUrl(uri.toString())) {
                        imageAdapter.addImageItem(new AddImageAdapter.ImageItem(uri.getLastPathSegment()));
                    } else {
                        imageAdapter.addImageItem(new AddImageAdapter.ImageItem(uri.getPath()));
                    }
                }
            }

            // Images are laid out in a grid of three columns.
            recycleviewEdit.setLayoutManager(new GridLayoutManager(this, 3));
            recycleviewEdit.setAdapter(imageAdapter);
        }

        // userInfo supplies the userId used to name cached images in the 2005 branch.
        this.userInfo = getCurrentUser();
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }

    /**
     * Numbers the temp files, e.g. temp1.jpg and temp_croped1.jpg for 1; it advances only after an
     * image has been added.
     */
    int imageIndex = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, and the index stays the same, so the next
        // attempt reuses the same file names.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2003:
                    File imageFile = new File(Event.IMG_TEMP_PATH, "temp" + imageIndex + ".jpg");
                    AppLogger.debug("EditTextActivity-------data1=" + imageFile.exists());
                    AppLogger.debug("EditTextActivity-------data1=" + imageFile.getPath());

                    if (!imageFile.exists()) {
                        // 文件不存在
                        showToast("获取图片失败");
                    } else {
                        Intent mosaicIntent = new Intent(this, ProMosaic.class);
                        // ProMosaic gets the name of the original file and the name for the
                        // cropped copy; "capture" marks a camera image.
                        mosaicIntent.putExtra("original_fileName", "temp" + imageIndex + ".jpg");
                        mosaicIntent.putExtra("croped_filename", "temp_croped" + imageIndex + ".jpg");
                        mosaicIntent.putExtra("action", "capture");
                        startActivityForResult(mosaicIntent, 2005);
                    }
                    break;
                case 2004:
                    // For a picked image the source URI is passed with setData, and the same temp
                    // names are still given.
                    Uri uri = data.getData();

                    Intent mosaicIntent = new Intent(this, ProMosaic.class);
                    AppLogger.debug("EditTextActivity-------uri=" + uri);

                    mosaicIntent.putExtra("original_fileName", "temp" + imageIndex + ".jpg");
                    mosaicIntent.putExtra("croped_filename", "temp_croped" + imageIndex + ".jpg");
                    mosaicIntent.putExtra("action", "pick");
                    mosaicIntent.setData(uri);
                    startActivityForResult(mosaicIntent, 2005);
                    break;
                case 2005:
                    // ProMosaic's output is expected as the cropped name plus "_mosaic", e.g.
                    // temp_croped1_mosaic.jpg for index 1.
                    File file = new File(Event.IMG_TEMP_PATH, "temp_croped" + imageIndex + "_mosaic.jpg");
                    if (!file.exists()) {
                        // 文件不存在
                        showToast(getString(R.string.file_not_exist));
                        return;
                    }
                    // The plain name is userId plus timestamp; getFileName maps it to the stored
                    // name, and an empty result falls back to the plain name.
                    String fileName = userInfo.userId + simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    String encrypt = FileUtils.getFileName(fileName);
                    if(TextUtils.isEmpty(encrypt)){
                        AppLogger.debug("EditTextActivity-------加密失败，没必要判断，因为没失败过。。。。");
                        encrypt = fileName;
                    }
                    File newFile = new File(getExternalCacheDir(), encrypt);
                    // Whether the copy worked is judged by the target file existing afterwards.
                    FileUtils.copyFile(file.getPath(), newFile.getPath());
                    if (!newFile.exists()) {
                        // 文件不存在
                        showToast(getString(R.string.copy_file_failed));
                        return;
                    }
                    // The item keeps the plain name, and confirm maps it through getFileName
                    // again, so it relies on getFileName returning the same name for the same
                    // input.
                    AddImageAdapter.ImageItem item = new AddImageAdapter.ImageItem(fileName);
                    imageAdapter.addImageItem(item);
                    imageIndex ++;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_image_add_root:
                // The picker dialog is built on the first tap and reused after that.
                if(bottomDialog == null){
                    ArrayList<IBottomSelectItem> items = new ArrayList<>();
                    items.add(new BottomSelectItem(getString(R.string.get_image_from_camera), 0));
                    items.add(new BottomSelectItem(getString(R.string.get_image_from_album), 0));
                    bottomDialog = new BottomSelectDialog(this, items);
                    bottomDialog.setItemClickListener(new EditTextPickClickListener(this));
                }
                bottomDialog.show();
                break;
            case R.id.toolbar_confirm:
                // Text is trimmed, so input made only of whitespace counts as empty.
                String text = editText.getText().toString().trim();
                Intent intent = new Intent();
                if (textOnly) {
                    // In text-only mode, empty text passes only when emptyAble is set.
                    if(!emptyAble && TextUtils.isEmpty(text)) {
                        showToast(getString(R.string.please_input_content));
                        return;
                    }
                } else {
                    List<AddImageAdapter.ImageItem> items = imageAdapter.getItems();
                    // Image mode needs text or at least one image.
                    if (TextUtils.isEmpty(text) && items.isEmpty()) {
                        showToast("请输入内容或添加图片");
                        return;
                    }

                    if (!items.isEmpty()) {
                        ArrayList<Uri> uris = new ArrayList<>(items.size());
                        for (AddImageAdapter.ImageItem item : items) {
                            String uri = item.getUri();

                            // The item name is tried first as a cache file, which matches items
                            // from the incoming stream; otherwise its mapped name is tried, and an
                            // item found under neither is skipped, so uris can be shorter than
                            // items.
                            File tempFile = new File(getExternalCacheDir(), uri);
                            if (!tempFile.exists()) {
                                // 缓存文件以加密后的名字保存
                                String s = FileUtils.getFileName(uri);
                                if (!TextUtils.isEmpty(s)) {
                                    File fileCropedMosaic = new File(getExternalCacheDir(), s);
                                    if (fileCropedMosaic.exists()) {
                                        Uri fileUri = Uri.fromFile(fileCropedMosaic);
                                        uris.add(fileUri);
                                    }
                                }
                                continue;
                            }
                            Uri fileUri = Uri.fromFile(tempFile);
                            uris.add(fileUri);
                        }
                        AppLogger.debug("EditTextActivity--uris=" + uris);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    }
                }
                // EXTRA_TEXT is left out when the text is empty, so the caller receives no text
                // extra.
                if (!TextUtils.isEmpty(text)) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * startActivityForResult 调用这个  {@link EditTextActivity#startFromFragment(Fragment, ShareParams)}
     */
    public static final class ShareParams{
        /**
         * Shown as the toolbar title; subject becomes the hint, text the starting content, and
         * stream the starting images.
         */
        public String title;
        public String subject;
        public String text;
        public ArrayList<Uri> stream;
        public boolean textOnly;
        public boolean emptyAble = false;
    }
}
