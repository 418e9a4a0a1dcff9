/*
 * Observer for ReportStudentListActivity's pupil request. onSubscribe stores the Disposable on the
 * activity. onNext keeps the raw ReportPupilInfo list in pupilInfos and copies name, id and header
 * picture into a fresh StudentBean list. onComplete hides loading and binds that list to the grid
 * through StudentHeaderAdapter. onError hides loading and shows a generic toast without touching
 * the grid.
 */
package com.zennoza.teacher.activity;

import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentHeaderAdapter;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.StudentBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

final class ReportStudentObserver implements Observer {
    final ReportStudentListActivity activity;
    
    ReportStudentObserver(final ReportStudentListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // The adapter is built from the students list filled by onNext, so the grid shows the last
        // emission.
        final StudentHeaderAdapter studentHeaderAdapter = new StudentHeaderAdapter(this.activity.students);
        this.activity.gridview.setAdapter(studentHeaderAdapter);
    }
    
    @Override
    public final void onError(@NonNull final Throwable t) {
        t.printStackTrace();
        this.activity.showLoading(false);
        Toast.makeText(this.activity, this.activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onNext(@NonNull final Object o) {
        final List list = (List) o;
        // A new list per emission means each onNext replaces earlier results instead of appending
        // to them.
        this.activity.students = new ArrayList<StudentBean>();
        this.activity.pupilInfos = list;
        if (!list.isEmpty()) {
            for (final ReportPupilInfo reportPupilInfo : (List<ReportPupilInfo>) list) {
                final StudentBean studentBean = new StudentBean();
                studentBean.setPupilName(reportPupilInfo.getPupilName());
                studentBean.setPupilId(reportPupilInfo.getPupilId());
                studentBean.setPupilHeaderPic(reportPupilInfo.getPupilHeaderPic());
                this.activity.students.add(studentBean);
            }
        }
    }
    
    @Override
    public final void onSubscribe(@NonNull final Disposable disposable) {
        this.activity.disposable = disposable;
    }
}
