package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.album.ImageCropActivity;
import com.meldenix.scanpro.ui.album.ImageGridActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.ScanProPrefs;
import imagepicker.ImageFolder;
import imagepicker.ImageItem;
import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks a 600x400 picture in the album grid and opens the crop screen on it. */
    private ImageCropActivity openCrop() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageFolder folder = new ImageFolder("Camera", picture.getParent());
        folder.images.add(new ImageItem(picture.getPath(), picture.getName(), 0));
        ImageGridActivity2 grid = Robolectric.buildActivity(ImageGridActivity2.class,
                new Intent().putExtra("imageFolder", folder)).setup().get();
        grid.onItemClick(null, folder.images.get(0), 0);
        return Robolectric.buildActivity(ImageCropActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        ScanProPrefs prefs = SignedIn.signIn(server);
        openCrop().findViewById(R.id.btn_ok).performClick();
        StandIn.await(() -> prefs.getPhoto2().length() > 0);

        assertTrue(prefs.getPhoto2().contains("v3/public/photo/"));
        assertEquals(server.account(SignedIn.MOBILE).photo, prefs.getPhoto2());
    }

    @Test
    public void anExpiredTokenIsRenewedWithTheStoredPasswordAndTheUploadRetried() throws Exception {
        ScanProPrefs prefs = SignedIn.signIn(server);
        prefs.setLoginUserName(SignedIn.MOBILE);
        prefs.setLoginPassword(SignedIn.PASSWORD); // as login stores it
        prefs.setToken("expired");
        openCrop().findViewById(R.id.btn_ok).performClick();
        StandIn.await(() -> prefs.getPhoto2().length() > 0);

        assertEquals(server.account(SignedIn.MOBILE).photo, prefs.getPhoto2());
    }

    @Test
    public void aCropThatCannotBeWrittenClosesTheProgressAndSaysSo() throws Exception {
        SignedIn.signIn(server);
        ImageCropActivity crop = openCrop();
        File cropFolder = new File(crop.getCacheDir(), "cropTemp");
        cropFolder.delete();
        assertTrue(cropFolder.createNewFile()); // a file where the crop folder should be
        crop.findViewById(R.id.btn_ok).performClick();
        StandIn.await(() -> crop.getString(R.string.crop_image_failure).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(crop.getString(R.string.crop_image_failure), ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
