/*
 * Per-frame update listener that writes the animator's current value into accumulatedIncomeView.
 * The float is formatted with text_accumulated_income, passed through
 * SchoolAccountActivity.formatIncomeText and set as the view's text. The shown income therefore
 * follows the animated value on every frame.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class SchoolAccountIncomeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final SchoolAccountActivity activity;
    
    SchoolAccountIncomeUpdateListener(final SchoolAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationUpdate(final com.nineoldandroids.animation.ValueAnimator valueAnimator) {
        // Each call casts getAnimatedValue() to Float before formatting, so a non-Float value would throw
        // ClassCastException.
        this.activity.accumulatedIncomeView.setText(SchoolAccountActivity.formatIncomeText(String.format(this.activity.getString(R.string.text_accumulated_income), (Float) valueAnimator.getAnimatedValue())));
    }
}
