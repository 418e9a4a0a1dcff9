/*
 * Shows a list of days, each row giving a day label and an icon for whether that day is signed.
 * getView inflates item_sign_day once per row view, keeps a ViewHolder in the view's tag and
 * reuses it when the list hands the view back, then fills it from the SignDay at that position.
 */
package com.zennoza.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public final class SignDaysAdapter extends BaseAdapter{
    public static class SignDay implements Serializable {
        public String day;
        public boolean isSign;
    }
    private List<SignDay> days;

    public SignDaysAdapter(List<SignDay> days) {
        this.days = days;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row.
        return days == null? 0 : days.size();
    }

    @Override
    public final Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if( view == null ){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sign_day, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else{
            // A recycled view carries the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        SignDay day = days.get(position);
        holder.mItemName.setText(CommonUtils.translateWeekday(day.day));
        // Both branches set an icon, so a recycled row never keeps the previous day's state.
        if (day.isSign) {
            holder.mImage.setImageResource(R.drawable.ic_attendance_selected);
        } else {
            holder.mImage.setImageResource(R.drawable.ic_attendance_normal);
        }
        return view;
    }

    static class ViewHolder{
        @BindView(R.id.item_name)
        TextView mItemName;
        @BindView(R.id.image)
        ImageView mImage;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
