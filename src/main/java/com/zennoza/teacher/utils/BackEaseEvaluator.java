/*
 * Interpolates Float animator values along a back ease-out curve that passes beyond the end value
 * and settles back on it when fraction reaches 1.
 */
package com.zennoza.teacher.utils;

import android.animation.TypeEvaluator;

public final class BackEaseEvaluator implements TypeEvaluator
{
    // 回弹缓出（超过终点后再回落）的超调系数
    private final float overshoot = 1.70158f;
    
    float range = 0f;
    
    public final void resetRange()
    {
        range = 100f;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue)
    {
        Float start = (Float)startValue;
        Float end = (Float)endValue;

        float newFraction =  fraction * range;
        float start_value = start.floatValue();

        // While range is nonzero, as after resetRange, t equals fraction − 1, so fraction 1 gives
        // t 0 and the result is exactly end.
        float t = newFraction / range;
        t -= 1;
        float end_value = end.floatValue() - start_value;
        
        return end_value * (t * t * ((overshoot + 1) * t + overshoot) + 1) + start_value ;
            
    }
}
