/*
 * Lists registered students in a RecyclerView, one row per StudentInfo showing a display name and
 * a phone number. The constructor keeps the given list, and both getItemCount and onBindViewHolder
 * read from it. A null list therefore yields zero rows and no bind calls. Rows are inflated from
 * item_register_student_layout and reach their views through the ButterKnife-bound ViewHolder.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.StudentInfo;

import java.util.List;

public final class RegisterStudentAdapter extends RecyclerView.Adapter {

    private LayoutInflater  inflater;
    private List<StudentInfo> students;

    public RegisterStudentAdapter(Context context, List<StudentInfo> students) {
        inflater = LayoutInflater.from(context);
        this.students = students;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_register_student_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder studentHolder = (ViewHolder) holder;
        StudentInfo info = students.get(position);
        // Falls back to the user name when the real name is null or empty. For example, realName
        // "" with pupilUserName "stu01" shows "stu01".
        studentHolder.tvStuName.setText(TextUtils.isEmpty(info.realName) ? info.pupilUserName : info.realName);
        studentHolder.tvStuPhone.setText(info.pupilPhoneNumber);
    }

    @Override
    public final int getItemCount() {
        return students == null ? 0 : students.size();
    }

    /**
     * The fields are package-private so the generated ButterKnife binding can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_stu_name) TextView tvStuName;
        @BindView(R.id.tv_stu_phone) TextView tvStuPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
