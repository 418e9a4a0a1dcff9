package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class SchoolAccountIncomeUpdateListener implements com.nineoldandroids.a.ac.b {
    final SchoolAccountActivity activity;
    
    SchoolAccountIncomeUpdateListener(final SchoolAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a(final com.nineoldandroids.a.ac valueAnimator) {
        // Each call casts f() to Float before formatting, so a non-Float value would throw
        // ClassCastException.
        this.activity.accumulatedIncomeView.setText(SchoolAccountActivity.formatIncomeText(String.format(this.activity.getString(R.string.text_accumulated_income), (Float) valueAnimator.f())));
    }
}
