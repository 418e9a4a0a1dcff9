package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Continues a row's "more" tap once its cover image has loaded. Every ending path clears the
 * fragment's refreshing flag and its loading indicator.
 */
final class MyActionImageLoadListener extends SimpleImageLoadingListener {
    final MyActionItemClickListener itemClickListener;
    final ActTemplateInfo info;

    MyActionImageLoadListener(MyActionItemClickListener myActionItemClickListener, ActTemplateInfo actTemplateInfo) {
        this.itemClickListener = myActionItemClickListener;
        this.info = actTemplateInfo;
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        super.onLoadingComplete(str, view, bitmap);
        // The page url is fetched first when the action does not have one yet
        if (TextUtils.isEmpty(this.info.pageUrl)) {
            // This path returns early; the page url consumers later clear the loading state and
            // call showShareDialog with this bitmap.
            ApiClient.getInstance().getActivityDetail(this.info.actId).map(new MyActionPageUrlParser(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyActionPageUrlConsumer(this, bitmap), new MyActionPageUrlErrorConsumer(this));
            return;
        }
        MyActionFragment.showShareDialog(this.itemClickListener.fragment, this.info, bitmap);
        this.itemClickListener.fragment.showLoading(false);
        this.itemClickListener.fragment.refreshing = false;
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
        // A failed cover load ends the flow without calling showShareDialog.
        super.onLoadingFailed(str, view, failReason);
        this.itemClickListener.fragment.showLoading(false);
        this.itemClickListener.fragment.refreshing = false;
    }
}
