/*
 * Routes taps inside a row of the action list by the tapped view's id, with position indexing the
 * fragment's actions list. The container opens the action preview, and the join number area opens
 * the registration list. The more area starts the share flow: it loads the action's cover at
 * 100x100 and hands it to MyActionImageLoadListener, which opens the share dialog. Other ids are
 * ignored.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.PreviewSchoolActionActivity;
import com.zennoza.teacher.activity.RegisterStudentActivity;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.OnRecyclerViewItemListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

final class MyActionItemClickListener implements OnRecyclerViewItemListener {
    final MyActionFragment fragment;

    MyActionItemClickListener(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final void onViewItemListener(View view, int position) {
        switch (view.getId()) {
            case R.id.item_act_container:
                PreviewSchoolActionActivity.start(this.fragment.context, 3, this.fragment.actions.get(position));
                return;
            case R.id.join_number_layout:
                RegisterStudentActivity.start(this.fragment.context, this.fragment.actions.get(position));
                return;
            case R.id.more_layout:
                // refreshing acts as a busy flag for the share flow. MyActionImageLoadListener or
                // the page url consumers clear it, and until then further taps only get a wait
                // toast.
                if (this.fragment.refreshing) {
                    this.fragment.showToast("稍等...");
                    return;
                }
                this.fragment.refreshing = true;
                this.fragment.showLoading(true);
                ActTemplateInfo actTemplateInfo = this.fragment.actions.get(position);
                ImageLoader.getInstance().loadImage(actTemplateInfo.cover, new ImageSize(100, 100), new MyActionImageLoadListener(this, actTemplateInfo));
                return;
            default:
                return;
        }
    }
}
