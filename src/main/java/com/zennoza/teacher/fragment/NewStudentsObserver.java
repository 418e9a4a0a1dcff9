/*
 * Fills the new-students section of AnalysisReportFragment from one emitted list. A non-empty list
 * reveals the container and a count badge, and an empty list shows the placeholder instead. The
 * students are then appended to newStudents and the adapter is refreshed. Completion or error
 * hides the loading indicator, with error also showing a generic toast.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class NewStudentsObserver implements Observer {

    final AnalysisReportFragment fragment;

    NewStudentsObserver(AnalysisReportFragment analysisReportFragment) {
        super();
        this.fragment = analysisReportFragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.showLoading(false);
    }

    @Override
    public final void onError(Throwable e) {
        this.fragment.showToast(this.fragment.getString(R.string.something_wrong));
        this.fragment.showLoading(false);
    }

    @Override
    public final void onNext(Object o) {
        List students = ((List) o);
        if(students != null && students.size() > 0) {
            this.fragment.noNewStudents.setVisibility(View.GONE);
            this.fragment.mStudentsContainer.setVisibility(View.VISIBLE);
            // The badge shows the size of this emission; three students set its text to 3,
            // whatever newStudents held before.
            this.fragment.newStudentNum.setText(String.valueOf(students.size()));
            this.fragment.newStudentNum.setVisibility(View.VISIBLE);
        }
        else {
            this.fragment.noNewStudents.setVisibility(View.VISIBLE);
            this.fragment.mStudentsContainer.setVisibility(View.GONE);
            this.fragment.newStudentNum.setVisibility(View.GONE);
        }

        // StudentListParser clears newStudents before parsing a non-empty body, so this append
        // refills the list instead of doubling it on a reload.
        this.fragment.newStudents.addAll(students);
        this.fragment.newStudentsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.fragment.disposable = disposable;
    }
}
