package com.meldenix.scanpro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.ui.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.CommonDialog;
import app.event.EventType;
import io.realm.Realm;
import testsupport.Accounts;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Accounts accounts;

    @Before
    public void setUp() throws Exception {
        accounts = new Accounts();
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    private static LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 0)).setup().get();
        login.findViewById(R.id.user_privacy_img).performClick();
        return login;
    }

    private static void signIn(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.loginUserNameEdt)).setText(account);
        ((TextView) login.findViewById(R.id.loginUserPasswordEdt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The latest toast's text: a system toast's, or the message view of ToastUtils' own toast. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void doc(Realm realm, String id, String userId) {
        DocEntity doc = realm.createObject(DocEntity.class, id);
        String file = "/files/" + userId + "/" + id + ".jpg";
        doc.setUserID(userId);
        doc.setBaseImagePath(file);
        doc.setBaseSmallImagePath(file);
        doc.setOriginalImagePath(file);
        doc.setProcessImagePath(file);
        doc.setProcessSmallImagePath(file);
    }

    private static void initFresco() {
        Application app = RuntimeEnvironment.getApplication();
        ImagePipelineConfig.Builder fresco = ImagePipelineConfig.newBuilder(app);
        fresco.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(app, fresco.build());
    }

    @Test
    public void loginClearsTheOtherAccountMovesTheGuestDataAndReturnsToTheUserCentre() throws Exception {
        initFresco();
        RegisterModel user = accounts.signUp("13800000011");
        accounts.prefs.setLastUserId("earlier-user");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            doc(r, "earlier-doc", "earlier-user");
            doc(r, "guest-doc", "NoUser");
        });
        LoginActivity login = open();

        signIn(login, "13800000011", Accounts.PASSWORD);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        accounts.awaitEvent(EventType.LOG_IN);

        assertEquals(user.getId(), accounts.prefs.getUserId());
        assertNull(realm.where(DocEntity.class).equalTo("fileID", "earlier-doc").findFirst());
        DocEntity guest = realm.where(DocEntity.class).equalTo("fileID", "guest-doc").findFirst();
        assertEquals(user.getId(), guest.getUserID());
        assertEquals("/files/" + user.getId() + "/guest-doc.jpg", guest.getBaseImagePath());
        assertEquals(4, realm.where(TagEntity.class).equalTo("userID", user.getId()).findAll().size());
        assertNotNull(Accounts.started(UserActivity.class));
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownUserAreShown() throws Exception {
        accounts.signUp("13800000012");
        LoginActivity login = open();

        signIn(login, "", "");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.account_empty), toastText());

        signIn(login, "13800000012", "wrong-password");
        StandIn.await(() -> login.getString(R.string.toast_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        signIn(login, "13899999999", Accounts.PASSWORD);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!accounts.prefs.isLoggedIn());
    }

    @Test
    public void theUserCentreShowsTheServersFiguresOnceTheyArriveAfterALogin() throws Exception {
        initFresco();
        accounts.signUp("13800000013");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        centre.findViewById(R.id.user_head_rl).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Accounts.started(LoginActivity.class)).setup().get();
        login.findViewById(R.id.user_privacy_img).performClick();

        signIn(login, "13800000013", Accounts.PASSWORD);
        accounts.awaitEvent(EventType.LOG_IN);
        ViewGroup pdfRow = centre.findViewById(R.id.user_info_pdf_rl);
        TextView pdfLeft = (TextView) pdfRow.getChildAt(pdfRow.getChildCount() - 1);
        StandIn.await(() -> "10".contentEquals(pdfLeft.getText()));

        assertEquals("10", pdfLeft.getText().toString());
    }

    @Test
    public void passwordLoginOnAFreshInstallStoresTheOssEndpoint() throws Exception {
        accounts.signUp("13800000014");
        LoginActivity login = open();

        signIn(login, "13800000014", Accounts.PASSWORD);
        accounts.awaitEvent(EventType.LOG_IN);

        assertEquals(accounts.server.url() + "/app/oss", accounts.prefs.getEndpoint());
    }

    @Test
    public void theSwitchPromptNamesTheAccountThatLoggedOut() throws Exception {
        accounts.signIn("13800000015");
        accounts.prefs.clearUserData();
        accounts.signUp("13800000016");
        LoginActivity login = open();

        signIn(login, "13800000016", Accounts.PASSWORD);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(String.format(login.getString(R.string.confirm_to_clear_account), "13800000015"), message.getText().toString());
    }
}
