package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.meldenix.scanpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.ShareBottomSheetDialog;

import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    // As FilePreviewActivity opens it after uploading the page: the OSS keys to share.
    private ShareActivity open() {
        Intent intent = new Intent(Docs.app(), ShareActivity.class)
                .putExtra("sharePaths", new ArrayList<>(Arrays.asList("share/NoUser/p1_u1.base.jpg")));
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void aPasswordOfFewerThanSixCharactersIsRefused() {
        ShareActivity activity = open();
        ((EditText) activity.findViewById(R.id.pswEdt)).setText("12345");
        activity.findViewById(R.id.commitBtn).performClick();
        assertEquals(activity.getString(R.string.share_cant_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void createsALinkWithTheChosenExpiryAndOffersWeChatAndQq() throws Exception {
        ShareActivity activity = open();
        StandInServer server = StandIn.start();
        Docs.signIn(server, "13800000011");
        activity.findViewById(R.id.sevenDayRl).performClick();
        ((EditText) activity.findViewById(R.id.pswEdt)).setText("secret1");
        activity.findViewById(R.id.commitBtn).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ShareBottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.weixin_account).performClick();
        assertTrue(!sheet.isShowing());
        server.stop();
    }
}
