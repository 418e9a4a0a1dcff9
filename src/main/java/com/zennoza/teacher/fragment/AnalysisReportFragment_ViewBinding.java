/*
 * Binds the nine views of AnalysisReportFragment from the inflated layout, each looked up as
 * required, and clears them all in unbind. Each lookup fails if the id is missing, and all but
 * clickView are also checked against the field's type. The ids and field names cross over:
 * R.id.new_students goes to newStudentsContainer, while R.id.new_students_container goes to
 * mStudentsContainer. After unbind nulls every field and the target, a second call throws.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class AnalysisReportFragment_ViewBinding<T extends AnalysisReportFragment> implements Unbinder {
    protected T target;

    public AnalysisReportFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noStudents = Utils.findRequiredViewAsType(source, R.id.no_students, "field 'noStudents'", ImageView.class);
        target.noNewStudents = Utils.findRequiredViewAsType(source, R.id.no_new_students, "field 'noNewStudents'", TextView.class);
        target.newStudentNum = Utils.findRequiredViewAsType(source, R.id.new_students_num, "field 'newStudentNum'", TextView.class);
        target.newStudentsContainer = Utils.findRequiredViewAsType(source, R.id.new_students, "field 'newStudentsContainer'", RelativeLayout.class);
        target.newStudentsList = Utils.findRequiredViewAsType(source, R.id.new_students_gridview, "field 'newStudentsList'", GridView.class);
        target.mStudentsContainer = Utils.findRequiredViewAsType(source, R.id.new_students_container, "field 'mStudentsContainer'", RelativeLayout.class);
        // A plain View is bound here, so only the id's presence is checked and not its type.
        target.clickView = Utils.findRequiredView(source, R.id.click_view, "field 'clickView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws when unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycleview = null;
        target.swipeRefreshLayout = null;
        target.noStudents = null;
        target.noNewStudents = null;
        target.newStudentNum = null;
        target.newStudentsContainer = null;
        target.newStudentsList = null;
        target.mStudentsContainer = null;
        target.clickView = null;

        this.target = null;
    }
}
