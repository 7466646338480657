package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.IndexActivity;
import com.meldenix.scanpro.ui.base.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import testsupport.StandIn;

/**
 * The start command (README "Start"): runs the launcher with the stand-in server up, agrees to the
 * privacy dialog, and prints what each screen shows; screenshots go to target/start/. Not part of
 * the test run (surefire excludes start/**); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.start();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            if (privacy != null && privacy.isShowing()) {
                show("Launcher: privacy dialog", privacy.getWindow().getDecorView(), welcome, "privacy.png");
                System.out.println("-> agree");
                privacy.findViewById(R.id.positive_button).performClick();
            }
            Intent next = shadowOf(welcome).getNextStartedActivity();
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
            StandIn.await(() -> index.getAdModel() != null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            show("Home screen (" + next.getComponent().getShortClassName() + ")", index.getWindow().getDecorView(), null, "home.png");
        } finally {
            server.stop();
        }
    }

    private void show(String title, View view, Activity under, String png) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        System.out.println("=== " + title + " ===");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        out.mkdirs();
        View screen = under != null ? under.getWindow().getDecorView() : view;
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (under != null) {
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        File file = new File(out, png);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  [screenshot " + file.getAbsolutePath() + "]");
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
