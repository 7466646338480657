package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class FileMoveActivityTest {

    // As FileActivity opens it for the selected pages of the open folder.
    private FileMoveActivity open(String... fileIds) throws Exception {
        Docs.app();
        Docs.page("v1", "Work", 0, "2024-01-01 10:00:00.000");
        Docs.page("v2", "Work", 0, "2024-01-02 10:00:00.000");
        Docs.page("h1", "Home", 0, "2024-01-03 10:00:00.000");
        Intent intent = new Intent(Docs.app(), FileMoveActivity.class)
                .putExtra("fileIds", new ArrayList<>(Arrays.asList(fileIds))).putExtra("categoryName", "Work");
        return Robolectric.buildActivity(FileMoveActivity.class, intent).setup().visible().get();
    }

    @Test
    public void movesTheSelectedPagesToTheTappedFolder() throws Exception {
        FileMoveActivity activity = open("v1", "v2");
        RecyclerView folders = activity.findViewById(R.id.fileMoveRecyclerView);
        assertEquals(1, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Home", Docs.find("v1").getCategoryName());
        assertEquals("c-Home", Docs.find("v2").getCategoryID());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageDeletedMeanwhileIsSkippedAndTheOthersMoved() throws Exception {
        FileMoveActivity activity = open("v1", "gone");
        RecyclerView folders = activity.findViewById(R.id.fileMoveRecyclerView);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Home", Docs.find("v1").getCategoryName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsAFolderToMoveInto() throws Exception {
        FileMoveActivity activity = open("v1", "v2");
        activity.findViewById(R.id.fileMoveCreateBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText("Trips");
        dialog.findViewById(R.id.positive_button).performClick();
        assertNotNull(Realm.getDefaultInstance().where(CategoryEntity.class).equalTo("categoryName", "Trips").findFirst());
    }
}
