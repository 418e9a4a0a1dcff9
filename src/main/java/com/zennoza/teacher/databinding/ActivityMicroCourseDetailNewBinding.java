/*
 * Binds a micro-course screen layout to a MicroCourseInfo: it locates thirteen views once, exposes
 * the ones activity code works with, and writes only the title and description texts from the
 * data. The setter stores the course, raises a dirty bit and requests a rebind; executeBindings
 * later snapshots and clears the bits and applies the texts, hiding the description when it is
 * empty. Bit 0x1 means the course changed, and bit 0x2 forces the first full bind after
 * construction.
 */
package com.zennoza.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.common.MicroCourseInfo;

public final class ActivityMicroCourseDetailNewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout view ids to binding slots 4 to 12; slots 0 to 3 are found through their binding
     * tags, which is why the constructor clears those tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView courseSubjectKnowledge;
    private MicroCourseInfo courseInfo;
    private final CoordinatorLayout coordinatorLayout;
    private final AppBarLayout appBarLayout;
    private final TextView titleText;
    private final TextView descriptionText;
    public final ImageView coverImage;
    public final LinearLayout coverLayout;
    public final TextView editButton;
    public final TextView saveButton;
    public final TextView videoText;
    public final RecyclerView recyclerView;
    public final TextView uploadText;
    public final RecyclerView videoRecyclerView;
    /**
     * Starts with every bit set; the constructor narrows it to 0x2 before the first bind.
     */
    private long dirtyFlags = -1;
    static {
        sViewsWithIds.put(com.zennoza.teacher.R.id.course_subject_knowledge, 4);
        sViewsWithIds.put(com.zennoza.teacher.R.id.recyleview, 5);
        sViewsWithIds.put(com.zennoza.teacher.R.id.micro_course_cover_layout, 6);
        sViewsWithIds.put(com.zennoza.teacher.R.id.micro_course_cover_iv, 7);
        sViewsWithIds.put(com.zennoza.teacher.R.id.tmp_upload, 8);
        sViewsWithIds.put(com.zennoza.teacher.R.id.micro_course_video, 9);
        sViewsWithIds.put(com.zennoza.teacher.R.id.videoRecycleView, 10);
        sViewsWithIds.put(com.zennoza.teacher.R.id.micro_course_edit, 11);
        sViewsWithIds.put(com.zennoza.teacher.R.id.micro_course_save, 12);
    }
    private ActivityMicroCourseDetailNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.courseSubjectKnowledge = (TextView) bindings[4];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        this.coverImage = (ImageView) bindings[7];
        this.coverLayout = (LinearLayout) bindings[6];
        this.editButton = (TextView) bindings[11];
        this.saveButton = (TextView) bindings[12];
        this.videoText = (TextView) bindings[9];
        this.recyclerView = (RecyclerView) bindings[5];
        this.uploadText = (TextView) bindings[8];
        this.videoRecyclerView = (RecyclerView) bindings[10];
        setRootTag(root);
        synchronized(this) {
                // 0x2 makes the first executeBindings pass apply values even while courseInfo is
                // still null.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Accepts only a root tagged with this layout's tag string; a view from another layout, or one
     * with no tag, throws RuntimeException naming the tag found, which is null in the last case.
     */
    public static ActivityMicroCourseDetailNewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_micro_course_detail_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMicroCourseDetailNewBinding(bindingComponent, view);
    }

    public final void setCourseInfo(MicroCourseInfo courseInfo) {
        // The field is written before the dirty bit is raised, so the rebind requested afterwards
        // reads the new course.
        this.courseInfo = courseInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        String title = null;
        int descriptionVisibility = View.VISIBLE;
        long dirtyFlags;
        // Copies and clears the bits under the lock, so a setter call during binding leaves fresh
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MicroCourseInfo courseInfo = this.courseInfo;
        String description;

        // 0x3 covers both the course bit and the first-bind bit.
        if ((dirtyFlags & 0x3L) != 0) {
                // With no course, title and description stay null, so both texts are cleared and
                // the description is hidden.
                if (courseInfo != null) {
                    // read courseInfo.description
                    description = courseInfo.description;
                    // read courseInfo.title
                    title = courseInfo.title;
                } else {
                    description = null;
                }

                // read courseInfo.description.empty
                boolean descriptionEmpty = TextUtils.isEmpty(description);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (descriptionEmpty) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                // hide the description when it is empty
                if (descriptionEmpty) {
                    // GONE also frees the description's layout space, so an empty or null
                    // description leaves no gap.
                    descriptionVisibility = View.GONE;
                }
        } else {
            description = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.descriptionText, description);
            this.descriptionText.setVisibility(descriptionVisibility);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
