package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.PdfEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    private static String pdf(String name, String createTime) throws Exception {
        File file = new File(Docs.app().getFilesDir(), name + ".pdf");
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        com.itextpdf.text.pdf.PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new com.itextpdf.text.Paragraph(name));
        document.close();
        Realm.getDefaultInstance().executeTransaction(r -> {
            PdfEntity entity = r.createObject(PdfEntity.class, name);
            entity.setPdfPath(file.getAbsolutePath());
            entity.setCreateTime(createTime);
        });
        return file.getAbsolutePath();
    }

    @Test
    public void listsOpensSelectsAllAndDeletesMyPdfs() throws Exception {
        Application app = Docs.app();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String first = pdf("Bills", "2024-01-01 10:00:00.000");
        String second = pdf("Trips", "2024-01-02 10:00:00.000");
        // The user centre opens it with no extras.
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.my_pdf_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Trips", preview.getStringExtra("pdfName"));

        activity.findViewById(R.id.my_pdf_multi_select_btn).performClick();
        activity.findViewById(R.id.my_pdf_top_select_all_btn).performClick();
        activity.findViewById(R.id.myPdfDeleteRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Docs.await(() -> !new File(first).exists() && !new File(second).exists());
        assertEquals(0, Realm.getDefaultInstance().where(PdfEntity.class).findAll().size());
        assertFalse(new File(first).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_empty_rl).getVisibility());
    }

    @Test
    public void previewShowsThePdfAndSharesIt() throws Exception {
        Docs.app();
        String path = pdf("Bills", "2024-01-01 10:00:00.000");
        Intent intent = new Intent(Docs.app(), PdfPreviewActivity.class).putExtra("pdfPath", path).putExtra("pdfName", "Bills");
        PdfPreviewActivity activity = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup().get();
        Docs.await(() -> ((com.github.barteksc.pdfviewer.PDFView) activity.findViewById(R.id.pdfView)).getPageCount() == 1);
        assertEquals(1, ((com.github.barteksc.pdfviewer.PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
        activity.findViewById(R.id.preview_no_icon_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
