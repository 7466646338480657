package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.TagEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class EditTagActivityTest {

    private EditTagActivity openForPage() throws Exception {
        Docs.app();
        Docs.page("t1", "Work", 0, "2024-01-01 10:00:00.000");
        Realm.getDefaultInstance().executeTransaction(r -> {
            TagEntity tag = r.createObject(TagEntity.class, "tag-bills");
            tag.setTagName("Bills");
            tag.setUserID(Docs.USER);
            tag.setCreateTime("2024-01-01 00:00:00.000");
        });
        // As FilePreviewActivity's tag button opens it.
        Intent intent = new Intent(Docs.app(), EditTagActivity.class).putExtra("isPreview", true).putExtra("fileId", "t1");
        return Robolectric.buildActivity(EditTagActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView.ViewHolder row(EditTagActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.tag_recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets a new adapter lay its rows out
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void assignsAUserTagToThePageThenClearsIt() throws Exception {
        EditTagActivity activity = openForPage();
        row(activity, 0).itemView.findViewById(R.id.tag_inner_item).performClick();
        assertEquals("Bills", Docs.find("t1").getTagName());
        assertEquals("tag-bills", Docs.find("t1").getTagId());
        assertTrue(activity.isFinishing());

        EditTagActivity again = Robolectric.buildActivity(EditTagActivity.class, activity.getIntent()).setup().get();
        again.findViewById(R.id.cancel_tag_btn).performClick();
        assertEquals("", Docs.find("t1").getTagName());
    }

    @Test
    public void createsATagAndRefusesADuplicate() throws Exception {
        EditTagActivity activity = openForPage();
        Realm.getDefaultInstance().executeTransaction(r -> { // another account's tag of that name
            TagEntity other = r.createObject(TagEntity.class, "tag-trips-other");
            other.setTagName("Trips");
            other.setUserID("other");
        });
        row(activity, 1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText("Trips");
        dialog.findViewById(R.id.positive_button).performClick();
        assertNotNull(Realm.getDefaultInstance().where(TagEntity.class).equalTo("tagName", "Trips").findFirst());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.tag_recyclerView)).getAdapter().getItemCount());

        row(activity, 2).itemView.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText("Bills");
        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(activity.getString(R.string.tag_is_exist), ShadowToast.getTextOfLatestToast());
    }
}
