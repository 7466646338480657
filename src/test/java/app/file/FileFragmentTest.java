package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.PdfEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.file.PdfPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import app.dialog.CountWarnDialog;
import app.dialog.SavePdfDialog;
import io.realm.Realm;
import testsupport.Accounts;
import testsupport.Pages;
import testsupport.StandIn;
import testsupport.TabHost;

/** The images tab: all pages by month, preview at a page, numbered selection, delete, save to the album, share, the PDF export and its gates. */
@RunWith(RobolectricTestRunner.class)
public class FileFragmentTest {
    private Accounts accounts;
    private TabHost host;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        Pages.init();
        accounts = new Accounts();
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    private void open() {
        Pages.page("jan", "Work", "2024-01-05 10:00:00.000");
        Pages.page("feb1", "Work", "2024-02-01 10:00:00.000");
        Pages.page("feb2", "Work", "2024-02-10 10:00:00.000");
        TabHost.tab = FileFragment.newInstance();
        host = Robolectric.buildActivity(TabHost.class).setup().get();
        grid = host.findViewById(R.id.file_recyclerview);
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
    }

    private void tap(int position) {
        grid.getChildAt(position).performClick();
        layout();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesByMonthAndTapOpensThePreviewAtThatPage() {
        open();
        assertEquals(5, grid.getAdapter().getItemCount()); // two month headers, three pages
        assertEquals("2024年2月", ((TextView) grid.getChildAt(0).findViewById(R.id.item_header_title)).getText().toString());

        tap(4);
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals("com.meldenix.scanpro.ui.file.FilePreviewActivity", preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("type", -1));
        assertEquals(2, preview.getIntExtra("index", -1));
        assertEquals("jan", preview.getStringExtra("currentPageId"));
    }

    @Test
    public void selectionIsNumberedInTapOrderThenAllThenCancelled() {
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(4);
        tap(1);
        assertEquals("1", ((TextView) grid.getChildAt(4).findViewById(R.id.tv_index2)).getText().toString());
        assertEquals("2", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_index2)).getText().toString());
        assertEquals("2 selected", text(R.id.fileTitle));

        host.findViewById(R.id.fileSelectAllBtn).performClick();
        assertEquals("3 selected", text(R.id.fileTitle));
        host.findViewById(R.id.fileCancelBtn).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.fileBottomLl).getVisibility());
        assertEquals("", text(R.id.fileTitle));
    }

    @Test
    public void deleteFromTheMoreSheetMarksTheSelectedPageDeletedAndDropsIt() {
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(1);
        host.findViewById(R.id.fileMoreRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_bottom_sheet_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        layout();

        assertEquals(1, Realm.getDefaultInstance().where(DocEntity.class).equalTo("fileID", "feb2").findFirst().isDelete());
        assertEquals(4, grid.getAdapter().getItemCount()); // two month headers, two pages
    }

    @Test
    public void saveFromTheMoreSheetPutsEachSelectedPageInTheAlbum() throws Exception {
        accounts.prefs.setSdPath(RuntimeEnvironment.getApplication().getCacheDir() + "/"); // as the launcher stores it
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(1);
        tap(4);
        host.findViewById(R.id.fileMoreRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_bottom_sheet_save_btn).performClick();

        ShadowContentResolver resolver = shadowOf(host.getContentResolver());
        StandIn.await(() -> resolver.getInsertStatements().size() == 2);
        assertEquals("feb2_0.jpg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("jan_0.jpg", resolver.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void selectAllThenShareHandsEveryPageToTheSystemSheet() throws Exception {
        accounts.prefs.setSdPath(RuntimeEnvironment.getApplication().getCacheDir() + "/"); // as the launcher stores it
        Pages.shareSheet();
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        host.findViewById(R.id.fileSelectAllBtn).performClick();
        host.findViewById(R.id.fileShareRl).performClick();

        StandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void aFailedVipShareUploadLeavesSelectModeAndSaysSo() throws Exception {
        RegisterModel user = accounts.signIn("13800000024");
        accounts.prefs.setVip(true); // a test may make the user paid
        accounts.prefs.setImei("0123456789abcdef0123456789abcdef"); // the device id
        Pages.user = user.getId();
        open();
        new java.io.File(Pages.find("feb2").getBaseImagePath()).delete();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(1);
        host.findViewById(R.id.fileShareRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_vip_btn).performClick();

        StandIn.await(() -> host.getString(R.string.share_defeat).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(host.getString(R.string.share_defeat), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.fileTitle));
    }

    @Test
    public void pdfAsksALoggedOutUserToLogIn() {
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(1);
        host.findViewById(R.id.filePdfRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();

        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals("com.meldenix.scanpro.ui.account.LoginActivity", login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("type", 0));
    }

    @Test
    public void pdfOfTheSelectionInTapOrderIsSavedPreviewedAndCharged() throws Exception {
        RegisterModel user = accounts.signIn("13800000021");
        Pages.user = user.getId();
        open();
        for (String id : new String[]{"jan", "feb2"}) {
            try (FileOutputStream out = new FileOutputStream(Pages.find(id).getProcessImagePath())) {
                Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(4);
        tap(1);
        host.findViewById(R.id.filePdfRl).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.create_pdf_edt) != null);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.create_pdf_edt)).setText("Report");
        settings.findViewById(R.id.positive_button).performClick();

        Intent preview = Accounts.started(PdfPreviewActivity.class);
        assertNotNull(preview);
        assertEquals("Report", preview.getStringExtra("pdfName"));
        assertTrue(new java.io.File(preview.getStringExtra("pdfPath")).length() > 0);
        assertNotNull(Realm.getDefaultInstance().where(PdfEntity.class).equalTo("pdfName", "Report").findFirst());
        StandIn.await(() -> accounts.prefs.getRemainPdf() == 9); // charged on the server, refreshed here
        assertEquals(9, accounts.prefs.getRemainPdf());
    }

    @Test
    public void pdfOfAPageWithoutItsImageClosesTheProgressAndIsNotCharged() throws Exception {
        RegisterModel user = accounts.signIn("13800000023");
        Pages.user = user.getId();
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(1);
        host.findViewById(R.id.filePdfRl).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.create_pdf_edt) != null);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.create_pdf_edt)).setText("Broken");
        settings.findViewById(R.id.positive_button).performClick();

        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof SavePdfDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        long end = System.currentTimeMillis() + 2_000; // time enough for a charge to come back
        StandIn.await(() -> System.currentTimeMillis() > end);
        assertNull(Realm.getDefaultInstance().where(PdfEntity.class).equalTo("pdfName", "Broken").findFirst());
        assertEquals(10, accounts.prefs.getRemainPdf());
    }

    @Test
    public void pdfWithNoQuotaLeftShowsTheCountWarning() throws Exception {
        RegisterModel user = accounts.signIn("13800000022");
        for (int i = 0; i < 10; i++) {
            charge(user.getId());
        }
        Pages.user = user.getId();
        open();
        host.findViewById(R.id.multiCheckBtn).performClick();
        tap(1);
        host.findViewById(R.id.filePdfRl).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CountWarnDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountWarnDialog);
    }

    private static void charge(String userId) throws InterruptedException {
        boolean[] done = {false};
        HttpManager.getInstance().request().consumption(userId, "pdf", String.class, new MiaoHttpManager.Callback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(MiaoHttpEntity<String> result) {
                done[0] = true;
            }

            @Override
            public void onFailure(MiaoHttpEntity<String> result) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                done[0] = true;
            }
        });
        StandIn.await(() -> done[0]);
    }
}
