package helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fade animations for panels that are shown or hidden (the album folder list and its OK bar).
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static Animation showAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation hideAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }
}
