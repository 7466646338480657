package com.meldenix.scanpro.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.helper.AppInitializer;
import io.realm.Realm;
import testsupport.Accounts;

/** Issue 9 jobs 3 and 4: the home screen's + button makes folders (tab 0) and tags (tab 2). */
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
    }
}
