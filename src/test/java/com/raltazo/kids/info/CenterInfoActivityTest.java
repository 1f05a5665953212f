/*
 * Tests the care center details screen reached from the info button on the main screen. The first
 * test reads the expected values from the service's "center" data, waits until main shows the
 * center name, then opens the details screen with the intent main started. The second keeps the
 * AboutCareCenter call down while main starts, so nothing is cached, and checks that pressing the
 * button still ends in the details screen.
 */
package com.raltazo.kids.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CenterInfoActivityTest {

    private static TextView view(CenterInfoActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void theInfoButtonShowsTheCentersDetailsWithLinkedPhones() {
        // Some expectations come from the served data, so they follow whatever the fixture holds.
        JsonObject center = TestEnv.service().data().getAsJsonObject("center");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup().get();
        TextView title = main.findViewById(R.id.tvpagetitle);
        // The title showing the center's name is the sign that main has loaded the center before
        // the button is pressed.
        assertTrue(TestEnv.idleUntil(() -> title.getText().toString().equals(center.get("center_name").getAsString())));

        main.findViewById(R.id.btninfo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CenterInfoActivity.class.getName(), intent.getComponent().getClassName());
        CenterInfoActivity info = Robolectric.buildActivity(CenterInfoActivity.class, intent).setup().get();
        assertEquals("Little Steps Care Center", view(info, R.id.tv_ciCenterName).getText().toString());
        assertTrue(view(info, R.id.tv_ciUrl).getText().toString().endsWith("/files/little-steps"));
        assertEquals("office@littlesteps.test", view(info, R.id.tv_ciEmail).getText().toString());
        assertEquals(center.get("center_description").getAsString(), view(info, R.id.tv_ciAbout).getText().toString());
        // Phone numbers must become tel: links with the digits only, read through the TextView's
        // URL spans.
        assertEquals("tel:5145550199", view(info, R.id.tv_ciMobile).getUrls()[0].getURL());
        assertEquals("tel:5145550100", view(info, R.id.tv_ciLandLine).getUrls()[0].getURL());
    }

    @Test
    public void theInfoButtonAsksAgainWhenNothingIsCached() throws Exception {
        TestEnv.service();
        MainActivity main;
        // The try-with-resources block keeps the AboutCareCenter call down only while main starts;
        // after it closes, the button press can fetch again.
        try (AutoCloseable down = TestEnv.down("AboutCareCenter")) {
            main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup().get();
            RecyclerView notifications = main.findViewById(R.id.rvNotifications);
            TestEnv.idleUntil(() -> notifications.getAdapter() != null);
        }
        main.findViewById(R.id.btninfo).performClick();
        // peek leaves the intent in place so the next line can consume and check it.
        assertTrue(TestEnv.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(CenterInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
