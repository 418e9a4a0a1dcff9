/*
 * Handles the response to a small-class update for SmallClassFragment, using the description it
 * was built with. onNext reads the body; when flag is 0 and data parses to a positive course id,
 * it writes the description and id into selectedCourse, shows a success toast and opens
 * SmallClassManageDetailActivity for that course. onComplete hides loading and the keyboard and
 * reloads the courses, and onError shows the failure toast and hides loading.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.SmallClassManageDetailActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class SmallClassUpdateObserver implements Observer {
    final SmallClassFragment fragment;
    final String description;

    SmallClassUpdateObserver(SmallClassFragment fragment, String description) {
        this.fragment = fragment;
        this.description = description;
    }

    @Override
    public void onError(Throwable e) {
        fragment.showToast(fragment.getString(R.string.update_small_class_failed));
        fragment.showLoading(false);
    }

    @Override
    public void onComplete() {
        fragment.showLoading(false);
        fragment.hideKeyboard();

        fragment.loadCourses();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept in actionDisposable, a field separate from the loadDisposable used for course
        // loading.
        fragment.actionDisposable = d;
    }

    @Override
    public void onNext(Object value) {
        ResponseBody response = (ResponseBody) value;
        try {
            String responseStr = response.string();
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject json = new JSONObject(responseStr);
                int flag = json.optInt("flag", -1);
                if (flag == 0) {
                    String result = json.optString("data");
                    // A non-numeric data value makes parseInt throw; the catch below turns that
                    // into the failure toast.
                    int courseId = Integer.parseInt(result);
                    // A zero or negative id leaves selectedCourse unchanged, and no toast or
                    // navigation follows.
                    if (courseId > 0) {
                        fragment.selectedCourse.description = description;
                        fragment.selectedCourse.setClassId(courseId);

                        fragment.showToast("更新成功");
                        SmallClassManageDetailActivity.start(fragment.getActivity(), fragment.selectedCourse);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast(fragment.getString(R.string.update_small_class_failed));
        }
    }
}
