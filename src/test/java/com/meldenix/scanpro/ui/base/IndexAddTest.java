package com.meldenix.scanpro.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.ui.camera.CardCameraActivity;
import com.meldenix.scanpro.ui.home.FileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.helper.AppInitializer;
import io.realm.Realm;
import testsupport.Accounts;

/** The home screen's + button makes folders (tab 0) and tags (tab 2); a tag opens its screen; the scan menu. */
@RunWith(RobolectricTestRunner.class)
public class IndexAddTest {
    private Accounts accounts;

    @Before
    public void setUp() throws Exception {
        accounts = new Accounts();
        accounts.prefs.setFirstPrivacyPolicy(false);
        AppInitializer.instance.init2(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    private static void add(IndexActivity index, String text) {
        index.findViewById(R.id.indexAddBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText(text);
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long count(Class<? extends io.realm.RealmObject> type, String field, String value) {
        return Realm.getDefaultInstance().where(type).equalTo(field, value).findAll().size();
    }

    @Test
    public void plusMakesDefaultNamedFoldersAndRefusesInvalidNames() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        add(index, "");
        add(index, "");
        add(index, "bad\u0001name");

        assertEquals(1, count(CategoryEntity.class, "categoryName", "文档"));
        assertEquals(1, count(CategoryEntity.class, "categoryName", "文档1"));
        assertEquals(0, count(CategoryEntity.class, "categoryName", "bad\u0001name"));
    }

    @Test
    public void plusOnTheTagsTabMakesATagOnceAndRefusesAnEmptyName() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((ViewPager) index.findViewById(R.id.viewpager)).setCurrentItem(2);
        long before = Realm.getDefaultInstance().where(TagEntity.class).findAll().size();

        add(index, "Work");
        add(index, "Work");
        add(index, "");

        assertEquals(1, count(TagEntity.class, "tagName", "Work"));
        assertNotNull(Realm.getDefaultInstance().where(TagEntity.class).equalTo("tagName", "Work").findFirst().getTagId());
        assertEquals(before + 1, Realm.getDefaultInstance().where(TagEntity.class).findAll().size());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView tags = index.findViewById(R.id.tag_recyclerView);
        tags.measure(1080, 1920);
        tags.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View item = tags.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tag_item_name)).getText().toString().startsWith("Work(")) {
                item.findViewById(R.id.tag_inner_item).performClick();
            }
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isTag", false));
        assertEquals("Work", opened.getStringExtra("tagName"));
    }

    @Test
    public void scanMenuCardOpensTheCardCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        index.findViewById(R.id.indexScanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("isSingle", false));
    }
}
