/*
 * Runs the launcher activity under Robolectric as a standalone program and prints the texts of the
 * first screen it leads to. main hands the nested Launch test to JUnitCore and turns the outcome
 * into the exit code: 0 on success, 1 otherwise. Launch builds EntryActivity and idles the main
 * looper until that activity finishes. It then builds the activity named by the intent the entry
 * screen started, idles again, and walks that screen's view tree, printing each visible non-empty
 * text.
 */
package com.raltazo.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.kids.login.EntryActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity under Robolectric against the care service at
 * BuildConfig.BASE_URL, follows it to the screen it opens and prints that screen's texts.
 */
public class StartApp {

    public static void main(String[] args) {
        // Launch makes no assertions, so only an exception marks the run unsuccessful and gives
        // exit code 1, for example when no activity was started and classOf gets a null intent.
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
            TestEnv.idleUntil(entry::isFinishing);
            Intent next = shadowOf(entry).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            // lets the screen's own requests to the service come back before its texts are read
            TestEnv.idleUntil(() -> false);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // The cast is unchecked, so a class that is not an Activity is only rejected
                // later, when buildActivity uses it.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // A hidden or gone view is skipped together with all its children, so only what is
            // shown gets printed.
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println("  " + ((TextView) view).getText());
            // Children are visited depth-first in index order, so texts print in the order of the
            // view tree.
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }
}
