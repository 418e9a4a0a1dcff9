package com.zennoza.teacher.utils;

final class PopupDismissAnimator extends com.nineoldandroids.a.b {
    final TeacherFilterWindow2 owner;

    PopupDismissAnimator(final TeacherFilterWindow2 window) {
        owner = window;
    }

    @Override
    public final void a(final com.nineoldandroids.a.a animation) {
        super.a(animation);
        owner.dismiss();
    }
}
