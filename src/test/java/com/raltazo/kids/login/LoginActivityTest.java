/*
 * Tests the login form against the test service: field validation, the keyboard action, invalid
 * and failed logins, a successful login caching the children, clearing the fields, and switching
 * language. setUp fixes English and builds a fresh LoginActivity, and enter fills both fields and
 * presses the login button.
 */
package com.raltazo.kids.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private CustomApplication application;
    private LoginActivity login;

    @Before
    public void setUp() {
        TestEnv.service();
        application = (CustomApplication) RuntimeEnvironment.getApplication();
        application.preferenceAccess.setLang("en");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void enter(String providerId, String phone) {
        login.txtProviderId.setText(providerId);
        login.txtPhoneNumber.setText(phone);
        login.findViewById(R.id.btnlogin).performClick();
    }

    @Test
    public void emptyFieldsAreBothMarked() {
        enter("", "");
        assertNotNull(login.txtProviderId.getError());
        assertNotNull(login.txtPhoneNumber.getError());
        // Validation alone must stop the login, so no screen is started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneFieldSubmitsOnGoOnly() {
        // IME_ACTION_NEXT must not submit, so no error appears yet; IME_ACTION_GO submits, shown
        // by the provider id error from the empty form.
        login.txtPhoneNumber.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(null, login.txtProviderId.getError());
        login.txtPhoneNumber.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNotNull(login.txtProviderId.getError());
    }

    @Test
    public void unknownPairShowsInvalidCredentialsAndStays() {
        enter("1001", "5140000000");
        // The login reply arrives later, so the test waits for the toast before reading it.
        TestEnv.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The provider id stays empty after a rejected pair, so the app is not treated as signed
        // in.
        assertEquals("", application.preferenceAccess.getProviderId());
    }

    @Test
    public void aServerErrorForgetsTheIdSoTheNextLaunchAsksAgain() throws Exception {
        // Within this block the service answers the Authenticated call with status 500 and an
        // empty body.
        try (AutoCloseable error = TestEnv.answer("Authenticated", 500, "")) {
            enter("1001", "5145550101");
            TestEnv.idleUntil(() -> ShadowToast.getLatestToast() != null);
        }
        assertEquals(login.getString(R.string.servererror), ShadowToast.getTextOfLatestToast());
        assertEquals("", application.preferenceAccess.getProviderId());
        // With the id forgotten, the next launch goes to login instead of main.
        assertEquals(LoginActivity.class.getName(), EntryActivityTest.launch().getComponent().getClassName());
    }

    @Test
    public void parentReachesMainWithChildrenCached() {
        Intent next = TestEnv.login();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both children are cached under CACHECHILDREN with key "0" and language "en", and the
        // first child, 101, becomes the current one.
        assertEquals(2, application.cachingPreferences.loadChild("CACHECHILDREN", "0", "en").length);
        assertEquals("101", application.preferenceAccess.getCurrentChildID());
    }

    @Test
    public void backToDemoClearsBothFields() {
        login.txtProviderId.setText("1001");
        login.txtPhoneNumber.setText("5145550101");
        login.findViewById(R.id.btnbacktodemo).performClick();
        assertEquals("", login.txtProviderId.getText().toString());
        assertEquals("", login.txtPhoneNumber.getText().toString());
    }

    @Test
    public void languageButtonsRestartLoginInThatLanguage() {
        // The three arrays line up by index. Each click stores the language and restarts login;
        // the rebuilt activity must show the button text in that language.
        int[] buttons = {R.id.btn_frLang, R.id.btn_arLang, R.id.btn_enLang};
        String[] langs = {"fr", "ar", "en"};
        String[] texts = {"Connexion", "تسجيل الدخول", "Login"};
        for (int i = 0; i < buttons.length; i++) {
            login.findViewById(buttons[i]).performClick();
            assertEquals(langs[i], application.preferenceAccess.getLang());
            Intent restart = shadowOf(login).getNextStartedActivity();
            login = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
            assertEquals(texts[i], ((Button) login.findViewById(R.id.btnlogin)).getText().toString());
        }
    }
}
