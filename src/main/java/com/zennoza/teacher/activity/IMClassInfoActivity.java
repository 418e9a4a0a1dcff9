/*
 * Shows read-only details of one class: grade, subject with an icon, class name, creator and
 * creation date. onCreate finds the views, reads a ClassInfo from the imClassInfo extra, looks up
 * the grade name in the local database by gradeId, and fills the views. Without a ClassInfo the
 * views keep their layout defaults. The back button is the only click handled, and it closes the
 * screen.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IMClassInfoActivity extends BaseActivity {

    private TextView titleView;
    private TextView backButton;

    private ImageView classIconView;
    private TextView gradeView;
    private TextView subjectView;
    private TextView classNameView;
    private TextView createUserView;
    private TextView createTimeView;

    private ClassInfo classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_class_info);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        // Clicks reach this activity's onClick, which closes the screen for this id.
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("班级");
        titleView.setVisibility(View.VISIBLE);

        classIconView = (ImageView) findViewById(R.id.iv_class_icon);
        gradeView = (TextView) findViewById(R.id.tv_class_grade);
        subjectView = (TextView) findViewById(R.id.tv_class_subject);
        classNameView = (TextView) findViewById(R.id.tv_class_title);
        createUserView = (TextView) findViewById(R.id.tv_class_create_user_name);
        createTimeView = (TextView) findViewById(R.id.tv_class_create_time);

        Intent intent = getIntent();
        if (intent != null) {
            classInfo = (ClassInfo) intent.getSerializableExtra("imClassInfo");
        }
        if (classInfo != null) {
            // The grade name comes from the local database, not from the intent.
            GradeInfo gradeInfo = DatabaseController.getInstance().getGradeInfo(this, classInfo.gradeId);
            gradeView.setText(gradeInfo.name);
            if (!TextUtils.isEmpty(classInfo.subjectName)) {
                // Each of the nine listed subject names selects its own icon; any other non-empty
                // name gets class_none, while an empty name leaves both the icon and the subject
                // text unset.
                String subjectName = classInfo.subjectName;
                if ("语文".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_chinese);
                }else if ("数学".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_math);
                }else if ("英语".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_english);
                }else if ("物理".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_physics);
                }else if ("化学".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_chemistry);
                }else if ("生物".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_biology);
                }else if ("政治".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_politics);
                }else if ("历史".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_history);
                }else if ("地理".equals(subjectName)) {
                    classIconView.setImageResource(R.drawable.class_geography);
                }else {
                    classIconView.setImageResource(R.drawable.class_none);
                }
                subjectView.setText(classInfo.subjectName);
            }
            // An empty class name or creator leaves the layout's text in place.
            if (!TextUtils.isEmpty(classInfo.className)) {
                classNameView.setText(classInfo.className);
            }
            if (!TextUtils.isEmpty(classInfo.createUserName)) {
                createUserView.setText(classInfo.createUserName);
            }
            // createTime is read as milliseconds since the epoch, as Date expects, and shown as
            // year.month.day in the device's default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            createTimeView.setText(dateFormat.format(new Date(classInfo.createTime)));
        }
    }

    @Override
    public final void onRequestFinished(int eventId, ProtocolRequest req) {

    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
