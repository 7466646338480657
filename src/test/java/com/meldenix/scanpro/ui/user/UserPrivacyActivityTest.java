package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Pages;

@RunWith(RobolectricTestRunner.class)
public class UserPrivacyActivityTest {

    @Test
    public void rowsOpenTheirPagesAndAccountRemoval() {
        Pages.init();
        UserPrivacyActivity privacy = Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();

        privacy.findViewById(R.id.private_checklist_rl).performClick();
        Intent page = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(privacy.getString(R.string.private_checklist), page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains("/checklist.html?timeStep="));

        privacy.findViewById(R.id.user_privacy_rl2).performClick();
        assertEquals(privacy.getString(R.string.privacy_terms), shadowOf(privacy).getNextStartedActivity().getStringExtra("title"));

        privacy.findViewById(R.id.btn_cancel_account).performClick();
        assertEquals(UserRemoveAccountActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }
}
