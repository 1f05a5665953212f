/*
 * Tests the first-launch routing. launch starts EntryActivity, waits for it to finish and returns
 * the intent it started. The tests set the language and provider id beforehand, or choose the
 * language on the language screen, and check where each state leads: language choice, disclaimer,
 * login or main.
 */
package com.raltazo.kids.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.LanguageActivity;
import com.raltazo.kids.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    private CustomApplication application;

    @Before
    public void setUp() {
        TestEnv.service();
        application = (CustomApplication) RuntimeEnvironment.getApplication();
    }

    /** Launches like the home screen does and returns the intent of the screen it goes on to. */
    public static Intent launch() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // EntryActivity forwards and finishes, so finishing marks the point where its next intent
        // has been started.
        TestEnv.idleUntil(entry::isFinishing);
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void freshInstallPicksFrenchThenDisclaimerThenLogin() {
        Intent next = launch();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        Activity lang = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        ((Spinner) lang.findViewById(R.id.spinnerlang)).setSelection(1);
        lang.findViewById(R.id.btnlang).performClick();
        assertEquals("fr", application.preferenceAccess.getLang());

        next = shadowOf(lang).getNextStartedActivity();
        Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
        // A French title on the disclaimer shows the chosen language was applied before the next
        // screen.
        assertEquals("Avertissement", ((TextView) disclaimer.findViewById(R.id.tvpagetitle)).getText().toString());
        disclaimer.findViewById(R.id.btnaccept).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingTheShownLanguageKeepsIt() {
        Activity lang = Robolectric.buildActivity(LanguageActivity.class, launch()).setup().get();
        ((Spinner) lang.findViewById(R.id.spinnerlang)).setSelection(0);
        lang.findViewById(R.id.btnlang).performClick();
        assertEquals("en", application.preferenceAccess.getLang());
        // Once a language is stored, a second launch skips the language screen and goes straight
        // to login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void currentVersionGoesToLoginOrMain() {
        application.preferenceAccess.setLang("en");
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A launch on the current version carries no INTENT_UPDATE extra.
        assertEquals(false, next.hasExtra("INTENT_UPDATE"));

        // A stored provider id counts as signed in, so launch goes to main instead of login.
        application.preferenceAccess.setProviderId("1001");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
