/*
 * Lists small-class consult students in a ListView style list, using the same row layout as the
 * consulted-student list. getView keeps a ViewHolder in each row's tag, writes the consultant name
 * and phone number into the user name view and the course from getName into the class id view, and
 * hides the class name view.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SmallClassConsultStu;

import java.util.List;

public final class SmallClassStuListAdapter extends BaseAdapter {
    private List<SmallClassConsultStu> students;
    private final LayoutInflater inflater;
    private Context context;

    public SmallClassStuListAdapter(Context context, List<SmallClassConsultStu> students) {
        this.context = context;
        this.students = students;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return null == students ? 0 : students.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows have no item object; callers of getItem always get null.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SmallClassConsultStu stu = students.get(position);
        SmallClassStuListAdapter.ViewHolder holder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_small_class_stu_list, parent, false);
            holder = new SmallClassStuListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SmallClassStuListAdapter.ViewHolder) convertView.getTag();
        }


        // Both values are formatted into one string resource, e.g. a name and a phone number into
        // consult_stu_name_and_phonenumber.
        holder.mUserName.setText(context.getString(R.string.consult_stu_name_and_phonenumber, stu.getConsultantName(), stu.getPhoneNumber()));
        holder.mClassId.setText(context.getString(R.string.consult_stu_fouces_course, stu.getName()));
        // Only the two text views are filled and the class name view hidden; mHeader is left as it
        // is.
        holder.mClassName.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.header)
        ImageView mHeader;
        @BindView(R.id.user_name)
        TextView mUserName;
        @BindView(R.id.class_name)
        TextView mClassName;
        @BindView(R.id.class_id)
        TextView mClassId;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
