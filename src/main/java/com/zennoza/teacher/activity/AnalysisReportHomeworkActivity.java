/*
 * Collects homework images one at a time from the camera or the album, passes each through the
 * ProMosaic screen, copies the result into the external cache directory and shows it in a
 * three-column grid. When the toolbar confirm button is pressed, every collected image is
 * uploaded. The image flow is a chain of activity results: camera (2003) or album (2004) leads to
 * ProMosaic (2005). The file names used at each step depend on imageIndex, which only goes up
 * after an image is added. Uploads run per image through an RxJava flatMap on the io scheduler and
 * are observed on the main thread, and totalCount and finishedCount are reset before each run.
 */
package com.zennoza.teacher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.BottomSelectDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class AnalysisReportHomeworkActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Grid adapter for the picked images; its items are what the confirm button uploads.
     */
    private AddImageAdapter imageAdapter;
    private UserInfo userInfo;
    /**
     * Built the first time the add tile is tapped and reused afterwards, so its camera and album
     * entries are created only once.
     */
    private BottomSelectDialog bottomSelectDialog;
    /**
     * Snapshot of the adapter's items, taken when confirm is pressed and used as the upload
     * source.
     */
    private List<AddImageAdapter.ImageItem> selectedImages;
    /**
     * Numbers the temp files for the image in progress. With imageIndex 1, the camera writes
     * temp1.jpg, ProMosaic is given temp1.jpg and temp_croped1.jpg, and its result is looked for
     * at temp_croped1_mosaic.jpg. A cancelled or failed attempt reuses the same names.
     */
    int imageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_homework);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new AnalysisReportHomeworkCloseListener(this));
        toolbarTitle.setText(R.string.bat_input);

        toolbarConfirm.setOnClickListener(this);
        toolbarConfirm.setVisibility(View.VISIBLE);
        toolbarConfirm.setText(R.string.text_complete);

        recycleview.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new AddImageAdapter(this, "TAG_ANSWER");
        imageAdapter.setAddHint(getString(R.string.add_image_tip));
        imageAdapter.setAddClickListener(this);
        recycleview.setAdapter(imageAdapter);

        // The temp directory must exist before the camera or ProMosaic writes into it; mkdirs also
        // creates any missing parent directories.
        File file = new File(Event.IMG_TEMP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        userInfo = getCurrentUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The grid's add tile; the adapter was given this activity as its add listener.
            case R.id.item_image_add_root:
                if (bottomSelectDialog == null) {
                    ArrayList<IBottomSelectItem> mBottomSelectItems = new ArrayList<>();
                    mBottomSelectItems.add(new BottomSelectItem(getString(R.string.get_image_from_camera), 0));
                    mBottomSelectItems.add(new BottomSelectItem(getString(R.string.get_image_from_album), 0));

                    bottomSelectDialog = new BottomSelectDialog(this, mBottomSelectItems);
                    // The picker listener receives which entry was chosen; the list order is
                    // camera first, album second.
                    bottomSelectDialog.setItemClickListener(new AnalysisReportHomeworkPickerListener(this));
                }
                bottomSelectDialog.show();
                break;
            case R.id.toolbar_confirm:
                // Nothing is uploaded without a network or with an empty grid; in both cases only
                // a toast is shown.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network));
                    return;
                }
                selectedImages = imageAdapter.getItems();
                if (selectedImages.isEmpty()) {
                    showToast(getString(R.string.no_image_tip));
                    return;
                }
                // Disabled so a second tap cannot start another upload while this one runs.
                toolbarConfirm.setClickable(false);

                finishedCount = 0;
                totalCount = selectedImages.size();
                // Earlier subscriptions are disposed before a new run, and the counters are reset
                // so progress counts only this run's images; for example, three images give
                // totalCount 3 and finishedCount 0.
                disposeAll();
                showLoading(true);

                // Each image becomes its own upload observable through flatMap, so uploads may
                // complete in any order; results arrive on the main thread, where views can be
                // touched.
                Observable.fromIterable(selectedImages).flatMap(new AnalysisReportHomeworkUploadFunction(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalysisReportHomeworkUploadObserver(this));
                break;
        }
    }

    /**
     * Empty: no protocol request result changes this screen.
     */
    @Override
    public final void onRequestFinished(int type, ProtocolRequest request) {

    }

    // Asks for a permission, explaining it first when the system suggests so
    final void requestPermission(String permission, String rationale) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.buttonOK, new AnalysisReportHomeworkPermissionListener(this, permission))
                    .setNegativeButton(R.string.buttonCancle, null).create().show();
        } else {
            // Request code 10 identifies this request in the permission result; on the dialog
            // route, the request is made by the positive-button listener.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
        }
    }

    // Starts the camera, writing the picture to the current temp file
    final void openCamera() {
        // These are the standard image-capture action and the EXTRA_OUTPUT key, so the camera
        // writes the full photo to the current temp file; the result comes back with request code
        // 2003.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(new File(Event.IMG_TEMP_PATH, "temp" + imageIndex + ".jpg")));
        startActivityForResult(intent, 2003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and imageIndex is left unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Album pick: the chosen content Uri is passed on as the intent data, and ProMosaic
            // runs in pick mode with the current index's file names.
            case 2004:
                Uri uri = data.getData();
                Intent intent = new Intent(AnalysisReportHomeworkActivity.this, ProMosaic.class);
                AppLogger.debug("AnalysisReportHomeworkActivity-------uri=" + uri);
                intent.putExtra("original_fileName", "temp" + imageIndex + ".jpg");
                intent.putExtra("croped_filename", "temp_croped" + imageIndex + ".jpg");
                intent.putExtra("action", "pick");
                intent.setData(uri);
                startActivityForResult(intent, 2005);
                break;
            // Camera capture: the photo exists only in the temp file, so if that file is absent
            // the flow stops with a toast.
            case 2003:
                File file = new File(Event.IMG_TEMP_PATH, "temp" + imageIndex + ".jpg");
                AppLogger.debug("AnalysisReportHomeworkActivity-------data1=" + file.exists());
                AppLogger.debug("AnalysisReportHomeworkActivity-------data1=" + file.getPath());
                if (!file.exists()) {
                    showToast("获取图片失败");
                    return;
                }
                Intent mosaicIntent = new Intent(AnalysisReportHomeworkActivity.this, ProMosaic.class);
                mosaicIntent.putExtra("original_fileName", "temp" + imageIndex + ".jpg");
                mosaicIntent.putExtra("croped_filename", "temp_croped" + imageIndex + ".jpg");
                mosaicIntent.putExtra("action", "capture");
                startActivityForResult(mosaicIntent, 2005);
                break;
            case 2005:
                // ProMosaic result for both sources; the expected name is the cropped name passed
                // earlier with a _mosaic suffix.
                File output = new File(Event.IMG_TEMP_PATH, "temp_croped" + imageIndex + "_mosaic.jpg");
                if (!output.exists()) {
                    showToast(getString(R.string.file_not_exist));
                    return;
                }

                // The name is the user id followed by a 19-character yyyy-MM-dd-HH-mm-ss
                // timestamp.
                String filePath = userInfo.userId + dateFormat.format(new Date(System.currentTimeMillis()));
                String encrypt = FileUtils.getFileName(filePath);
                // If FileUtils.getFileName gives an empty result, the plain name is used as the
                // cache file name instead.
                if (TextUtils.isEmpty(encrypt)) {
                    AppLogger.debug("AnalysisReportHomeworkActivity-------加密失败，没必要判断，因为没失败过。。。。");
                    encrypt = filePath;
                }
                File cache72Dir = new File(getExternalCacheDir(), encrypt);

                // Success is judged by whether the destination exists after the copy, not by any
                // return value.
                FileUtils.copyFile(output.getPath(), cache72Dir.getPath());
                if (!cache72Dir.exists()) {
                    showToast(getString(R.string.copy_file_failed));
                    return;
                }
                // The adapter item is built from filePath, while the copy in the cache directory
                // is named by encrypt.
                AddImageAdapter.ImageItem item = new AddImageAdapter.ImageItem(filePath);
                imageAdapter.addImageItem(item);
                // Advanced only here, after the item is added, so the next capture gets new temp
                // file names.
                imageIndex++;
                break;
        }
    }

    /**
     * Used only in onActivityResult, which runs on the main thread; SimpleDateFormat is not
     * thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    /**
     * Subscriptions held for the current upload run; disposeAll disposes them, then drops this
     * list.
     */
    List<Disposable> disposables = new ArrayList<>();
    int totalCount = 0;
    int finishedCount = 0;
    /**
     * Returning early on a null or empty list makes repeated calls harmless.
     */
    final void disposeAll() {
        if (disposables == null || disposables.isEmpty()) {
            return;
        }
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
        disposables = null;
    }
}
