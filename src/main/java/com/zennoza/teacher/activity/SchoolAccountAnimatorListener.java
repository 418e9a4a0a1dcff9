package com.zennoza.teacher.activity;

final class SchoolAccountAnimatorListener extends com.nineoldandroids.a.b {
    final SchoolAccountActivity activity;
    
    SchoolAccountAnimatorListener(final SchoolAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a(final com.nineoldandroids.a.a animator) {
        // The superclass a() runs before the activity's onIncomeAnimationEnd hook.
        super.a(animator);
        SchoolAccountActivity.onIncomeAnimationEnd(this.activity);
    }
}
