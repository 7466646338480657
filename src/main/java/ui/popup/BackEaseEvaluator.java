/*
 * Supplies a cubic back-ease-out curve for float animations: evaluate casts the boxed values,
 * evaluateScaled passes start and change, and interpolate returns a value that overshoots the end
 * before settling on it.
 */
package ui.popup;

import android.animation.TypeEvaluator;

/**
 * 动画评估器
 */
public class BackEaseEvaluator implements TypeEvaluator {
    private final float c4;
    float duration;
    public BackEaseEvaluator() {
        c4 = 2.60158F;
        this.duration = 1;
    }
    /**
     * t runs from -1 at the start to 0 at the end, taking the bracket from 0 to 1; the third
     * argument receives the change, not the end value.
     */
    public Float interpolate(float timeInMs, float startValue, float endValue, float duration){
        float t = timeInMs / duration - 1.0F;
        return endValue * (t * t * ((c4 + 1) * t + c4) + 1.0F) + startValue;
    }
    public Float evaluateScaled(float fraction, Float startValue, Float endValue) {
        // Duration cancels out and only has to be nonzero; 0 gives NaN. At fraction
        // 0.5 this reaches 1.20 of the change.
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
