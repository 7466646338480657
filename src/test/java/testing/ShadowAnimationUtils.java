package testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Debian's aapt (v1) cannot build the app's anim resources: R.java gives anim the type id 1, which
 * aapt v1 keeps for attr ("First type is not attr!"). An animation it could not build is a still
 * one here, so the loading dialog (R.anim.dialog_anim) can show. Tests add it with @Config(shadows = ...).
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationUtils {

    @Implementation
    protected static Animation loadAnimation(Context context, int id) {
        try {
            return reflector(AnimationUtilsReflector.class).loadAnimation(context, id);
        } catch (Resources.NotFoundException e) {
            return new AlphaAnimation(1f, 1f);
        }
    }

    @ForType(AnimationUtils.class)
    interface AnimationUtilsReflector {
        @Static
        @Direct
        Animation loadAnimation(Context context, int id);
    }
}
