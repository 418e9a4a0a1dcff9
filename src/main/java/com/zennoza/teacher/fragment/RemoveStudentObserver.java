/*
 * Observer for the remove-student request made by ReportOptionFragment. onNext parses the body as
 * JSON and stores its "flag" in the fragment's selectedPosition. onComplete then notifies the
 * fragment's optionClickListener with the report's class id and the pupil id, but only when that
 * flag is 0. onError prints the error and shows a removal-failed toast while the fragment still
 * has an activity.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class RemoveStudentObserver implements Observer {
    final ReportOptionFragment fragment;

    RemoveStudentObserver(final ReportOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public final void onNext(@NonNull Object value) {
        // The cast requires the stream to emit an okhttp3 ResponseBody; it sits outside the try
        // block.
        final okhttp3.ResponseBody response = (okhttp3.ResponseBody) value;
        try {
            // string() reads and consumes the whole body, so the body can be read only once.
            final String result = response.string();
            if (!TextUtils.isEmpty(result)) {
                final JSONObject json = new JSONObject(result);
                // A missing flag stores -1, an empty body leaves selectedPosition as it was, and
                // parse errors are only printed, so onComplete later acts on whatever value is in
                // place.
                fragment.selectedPosition = json.optInt("flag", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        if (null != fragment.getActivity()) {
            Toast.makeText(fragment.getActivity(), R.string.remove_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onComplete() {
        AppLogger.debug("---ReportOptionFragment-----onComplete---" + fragment.getActivity());
        // Only flag 0 counts as a successful removal; -1 or any other value sends no callback.
        if (fragment.selectedPosition == 0) {
            if (null != fragment.optionClickListener) {
                fragment.optionClickListener.onOptionSelected(fragment.reportItem.getClassId(),
                        fragment.pupilInfo.getPupilId());
            }
        }
    }
}
