/*
 * Form screen for creating a public class, with a name, a description, a grade and subject, a
 * teacher profile link and a cover picture. Grade and subject come back from
 * SelectNeedAddClassActivity as a TreeNode under request 1. The cover is cropped by
 * PictureCropActivity under request 3, which is given the file name that onActivityResult then
 * decodes from Event.IMG_TEMP_PATH. A broadcast receiver for two actions is registered in onCreate
 * and unregistered in onDestroy. The soft keyboard is hidden on back, on stop and when the back
 * button finishes the screen.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.File;

/**
 * Marked deprecated, so the compiler warns at any use of this class.
 */
@Deprecated
public class AddPublicClassActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleView;
    private TextView previewButton;

    private EditText classNameInput;
    private EditText courseDescInput;
    private TextView gradeSubjectView;
    private TextView teacherInfoView;
    private LinearLayout coverLayout;
    private ImageView coverImage;
    private TextView addCoverText;

    private TreeNode selectedNode;

    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_public_class);
        // Both actions go to the one receiver; the receiver field exists by now because field
        // initializers run before onCreate.
        IntentFilter intentFilter = new IntentFilter("com.zennoza.teacher.submit.video.desc.completed");
        intentFilter.addAction("com.zennoza.teacher.upload.videodesc.to.cc.completed");

        registerReceiver(receiver, intentFilter);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("创建公开课");
        previewButton = (TextView) findViewById(R.id.btn_common);
        previewButton.setOnClickListener(this);
        previewButton.setText("预览");
        previewButton.setVisibility(View.VISIBLE);
        
        classNameInput = (EditText) findViewById(R.id.add_public_class_input_class_name);
        courseDescInput = (EditText) findViewById(R.id.add_public_class_input_mic_course_desc);
        gradeSubjectView = (TextView) findViewById(R.id.add_public_class_class_info);
        gradeSubjectView.setOnClickListener(this);
        teacherInfoView = (TextView) findViewById(R.id.add_public_class_teacher_info);
        teacherInfoView.setOnClickListener(this);
        coverLayout = (LinearLayout) findViewById(R.id.add_public_class_cover_ll);
        coverImage = (ImageView) findViewById(R.id.add_public_class_cover_iv);
        coverImage.setOnClickListener(this);
        // The cover image stays hidden until a cropped picture decodes; until then the add-cover
        // text takes its place.
        coverImage.setVisibility(View.GONE);
        addCoverText = (TextView) findViewById(R.id.add_public_class_add_cover_tv);
        addCoverText.setOnClickListener(this);
        
        userInfo = getCurrentUser();
    }

    @Override
    public final void onRequestFinished(int reqID, ProtocolRequest protocolRequest) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("AddPublicClassActivity--onActivityResult--"+requestCode);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                if(data != null) {
                    // The selected node is the subject, and its parent holds the grade; the label
                    // shows them as "grade subject", separated by one space.
                    selectedNode = (TreeNode) data.getSerializableExtra("checkNode");
                    if(selectedNode != null){
                        String selectGrade = selectedNode.getParent().getText();
                        String selectSubject = selectedNode.getText();
                        AppLogger.debug("AddPublicClassActivity--selectGrade="+selectGrade+",selectSubject="+selectSubject);
                        gradeSubjectView.setText(selectGrade+" "+selectSubject);
                    }
                }
                break;
            case 3:
                // The file name must match the "cropedName" extra sent to the crop screen, or no
                // file is found and the cover is left unchanged.
                File tmpFile = new File(Event.IMG_TEMP_PATH, "public_class_image.jpg");
                AppLogger.debug("AddPublicClassActivity--GET_PICTURE_RROM_LIBRARY--file="+tmpFile.exists());
                if (tmpFile.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(tmpFile.getPath());
                    // A file that fails to decode puts the add-cover text back in place of the
                    // image.
                    if (b != null) {
                        coverImage.setImageBitmap(b);
                        coverImage.setVisibility(View.VISIBLE);
                        addCoverText.setVisibility(View.GONE);
                    }else{
                        coverImage.setVisibility(View.GONE);
                        addCoverText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for both input fields, whichever one has focus.
        inputMethodManager.hideSoftInputFromWindow(classNameInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(courseDescInput.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The back action runs first, and the keyboard is hidden afterward.
        super.onBackPressed();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                hideKeyboard();
                finish();
                break;
            case R.id.add_public_class_add_cover_tv:
            // Tapping either the add-cover text or the existing image opens the cropper;
            // "isCapture" false asks it not to capture a new photo.
            case R.id.add_public_class_cover_iv:
                Intent cropIntent = new Intent(AddPublicClassActivity.this, PictureCropActivity.class);
                cropIntent.putExtra("cropedName", "public_class_image.jpg");
                cropIntent.putExtra("isCapture", false);
                startActivityForResult(cropIntent, 3);
                break;
            case R.id.add_public_class_class_info:
                startActivityForResult(new Intent(this, SelectNeedAddClassActivity.class), 1);
                break;
            case R.id.add_public_class_teacher_info:
                startActivity(new Intent(this, TeacherProfileActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is initialized at construction, so it is non-null unless it is reassigned.
        if(receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Created at construction with this activity, so it is ready before onCreate registers it.
     */
    private BroadcastReceiver receiver = new AddPublicClassReceiver(this);
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen hides the keyboard, so it does not stay up over the next screen.
        hideKeyboard();
    }
}
