/*
 * Connects a bound control's click to SmallClassPayInputActivity.onViewClicked. The inherited
 * debounce keeps a burst of taps from firing the handler twice.
 */
package com.zennoza.teacher.activity;

final class SmallClassPayInputClickListener4 extends butterknife.internal.DebouncingOnClickListener {
    final com.zennoza.teacher.activity.SmallClassPayInputActivity_ViewBinding binding;
    final com.zennoza.teacher.activity.SmallClassPayInputActivity activity;

    SmallClassPayInputClickListener4(com.zennoza.teacher.activity.SmallClassPayInputActivity_ViewBinding binding, com.zennoza.teacher.activity.SmallClassPayInputActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View view) {
        // The view argument is the only thing that separates this click from those of the sibling
        // listeners inside the activity's handler.
        this.activity.onViewClicked(view);
        return;
    }
}
