/*
 * Tests the main screen's visit counter and the sponsor screen it leads to. Each resume of main
 * raises a stored counter, and on the resume after the counter reaches the service's countToShow,
 * main starts the sponsor screen and the counter drops back to 1. The sponsor screen shows an
 * image loaded by Glide, opens a view link when the image is tapped, and finishes when closed.
 * started drains main's queue of started intents until it meets the wanted class, and hands that
 * intent back through a one-element array.
 */
package com.raltazo.kids.sponsor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.preferences.PreferenceAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class SponsorActivityTest {

    private static boolean started(MainActivity main, Class<?> cls, Intent[] found) {
        // getNextStartedActivity removes each intent it returns, so intents skipped here are no
        // longer available to later calls.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (cls.equals(shadowOf(next).getIntentClass())) {
                found[0] = next;
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensAfterTheServicesCountOfMainVisitsAndTheCounterStartsAgain() {
        CareService service = TestEnv.service();
        PreferenceAccess prefs = ((CustomApplication) RuntimeEnvironment.getApplication()).preferenceAccess;
        int count = service.data().getAsJsonObject("sponsor").get("countToShow").getAsInt();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup();
        MainActivity main = controller.get();
        Intent[] sponsor = new Intent[1];

        // After the first setup the counter already reads 2, so the loop starts counting at visit
        // 2.
        assertTrue(TestEnv.idleUntil(() -> prefs.getAdCounter() == 2));
        // With a countToShow of 5, for example, visits 2, 3 and 4 raise the counter to 3, 4 and 5
        // and start no sponsor screen.
        for (int visit = 2; visit < count; visit++) {
            controller.pause().resume();
            assertEquals(visit + 1, prefs.getAdCounter());
        }
        assertFalse(started(main, SponsorActivity.class, sponsor));
        // This resume comes after the counter has reached countToShow, so it starts the sponsor
        // screen and resets the counter to 1.
        controller.pause().resume();
        assertTrue(TestEnv.idleUntil(() -> started(main, SponsorActivity.class, sponsor)));
        assertEquals(1, prefs.getAdCounter());

        SponsorActivity screen = Robolectric.buildActivity(SponsorActivity.class, sponsor[0]).setup().get();
        ImageView image = screen.findViewById(R.id.iv_Sponsor);
        // Glide cross-fades from the placeholder to the image it fetched from the service
        assertTrue(TestEnv.idleUntil(() -> image.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideDrawable));
        image.performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the end of the link's path is checked, so the host is not pinned.
        assertTrue(link.getDataString().endsWith("/files/sponsor"));
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
        // coming back from the sponsor screen is no visit of its own
        controller.pause().resume();
        assertEquals(1, prefs.getAdCounter());
    }
}
