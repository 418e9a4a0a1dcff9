/*
 * Receives the parsed student list for RegisterStudentActivity. It hides loading, shows the count
 * in tvStuNumber and replaces the RecyclerView adapter with a new RegisterStudentAdapter over the
 * list.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.adapter.RegisterStudentAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class RegisterStudentListConsumer implements Consumer {
    final RegisterStudentActivity activity;
    
    RegisterStudentListConsumer(final RegisterStudentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void accept(@NonNull final Object students) {
        final List list = (List) students;
        this.activity.showLoading(false);
        // For example, 3 students gives 人数3人 and an empty list gives 人数0人.
        this.activity.tvStuNumber.setText("人数" + list.size() + "人");
        this.activity.adapter = new RegisterStudentAdapter(this.activity, list);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
    }
}
