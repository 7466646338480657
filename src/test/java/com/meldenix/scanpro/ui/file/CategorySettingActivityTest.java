package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CategorySettingActivityTest {

    @Test
    public void showsTheFolderRenamesItAndDeletesItWithItsPages() throws Exception {
        Docs.app();
        Docs.page("s1", "Work", 0, "2024-01-01 10:00:00.000");
        Docs.page("s2", "Work", 0, "2024-01-02 10:00:00.000");
        // FileActivity flags the open folder's rows as renameable (isNameTemp 1) before opening it.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.where(CategoryEntity.class).equalTo("categoryName", "Work").findFirst().setNameTemp(1);
            Docs.find("s1").setNameTemp(1);
            Docs.find("s2").setNameTemp(1);
        });
        Intent intent = new Intent(Docs.app(), CategorySettingActivity.class).putExtra("categoryName", "Work");
        CategorySettingActivity activity = Robolectric.buildActivity(CategorySettingActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.pageCount)).getText().toString());

        ((EditText) activity.findViewById(R.id.pageNewName)).setText("Office");
        assertEquals("Office", Docs.find("s1").getCategoryName());
        assertNotNull(Realm.getDefaultInstance().where(CategoryEntity.class).equalTo("categoryName", "Office").findFirst());

        activity.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Docs.await(() -> Docs.find("s2").isDelete() == 1);
        assertEquals(1, Docs.find("s1").isDelete());
        assertEquals(1, Realm.getDefaultInstance().where(CategoryEntity.class).equalTo("categoryName", "Office").findFirst().isDelete());
    }
}
