/*
 * Gives float animations the same cubic back-ease-out as BackEaseEvaluator but with c4 set to
 * 2.20158, a gentler overshoot; evaluate delegates through evaluateScaled to interpolate.
 */
package ui.popup;

import android.animation.TypeEvaluator;

/**
 * 动画评估器
 */
public class SoftBackEaseEvaluator implements TypeEvaluator {
    private final float c4;
    float duration;
    public SoftBackEaseEvaluator() {
        c4 = 2.20158F;
        this.duration = 1;
    }
    /**
     * At fraction 0.5, t is -0.5 and the bracket is 0.25 × 0.60079 + 1, about 1.150 of the change;
     * the peak is near 1.154.
     */
    public Float interpolate(float timeInMs, float startValue, float endValue, float duration){
        float t = timeInMs / duration - 1.0F;
        return endValue * (t * t * ((c4 + 1) * t + c4) + 1.0F) + startValue;
    }
    public Float evaluateScaled(float fraction, Float startValue, Float endValue) {
        // Duration cancels out and only has to be nonzero; 0 gives NaN.
        return interpolate(fraction * this.duration, startValue, endValue - startValue, this.duration);
    }

    public void setDuration(float value){
        this.duration = value;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateScaled(fraction, (Float) startValue, (Float) endValue);
    }
}
