/*
 * Builds the teacher home page list. Position 0 is a header row, followed by either a single
 * welcome row when the class list is empty or one row per class. Each class row shows its name and
 * action links. When the class has students, the row also shows a nested five-column grid backed
 * by a HomePageClassStuListAdapter cached by row position. All nested grids share one recycled
 * view pool. A single click listener set from outside goes on every clickable view, and the
 * class-row views carry their ClassInfo as a tag so the listener can tell which class was tapped.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

public final class HomePageClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CLASS = 0x02;
    private static final int VIEW_TYPE_HEADER = 0x01;
    private static final int VIEW_TYPE_WELCOME = 0x03;

    private Context context;
    /**
     * This one pool is handed to every class row's nested RecyclerView, so student cells scrolled
     * out of one row can be reused in another instead of being inflated again.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Nested adapters are keyed by adapter position, so rebinding a row at the same position
     * reuses its adapter rather than creating a new one.
     */
    private SparseArray<HomePageClassStuListAdapter> stuAdapters = new SparseArray<>();
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after the caller
     * notifies this adapter. A null list means no rows at all.
     */
    private List<ClassInfo> classes;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    /**
     * Changing this does not refresh anything by itself; the header picks it up on its next bind.
     */
    private boolean showNewSmallClassTip = false;

    public HomePageClassListAdapter(Context context, List<ClassInfo> classes) {
        this.context = context;
        this.classes = classes;
        inflater = LayoutInflater.from(context);
        // 20 is the item view type used by HomePageClassStuListAdapter
        recycledViewPool.setMaxRecycledViews(20, 20);
    }

    /**
     * Views bound before this call keep the previous listener until they are bound again.
     */
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setShowNewSmallClassTip(boolean show) {
        this.showNewSmallClassTip = show;
    }

    public final boolean isShowNewSmallClassTip() {
        return showNewSmallClassTip;
    }

    @Override
    public final int getItemCount() {
        if (classes == null) {
            return 0;
        }
        // An empty list still yields two rows, the header plus the welcome row. Three classes give
        // four rows, so class i sits at position i + 1.
        return classes.isEmpty() ? 2 : classes.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // With an empty list, position 1 is the welcome row; with a non-empty list, every position
        // after 0 is a class row.
        if (classes != null && classes.isEmpty()) {
            return VIEW_TYPE_WELCOME;
        }
        return VIEW_TYPE_CLASS;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type logic that chose the holder in onCreateViewHolder, so each cast below
        // matches the holder RecyclerView passes in.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                AppLogger.debug("VIEW_TYPE_HEADER---isShowNewSmallClassTip=" + showNewSmallClassTip);
                // Visibility is set in both branches because the header holder may be rebound
                // after the flag has changed.
                if (showNewSmallClassTip) {
                    emptyViewHolder.mNewSmallClassLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyViewHolder.mNewSmallClassLayout.setVisibility(View.GONE);
                }
                // Unlike the class-row views, these two get no tag.
                emptyViewHolder.mNewSmallClassComplete.setOnClickListener(clickListener);
                emptyViewHolder.mNewSmallClassDel.setOnClickListener(clickListener);
                break;
            case VIEW_TYPE_WELCOME:
                // The welcome row has no data to bind.
                break;
            default:
                if (firstShowTime == 0) {
                    firstShowTime = System.currentTimeMillis();
                }
                if (position == 0 && Math.abs(firstShowTime - System.currentTimeMillis()) < 5000) {
                    EmptyViewHolder defViewHolder = (EmptyViewHolder) holder;
                    defViewHolder.rootView.setFocusableInTouchMode(true);
                    defViewHolder.rootView.requestFocus();
                    return;
                }
                // The minus one skips the header, so position 1 maps to classes.get(0).
                ClassInfo classInfo = classes.get(position - 1);
                ClassViewHolder classViewHolder = (ClassViewHolder) holder;
                // Shown as subject and class joined by a slash, e.g. subject Math with class 3
                // gives Math/3.
                classViewHolder.className.setText(classInfo.subjectName + "/" + classInfo.className);
                classViewHolder.className.setOnClickListener(clickListener);
                classViewHolder.className.setTag(classInfo);
                classViewHolder.lookNewTopic.setOnClickListener(clickListener);
                classViewHolder.lookNewTopic.setTag(classInfo);
                // A positive count is filled into the look_teacher_topic_count format string; zero
                // or less shows the plain look_teacher_topic label.
                if (classInfo.teacherTopicCount > 0) {
                    String teacherTopicStr = context.getString(R.string.look_teacher_topic_count, classInfo.teacherTopicCount);
                    classViewHolder.lookTeacherTopic.setText(teacherTopicStr);
                } else {
                    classViewHolder.lookTeacherTopic.setText(R.string.look_teacher_topic);
                }
                classViewHolder.lookTeacherTopic.setOnClickListener(clickListener);
                classViewHolder.lookTeacherTopic.setTag(classInfo);
                classViewHolder.lookSign.setOnClickListener(clickListener);
                classViewHolder.lookSign.setTag(classInfo);
                // Both visibilities are set on every bind, so a recycled row that last showed a
                // grid or the empty tip switches correctly.
                if (classInfo.stuList != null && classInfo.stuList.size() > 0) {
                    classViewHolder.recycleview.setVisibility(View.VISIBLE);
                    classViewHolder.noStudentTips.setVisibility(View.GONE);
                    HomePageClassStuListAdapter adapter = stuAdapters.get(position);
                    if (adapter == null) {
                        adapter = new HomePageClassStuListAdapter(context);
                        stuAdapters.put(position, adapter);
                    }
                    // The cached adapter is refilled with this class's data on each bind, so a
                    // reused adapter does not keep the students of whatever class it showed
                    // before.
                    adapter.setClassInfo(classInfo);
                    adapter.setStudents(classInfo.stuList);
                    adapter.setClickListener(clickListener);
                    // The grid is kept out of nested scrolling with the outer list.
                    classViewHolder.recycleview.setNestedScrollingEnabled(false);
                    // Sharing the pool relies on HomePageClassStuListAdapter always reporting view
                    // type 20, the type the constructor reserves space for.
                    classViewHolder.recycleview.setRecycledViewPool(recycledViewPool);
                    // Five students per grid row; a new layout manager is created on every bind.
                    classViewHolder.recycleview.setLayoutManager(new GridLayoutManager(context, 5));
                    classViewHolder.recycleview.setAdapter(adapter);
                } else {
                    classViewHolder.recycleview.setVisibility(View.GONE);
                    classViewHolder.noStudentTips.setVisibility(View.VISIBLE);
                    // The no-student tip is clickable and tagged with the class, like the other
                    // row actions.
                    classViewHolder.noStudentTips.setOnClickListener(clickListener);
                    classViewHolder.noStudentTips.setTag(classInfo);
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Any type other than header and welcome falls through to the class row layout.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.item_bg_translate_layout, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            case VIEW_TYPE_WELCOME:
                view = inflater.inflate(R.layout.item_home_page_welcome, parent, false);
                viewHolder = new WelcomeViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_home_page_class_list, parent, false);
                viewHolder = new ClassViewHolder(view);
        }
        return viewHolder;
    }

    private long firstShowTime;

    /**
     * Views of one class row, filled by ButterKnife in the constructor; the fields are
     * package-visible so the binding class and the adapter can set and read them directly.
     */
    public class ClassViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.class_name)
        TextView className;
        @BindView(R.id.recycleview)
        RecyclerView recycleview;
        @BindView(R.id.look_new_topic)
        View lookNewTopic;
        @BindView(R.id.look_teacher_topic)
        TextView lookTeacherTopic;
        @BindView(R.id.no_student_tips)
        RelativeLayout noStudentTips;
        @BindView(R.id.look_sign)
        TextView lookSign;

        public ClassViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the welcome row, which needs no bound views since onBindViewHolder leaves it
     * untouched.
     */
    public final class WelcomeViewHolder extends RecyclerView.ViewHolder {

        public WelcomeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header holder. rootView keeps the inflated row itself, alongside the three new-small-class
     * views.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.new_small_class_layout)
        View mNewSmallClassLayout;
        @BindView(R.id.new_small_class_complete)
        TextView mNewSmallClassComplete;
        @BindView(R.id.new_small_class_del)
        ImageView mNewSmallClassDel;
        public EmptyViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }
}
