/*
 * Shows the exercises of one class practice and lets the user open answer images at full size.
 * start packs the practice, the user and a dataType of 1 into the intent. onCreate makes sure the
 * temp image folder exists and reads the practice and user. When a practice is present, it sets
 * the practice name as the title, requests the exercise detail for that practice and user, and
 * attaches an ExerciseAdapter over exerciseList. Clicks on answer images return through
 * itemListener into showAnswerImage, and onDestroy disposes the request if it is still active.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ExerciseAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassPracticesInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ExerciseInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmallClassExerciseFinishedActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lsv_exercise_list_data)
    ListView mListView;

    ExerciseAdapter adapter;
    /**
     * Created in onCreate only when a practice was passed; showAnswerImage reads it by position.
     */
    List<ExerciseInfo> exerciseList;
    Disposable disposable;
    private UserInfo currentUser;
    private ClassPracticesInfo practiceInfo;

    public static void start(Context context, ClassPracticesInfo inf, UserInfo userInfo) {
        Intent intent = new Intent(context, SmallClassExerciseFinishedActivity.class);
        intent.putExtra("dataType", 1);
        intent.putExtra("exerciseData", inf);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the chosen image of an exercise's answer (or standard answer) in the large preview.
     */
    void showAnswerImage(int position, int imageIndex, boolean isStandardAnswer) {
        // The URL string is split on commas; for example, "a.jpg,b.jpg" with imageIndex 1 picks
        // "b.jpg". An index past the end of the split array throws ArrayIndexOutOfBoundsException.
        String[] imageUrls = (isStandardAnswer ? exerciseList.get(position).getStdAnswerUrl()
                : exerciseList.get(position).getAnswerUrl()).split(",");
        // Empty entries, such as the middle one in "a,,b", open nothing.
        if (!TextUtils.isEmpty(imageUrls[imageIndex])) {
            String imageUrl = imageUrls[imageIndex];
            Intent intent = new Intent(this, LargeImagePreviewActivity.class);
            intent.putExtra("image_url", imageUrl);
            // Only URLs with no '-' get the fromZennoZa flag.
            if (!imageUrl.contains("-")) {
                intent.putExtra("fromZennoZa", true);
            }
            startActivity(intent);
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Bound to this activity; onCreate sets it on the adapter so image taps reach showAnswerImage.
     */
    private ExerciseAdapter.OnExerciseClickListener itemListener =
            new SmallClassExerciseAnswerImageClick(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_exercise_finished);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.title_class_practice);
        toolbar.setNavigationOnClickListener(new SmallClassExerciseFinishClick(this));

        //检查下保存的照片文件夹是否存在。
        File mFile = new File(Event.IMG_TEMP_PATH);
        if (!mFile.exists()) {
            // mkdirs also creates any missing parent folders of the temp path.
            mFile.mkdirs();//不存在则创建保存图片的文件夹。
        }

        Intent intent = getIntent();
        if (intent != null) {
            practiceInfo = (ClassPracticesInfo) intent.getSerializableExtra("exerciseData");
            currentUser = (UserInfo) intent.getSerializableExtra("userInfo");
        }

        if (practiceInfo != null) {
            if (!TextUtils.isEmpty(practiceInfo.getName())) {
                tvTitle.setText(practiceInfo.getName());
            }
            showLoading(true);

            // The response is parsed by SmallClassExerciseListParser and then delivered to
            // SmallClassExerciseLoadObserver; both are built with this activity.
            ApiClient.getInstance().getExerciseDetail(practiceInfo.getId(), currentUser.userId).map(new SmallClassExerciseListParser(this))
                    .subscribe(new SmallClassExerciseLoadObserver(this));
            exerciseList = new ArrayList<>();
            adapter = new ExerciseAdapter(this, exerciseList);

            adapter.setListener(itemListener);

            mListView.setAdapter(adapter);

        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }


}
