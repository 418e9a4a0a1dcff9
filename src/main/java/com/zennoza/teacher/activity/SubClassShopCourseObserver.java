/*
 * Receives the parsed SmallCourse from the course request and updates SubClassShopActivity.
 * onSubscribe keeps the disposable on the activity. onNext stores the course, copies the
 * activity's classId into it and shows or hides the ad zone. onComplete hides loading, then either
 * reports an error or starts loading the course cover. onError also hides loading after a toast.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SmallCourse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class SubClassShopCourseObserver implements Observer {
    final SubClassShopActivity activity;

    SubClassShopCourseObserver(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.activity.disposable = disposable;
    }

    @Override
    public final void onNext(Object obj) {
        SmallCourse smallCourse = (SmallCourse) obj;
        this.activity.smallCourse = smallCourse;
        // Integer.valueOf turns a classId such as "12" into 12; the copy is skipped when classId
        // is empty.
        if (!(this.activity.smallCourse == null || TextUtils.isEmpty(this.activity.classId))) {
            this.activity.smallCourse.setClassId(Integer.valueOf(this.activity.classId));
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the ad zone is hidden when the course has no
        // advertisement picture.
        this.activity.mZoneAd.setVisibility(TextUtils.isEmpty(smallCourse.getAdvertisementPic()) ? 8 : 0);
    }

    @Override
    public final void onError(Throwable th) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        this.activity.showLoading(false);
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // A missing price counts as failure, which covers the empty SmallCourse the mapping
        // function returns when the response flag is not 0.
        if (this.activity.smallCourse == null || TextUtils.isEmpty(this.activity.smallCourse.price)) {
            this.activity.showToast(this.activity.getString(R.string.something_wrong));
        } else {
            // Memory and disk caching are off for this single image, which is requested at 50 by
            // 50 pixels from a path joined from the server base, /SmallClassPage/, the course file
            // path and the cover name; SubClassShopImageListener stores the result.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
            // Preload the course cover so it can be used as the share thumbnail
            ImageLoader.getInstance().loadImage(System.getProperty("teacher.server", "http://course.example") + "/SmallClassPage/" + this.activity.smallCourse.getFilePath() + "/" + this.activity.smallCourse.getCover(), new com.nostra13.universalimageloader.core.assist.ImageSize(50, 50), options, new SubClassShopImageListener(this));
        }
    }
}
