package com.zennoza.teacher.utils;

final class WindowDismissAnimator extends com.nineoldandroids.a.b {
    final TeacherFilterWindow owner;

    WindowDismissAnimator(final TeacherFilterWindow filterWindow) {
        owner = filterWindow;
    }

    @Override
    public final void a(final com.nineoldandroids.a.a animation) {
        owner.dismiss();
    }
}
