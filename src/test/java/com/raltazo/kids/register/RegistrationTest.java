/*
 * Runs one ordered scenario in which each step depends on the one before. Opening the main screen
 * registers the current Firebase token with the fake care service once. A token refresh replaces
 * an older token the service holds. Logging out from settings removes the token again. The devices
 * array of the first parent is read from the service data and edited in place.
 */
package com.raltazo.kids.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.Preference;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.preferences.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void mainRegistersTokenOnceAndRefreshReplacesOldTokenForLogout() {
        CareService service = TestEnv.service();
        Intent main = TestEnv.login();
        PreferenceAccess prefs = ((CustomApplication) RuntimeEnvironment.getApplication()).preferenceAccess;
        // Gson returns the array held inside the service data, so adding or removing here changes
        // what the service holds, and the app's requests show up here.
        JsonArray devices = service.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("devices");
        String token = FirebaseInstanceId.getInstance().getToken();

        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(TestEnv.idleUntil(prefs::isRegistered));
        assertEquals(token, prefs.getRegID());
        assertEquals("[\"" + token + "\"]", devices.toString());

        // Registered already: opening main again asks nothing
        devices.remove(0);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // A condition that never holds makes idleUntil run out its wait, so any request the second
        // main screen started has had time to finish.
        TestEnv.idleUntil(() -> false);
        // Still empty: main did not register again, because the preferences already mark the
        // device as registered.
        assertEquals(0, devices.size());

        // The service knows this device by an older token
        devices.add("old-token");
        prefs.setRegID("old-token");
        // The refresh is triggered directly on a freshly set up listener service while the stored
        // id is the old one.
        Robolectric.setupService(FcmIDListenerService.class).onTokenRefresh();
        assertTrue(TestEnv.idleUntil(() -> devices.toString().equals("[\"" + token + "\"]")));

        // The app keeps the refreshed token, so a logout unregisters it
        assertTrue(TestEnv.idleUntil(() -> token.equals(prefs.getRegID())));
        Preference logout = Robolectric.buildActivity(SettingsActivity.class).setup().get().findPreference("login");
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        assertTrue(TestEnv.idleUntil(() -> devices.size() == 0));
    }
}
