/*
 * Fills rows of a vlayout sub-list with course data: class name, teacher, periods, a header image
 * fetched by file id, and a status area whose text, colors and icon follow the course status and
 * start time. Holders get their views through ButterKnife, onBindViewHolder calls the static
 * countdown builder for live and incomplete courses, and row clicks go to a replaceable listener
 * that can read the row position from the view tag.
 */
package com.zennoza.teacher.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public final class CourseSmallClassAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter implements View.OnClickListener {
    /**
     * Held by reference, not copied; null gives zero rows.
     */
    List<SmallCourse> courses;
    private View.OnClickListener itemClickListener = new CourseSmallClassClickListener(this);
    private DisplayImageOptions imageLoader;

    public CourseSmallClassAdapter(List<SmallCourse> courses) {
        this.courses = courses;
        this.imageLoader = DisplayImageOptions.createSimple();
    }

    /**
     * Builds the status text from the gap between start time and now: a fixed prefix, then whole
     * days and hours when nonzero, and minutes only when under a day is left; a start already past
     * returns another fixed text. Example: a gap of 98,400,000 ms gives days 1, hours 12,000,000 /
     * 3,600,000 = 3 and minutes 20, but only days and hours are appended.
     */
    private static String buildCountdownText(SmallCourse course) {
        String text = "";
        StringBuilder countdownBuilder = new StringBuilder();
        countdownBuilder.append("\u8ddd\u79bb\u5f00\u8bfe\u8fd8\u6709 ");
        try {
            long diffInMillis = new Date(course.getStartTime()).getTime() - System.currentTimeMillis();
            if (diffInMillis < 0) {
                text = "\u6b63\u5728\u8fdb\u884c\u4e2d";
            } else {
                long millisInDay = 86400000;
                int days = (int) (diffInMillis / millisInDay);
                if (days > 0) {
                    countdownBuilder.append(days).append("\u5929");
                }
                long millisInHour = 3600000;
                int hours = (int) ((diffInMillis - (((long) days) * millisInDay)) / millisInHour);
                if (hours > 0) {
                    countdownBuilder.append(hours).append("\u5c0f\u65f6");
                }
                // A 45-minute gap gives 0 days, 0 hours and 45 minutes; a gap under one minute
                // appends nothing, leaving only the prefix.
                int minutes = (int) (((diffInMillis - (((long) days) * millisInDay)) - (((long) hours) * millisInHour)) / 60000);
                // minutes are only shown when less than a day remains
                if (minutes > 0 && days <= 0) {
                    countdownBuilder.append(minutes).append("\u5206\u949f");
                }
                text = countdownBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            text = countdownBuilder.toString();
            AppLogger.debug("CourseSmallClassAdapter--ParseException=" + e.getMessage());
        }
        return text;
    }

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    /**
     * Replaces the default listener for rows bound later; with null, binds skip the position tag
     * and clear the row's click listener.
     */
    public final void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.courses == null ? 0 : this.courses.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseHolder courseHolder = (CourseHolder) holder;
        SmallCourse course = this.courses.get(position);
        courseHolder.courseName.setText(course.getClassName());
        // Real name when present, else user name, both after the same fixed prefix and a line
        // break.
        if (TextUtils.isEmpty(course.getRealname())) {
            courseHolder.teacherName.setText("\u6388\u8bfe\n" + course.getUsername());
        } else {
            courseHolder.teacherName.setText("\u6388\u8bfe\n" + course.getRealname());
        }
        courseHolder.courseDate.setText(CommonUtils.formatCoursePeriods(course));
        // Image URL is the file download address with the header picture as file_id; the loader
        // fetches it into the circular view.
        String imgUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + course.getHeaderPicture();
        ImageLoader.getInstance().displayImage(imgUrl, courseHolder.courseHeader, this.imageLoader);
        // Status must not be null since equals is called on it. Every branch sets subject text,
        // status text, both text colors and the date icon, so a recycled row keeps nothing from
        // its previous course.
        if (course.getStatus().equals("ONLINE")) {
            courseHolder.courseSubjectNname.setText(CommonUtils.codeToSubject(course.getSubjectType()));
            courseHolder.courseStatus.setText(buildCountdownText(course));
            // A live course not yet started gets the same color and waiting icon as an incomplete
            // one; once started, the start icon and a second color.
            if (course.getStartTime() > System.currentTimeMillis()) {
                courseHolder.courseDate.setTextColor(Color.parseColor("#FF4C4D"));
                courseHolder.courseDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_time_await, 0, 0, 0);
                courseHolder.courseStatus.setTextColor(Color.parseColor("#FF4C4D"));
            } else {
                courseHolder.courseDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_time_start, 0, 0, 0);
                courseHolder.courseDate.setTextColor(Color.parseColor("#5BAF00"));
                courseHolder.courseStatus.setTextColor(Color.parseColor("#5BAF00"));
            }
        } else if (course.getStatus().equals("INCOMPLETE")) {
            courseHolder.courseDate.setTextColor(Color.parseColor("#FF4C4D"));
            courseHolder.courseDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_time_await, 0, 0, 0);
            courseHolder.courseStatus.setTextColor(Color.parseColor("#FF4C4D"));
            courseHolder.courseStatus.setText(buildCountdownText(course));
            courseHolder.courseSubjectNname.setText("\u672a\u5b8c\u5584");
        } else {
            courseHolder.courseDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_time_end, 0, 0, 0);
            courseHolder.courseDate.setTextColor(Color.parseColor("#9B9B9B"));
            courseHolder.courseStatus.setTextColor(Color.parseColor("#9B9B9B"));
            courseHolder.courseStatus.setText("\u5df2\u7ed3\u675f");
            courseHolder.courseSubjectNname.setText(CommonUtils.codeToSubject(course.getSubjectType()));
        }
        // The position goes into the tag only when a listener exists to read it.
        if (this.itemClickListener != null) {
            courseHolder.itemView.setTag(Integer.valueOf(position));
        }
        courseHolder.itemView.setOnClickListener(this.itemClickListener);
    }

    @Override
    public final void onClick(View v) {
        Integer intValue;
        // Only an Integer tag, as set in onBindViewHolder, counts as a position; anything else, no
        // tag included, is ignored.
        if (v.getTag() instanceof Integer) {
            intValue = (Integer) v.getTag();
        } else {
            intValue = null;
        }
        if (intValue != null) {
            this.courses.get(intValue);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_small_class, parent, false));
    }

    /**
     * Its six views are package-visible so the generated binding in this package can assign them
     * during ButterKnife.bind.
     */
    public class CourseHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_date)
        TextView courseDate;
        @BindView(R.id.course_header)
        CircleImageView courseHeader;
        @BindView(R.id.course_name)
        TextView courseName;
        @BindView(R.id.course_status)
        TextView courseStatus;
        @BindView(R.id.course_subject_name)
        TextView courseSubjectNname;
        @BindView(R.id.teacher_name)
        TextView teacherName;

        public CourseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
