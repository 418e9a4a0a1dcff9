/*
 * Click handler that turns the topic image a further 90 degrees on each click. The target
 * ImageView comes from the clicked view's tag_second tag. The source bitmap is loaded once and
 * kept on the activity: first from the cached file named after the first topic URL, otherwise by
 * capturing the ImageView. The rotation builds up in the activity's shared matrix, and the result
 * becomes cacheBitmap, shown at screen width. A tip Snackbar appears until the user turns it off.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AnswerTopicDetailAdapter;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;

final class RotateImageClickListener implements View.OnClickListener {
    final TopicDetailForAnswerNewActivity activity;

    RotateImageClickListener(TopicDetailForAnswerNewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Clicks on views with no ImageView under tag_second are ignored.
        ImageView imageView = v.getTag(R.id.tag_second) instanceof ImageView ? ((ImageView)v.getTag(R.id.tag_second)) : null;
        if(imageView != null) {
            // topicUrl may hold several comma-separated URLs; only the first one names the cached
            // file.
            String[] captured = activity.topicInfo.getTopicUrl().split(",");
            if(activity.topicBitmap == null) {
                activity.topicBitmap = BitmapFactory.decodeFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + FileUtils.getFileName(captured[0]));
            }

            if(activity.topicBitmap == null) {
                activity.topicBitmap = AnswerTopicDetailAdapter.captureView(imageView);
            }

            // Rotation runs only when the view's plain tag is an Integer. Only the presence of
            // that tag matters here, not its value.
            if((v.getTag() instanceof Integer ? (Integer)v.getTag() : null) != null) {
                if(activity.topicBitmap == null) {
                    Toast.makeText(activity.getApplicationContext(), R.string.rotation_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // postRotate adds to the matrix kept on the activity, and the matrix is applied to
                // the original topicBitmap. After two clicks the image is 180 degrees from the
                // source, not a rotated copy rotated again.
                activity.matrix.postRotate(90f);
                activity.cacheBitmap = Bitmap.createBitmap(activity.topicBitmap, 0, 0, activity.topicBitmap.getWidth(), activity.topicBitmap.getHeight(), activity.matrix, true);
                if(activity.cacheBitmap == null || activity.cacheBitmap.getWidth() == 0) {
                    return;
                }

                imageView.setImageBitmap(activity.cacheBitmap);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int width = activity.cacheBitmap.getWidth();
                int height = activity.cacheBitmap.getHeight();
                // Width is the screen width minus 20dp, and height keeps the rotated aspect ratio.
                // Example: a 1080px screen at density 3 gives width 1020, and a rotated 600x800
                // bitmap gives height 1020/600*800 = 1360.
                layoutParams.width = CommonUtils.screenWidth - ((int)(CommonUtils.density * 20f));
                layoutParams.height = (int)(((float)layoutParams.width) / width * height);
                imageView.setLayoutParams(layoutParams);
                activity.cacheDirty = true;
                // The tip shows after each rotation until its action clears this preference.
                if(BasePreference.getInstance().getIsShowRotationTopicTip()) {
                    Snackbar snackbar = Snackbar.make(v, R.string.rotatime_topic_tips, Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.app_color, activity.getTheme()));
                    snackbar.setAction(R.string.i_know, new RotationTipDismissListener(this, snackbar)).show();
                }
            }
        }

    }
}
