package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.meldenix.scanpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MorePopupWindowTest {

    @Test
    public void menuItemReachesTheScreenAndTheMenuCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> clicked = new ArrayList<>();
        boolean[] dismissed = {false};
        MorePopupWindow menu = new MorePopupWindow(activity);
        menu.setClickListener(clicked::add);
        menu.setDismissListener(() -> dismissed[0] = true);
        menu.setupViews(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();

        menu.showWithBlur(root, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        View single = menu.getContentView().findViewById(R.id.single_btn);
        assertFalse(single.isEnabled()); // locked while the items fly in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(single.isEnabled());

        single.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of(R.id.single_btn), clicked);
        assertFalse(menu.isShowing());
        assertTrue(dismissed[0]);
    }
}
