/*
 * Tests how the entry flow reacts when the fake service offers a newer release. A mandatory update
 * sends the user straight to the update screen, whose button opens the store page. An optional
 * update lets the user go on to login with an INTENT_UPDATE flag, and login then pops up a
 * what's-new dialog. launch, shared from the entry test, returns the intent the entry screen
 * starts. Unchecking the dialog's box turns update alerts off, and a later launch no longer
 * carries the flag.
 */
package com.raltazo.kids.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.raltazo.kids.login.EntryActivityTest.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private CustomApplication application;
    /**
     * The service's app section; setUp and each test edit it before launch, so the entry screen
     * reads the changed values.
     */
    private JsonObject app;

    @Before
    public void setUp() {
        app = TestEnv.service().data().getAsJsonObject("app");
        // The service's current release is newer than the installed 1.9.8.1
        app.addProperty("current", "2.0.0");
        application = (CustomApplication) RuntimeEnvironment.getApplication();
        // Pins the app language before any screen opens, so text picked per language is the same
        // in every test.
        application.preferenceAccess.setLang("en");
    }

    @Test
    public void mandatoryUpdateOpensUpdateScreenAndStorePage() {
        // shouldUpdate under newer marks the release as one the user must install before going on.
        app.getAsJsonObject("newer").addProperty("shouldUpdate", true);
        Intent next = launch();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        // The title is the new_update_dialog format filled with the app name and the service's
        // current version.
        assertEquals(update.getString(R.string.new_update_dialog, update.getString(R.string.app_name), "2.0.0"),
                ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getAsJsonObject("newer").get("whatsnew").getAsString(),
                ((TextView) update.findViewById(R.id.tv_features)).getText().toString());

        update.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.raltazo.kids", store.getDataString());
    }

    @Test
    public void updateScreenWithNoStoredVersionStillLeadsToTheStore() {
        // Started without the entry flow's intent, the update screen still builds and its button
        // still starts a view action.
        Activity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        update.findViewById(R.id.btn_update).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
    }

    @Test
    public void optionalUpdateShowsWhatsNewOverNextScreen() {
        Intent next = launch();
        // Without shouldUpdate the entry flow goes on, and its next intent carries INTENT_UPDATE
        // set to true.
        assertTrue(next.getBooleanExtra("INTENT_UPDATE", false));
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Intent popup = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), popup.getComponent().getClassName());

        Activity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, popup).setup().get();
        CheckBox alerts = (CheckBox) dialog.findViewById(R.id.cb_showupdates);
        // Alerts start checked, and one click unchecks the box and stores false before the dialog
        // is dismissed.
        assertTrue(alerts.isChecked());
        alerts.performClick();
        assertFalse(application.preferenceAccess.getUpdateAlertPreference());
        dialog.findViewById(R.id.btn_dismiss).performClick();
        assertTrue(dialog.isFinishing());
        // with alerts off, the next launch still goes on but without the nudge
        assertFalse(launch().hasExtra("INTENT_UPDATE"));
    }
}
