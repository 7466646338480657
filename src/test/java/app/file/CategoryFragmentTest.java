package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import testsupport.Pages;
import testsupport.TabHost;

/** The documents tab: folders with thumbnail, page count and date; tap opens the folder; long press renames or deletes. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    private TabHost host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Pages.init();
        Pages.folder("w", "Work", "2024-01-02 10:00:00.000");
        Pages.page("old", "Work", "2024-01-02 11:00:00.000");
        Pages.page("new", "Work", "2024-01-03 10:00:00.000");
        TabHost.tab = CategoryFragment.newInstance();
        host = Robolectric.buildActivity(TabHost.class).setup().get();
        list = host.findViewById(R.id.category_recyclerview);
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private View row() {
        return list.getChildAt(0);
    }

    @Test
    public void folderRowShowsNewestPageCountAndDateAndOpensTheFolder() {
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Work", ((TextView) row().findViewById(R.id.category_name)).getText().toString());
        assertTrue(((TextView) row().findViewById(R.id.category_count)).getText().toString().contains("2"));
        assertEquals("2024.01.02", ((TextView) row().findViewById(R.id.category_date)).getText().toString());
        assertTrue(((SimpleDraweeView) row().findViewById(R.id.category_image)).getController().toString().contains("new_1.jpg"));

        row().performClick();
        Intent folder = shadowOf(host).getNextStartedActivity();
        assertEquals("com.meldenix.scanpro.ui.home.FileActivity", folder.getComponent().getClassName());
        assertEquals(false, folder.getBooleanExtra("isTag", true));
        assertEquals("Work", folder.getStringExtra("categoryName"));
    }

    @Test
    public void longPressRenamesTheFolderAndItsPages() {
        row().performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_ll).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt)).setText("Plans");
        rename.findViewById(R.id.positive_button).performClick();
        layout();

        assertEquals("Plans", Pages.find("old").getCategoryName());
        assertEquals("Plans", ((TextView) row().findViewById(R.id.category_name)).getText().toString());
    }

    @Test
    public void longPressDeletesTheFolderAndItsPages() {
        row().performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        layout();

        assertEquals(1, Pages.find("new").isDelete());
        assertEquals(1, Realm.getDefaultInstance().where(CategoryEntity.class).equalTo("categoryName", "Work").findFirst().isDelete());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
