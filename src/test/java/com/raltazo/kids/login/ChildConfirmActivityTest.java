/*
 * Checks the confirmation screen that login leads to: "add another" goes back to login and "done"
 * goes to the main screen.
 */
package com.raltazo.kids.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildConfirmActivityTest {

    @Test
    public void loginOpensItThenAddAnotherOpensLoginAndDoneOpensMain() {
        TestEnv.service();
        Intent opened = TestEnv.loginToConfirmation();
        assertEquals(ChildConfirmActivity.class.getName(), opened.getComponent().getClassName());
        ChildConfirmActivity confirm = Robolectric.buildActivity(ChildConfirmActivity.class, opened).setup().get();
        confirm.findViewById(R.id.btnaddanother).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // A new activity is built from the same intent, so the "done" check does not depend on the
        // screen already used for "add another".
        confirm = Robolectric.buildActivity(ChildConfirmActivity.class, opened).setup().get();
        confirm.findViewById(R.id.btndone).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
