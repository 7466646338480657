package com.meldenix.scanpro.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.blankj.utilcode.util.FileIOUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.TagEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import app.prefs.ScanProPrefs;
import io.realm.Realm;

/** The first launch asks for consent; a later launch goes straight on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        // ScanProPrefs keeps one instance (and its cache) per process; each test has a new application
        Field instance = ScanProPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Intent next(WelcomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agreeingInitialisesTheAppAndOpensHome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.positive_button).performClick();

        assertFalse(ScanProPrefs.getInstance(activity).isFirstPrivacyPolicy());
        assertTrue(Fresco.hasBeenInitialized());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(4, realm.where(TagEntity.class).equalTo("isDefault", 1).findAll().size());
        }
        assertTrue(ScanProPrefs.getInstance(activity).getImei().length() >= 18); // share links send its first 18
        assertTrue(ScanProPrefs.getInstance(activity).getSdPath().endsWith("/"));
        assertEquals(IndexActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(ScanProPrefs.getInstance(activity).isFirstPrivacyPolicy());
        assertNull(next(activity));
    }

    @Test
    public void laterLaunchShowsTheCachedAdThenHome() {
        ScanProPrefs.getInstance(RuntimeEnvironment.getApplication()).setFirstPrivacyPolicy(false);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ScanPro/Advertising");
        FileIOUtils.writeFileFromBytesByStream(new File(dir, "ad1.png"), new byte[]{1});
        FileIOUtils.writeFileFromString(new File(dir, "adJson.txt"),
                "{\"code\":1000,\"data\":[{\"seconds\":3,\"imagesVo\":{\"verticalImages\":[{\"imageUrl\":\"http://127.0.0.1/ad1.png\"}]}}]}");

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hasAdRl).getVisibility());
        activity.findViewById(R.id.skipBtnRightTopRl).performClick();
        assertEquals(IndexActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
