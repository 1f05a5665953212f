/*
 * Exercises the settings screen against the fake service: the version display and update checks,
 * sharing, logout, language change, the store-images permission, and the about page online and
 * offline. tap() finds a preference by key and clicks its list row. started() takes the next
 * started intent and returns its target class, or null when nothing was started. Tests that need a
 * logged-in parent call TestEnv.login() before opening the screen, and they edit service.data()
 * between taps so that the next check sees the new values.
 */
package com.raltazo.kids.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.info.AboutActivity;
import com.raltazo.kids.login.DisclaimerActivity;
import com.raltazo.kids.login.LoginActivity;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.update.UpdateActivity;
import com.raltazo.kids.update.UpdateDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private CareService service;
    /**
     * The app's preference store, read to check what each action saved or cleared.
     */
    private PreferenceAccess prefs;

    @Before
    public void setUp() {
        service = TestEnv.service();
        prefs = ((CustomApplication) RuntimeEnvironment.getApplication()).preferenceAccess;
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the entry with this key in the settings list. */
    private static void tap(SettingsActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        // The preference index is used as both list position and id, which matches while each
        // entry of the screen is one list row.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (key.equals(screen.getPreference(i).getKey()))
                ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, i, i);
        }
    }

    private static Class<?> started(SettingsActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call looks at the next
        // start.
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void showsTheVersionAndCheckForUpdateAnswersByTheServicesVersion() {
        TestEnv.login();
        SettingsActivity activity = open();
        assertEquals("Version: 1.9.8.1", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());

        tap(activity, "PREF_CHECKUPDATE");
        // With the service's current version unchanged, the check answers with the latest-version
        // toast.
        assertTrue(TestEnv.idleUntil(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast())));

        JsonObject app = service.data().getAsJsonObject("app");
        // A different current version makes the check open UpdateDialogActivity and store 2.0.0 as
        // the new version info.
        app.addProperty("current", "2.0.0");
        tap(activity, "PREF_CHECKUPDATE");
        assertTrue(TestEnv.idleUntil(() -> UpdateDialogActivity.class.equals(started(activity))));
        assertEquals("2.0.0", prefs.getNewVersionInfo().appVersion);

        // Setting shouldUpdate on the newer entry makes the check open UpdateActivity instead.
        app.getAsJsonObject("newer").addProperty("shouldUpdate", true);
        tap(activity, "PREF_CHECKUPDATE");
        assertTrue(TestEnv.idleUntil(() -> UpdateActivity.class.equals(started(activity))));
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        SettingsActivity activity = open();
        tap(activity, "SHARE_APP");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.raltazo.kids"));
    }

    @Test
    public void logoutUnregistersClearsAllButLanguageAndUpdateSettingsAndOpensLogin() {
        Intent main = TestEnv.login();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Waits until Main has registered the device, which leaves one entry in the parent's
        // devices.
        assertTrue(TestEnv.idleUntil(prefs::isRegistered));
        // The update alert is turned off so the test can see that logout leaves it as it was.
        prefs.setUpdateAlertPreference(false);
        JsonArray devices = service.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("devices");
        assertEquals(1, devices.size());

        SettingsActivity activity = open();
        assertEquals("Logout", activity.findPreference("login").getTitle().toString());
        tap(activity, "login");
        // Logout finishes the screen, starts login, removes the device from the service, empties
        // the provider ID, and keeps the language and the update alert setting.
        assertTrue(TestEnv.idleUntil(activity::isFinishing));
        assertEquals(LoginActivity.class, started(activity));
        assertEquals(0, devices.size());
        assertEquals("", prefs.getProviderId());
        assertEquals("en", prefs.getLang());
        assertFalse(prefs.getUpdateAlertPreference());

        // Logged out, the same entry leads to the disclaimer
        SettingsActivity loggedOut = open();
        tap(loggedOut, "login");
        assertEquals(DisclaimerActivity.class, started(loggedOut));
    }

    @Test
    public void anotherLanguageRestartsOnMainInThatLanguage() {
        TestEnv.login();
        SettingsActivity activity = open();
        tap(activity, "language");
        AlertDialog languages = (AlertDialog) ((ListPreference) activity.findPreference("language")).getDialog();
        // Picks the second language entry, index 1, which the wait below expects to set fr.
        languages.getListView().performItemClick(null, 1, 1);
        // The list posts its own dismissal to a view Robolectric does not attach; close it as it would
        languages.dismiss();
        assertTrue(TestEnv.idleUntil(() -> "fr".equals(prefs.getLang())));
        // The screen restarts Main with this intent and finishes itself, and a Main built from
        // that intent reads its strings in French.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class, shadowOf(main).getIntentClass());
        assertTrue(activity.isFinishing());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Événements", restarted.getString(R.string.title_activity_events));
        // so do the texts the app shows outside its screens, such as its toasts
        assertEquals("Événements", RuntimeEnvironment.getApplication().getString(R.string.title_activity_events));
    }

    @Test
    public void storeImagesAsksForStorageAndARefusalUnticksIt() {
        SettingsActivity activity = open();
        // Tapping store images ticks the box at once and asks for storage permission.
        tap(activity, "storeimages");
        CheckBoxPreference storeImages = (CheckBoxPreference) activity.findPreference("storeimages");
        assertTrue(storeImages.isChecked());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial, handed straight to the activity, unticks the box again.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(storeImages.isChecked());
    }

    @Test
    public void aboutShowsTheServicesTextAndOfflineTheCachedOne() throws Exception {
        SettingsActivity activity = open();
        tap(activity, "ABOUT");
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The expected text is read from the fake service's about data rather than written out
        // here.
        String text = service.data().getAsJsonArray("about").get(0).getAsJsonObject().get("about_icare_Description").getAsString();
        AboutActivity online = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(TestEnv.idleUntil(() -> text.equals(((TextView) online.findViewById(R.id.tvinfotext)).getText().toString())));

        // The service drops every about call, as when it is down
        try (AutoCloseable down = TestEnv.down("AboutICare")) {
            // Built again while the service is down, the page shows the text cached by the online
            // visit, along with the offline toast.
            AboutActivity offline = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
            assertTrue(TestEnv.idleUntil(() -> text.equals(((TextView) offline.findViewById(R.id.tvinfotext)).getText().toString())));
            assertEquals(offline.getString(R.string.error_workingoffline), ShadowToast.getTextOfLatestToast());
        }
    }
}
