/*
 * Robolectric tests that list screens show their nodata view when there is nothing to display. The
 * first test drops one service call at a time, with nothing cached yet, and opens the matching
 * screen. The second test empties the service's lists after login and opens each screen while they
 * stay empty. Both tests idle the main looper, because the view only turns visible after the
 * request has failed or been answered.
 */
package com.raltazo.kids.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.events.EventsActivity;
import com.raltazo.kids.gallery.GalleryAlbumActivity;
import com.raltazo.kids.menu.MenuActivity;
import com.raltazo.kids.reports.ReportActivity;
import com.raltazo.kids.schedule.ScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    @Test
    public void serviceDownWithNothingCachedShowsNoData() throws Exception {
        TestEnv.service();
        TestEnv.login();
        // calls and screens are paired by index, so each call is dropped only while its own screen
        // loads and the other calls keep working.
        String[] calls = {"getSchedule", "getMenu", "getParentReports/"};
        List<Class<? extends PagerActivity>> screens = List.of(ScheduleActivity.class, MenuActivity.class, ReportActivity.class);
        for (int i = 0; i < calls.length; i++) {
            // Closing the resource removes the handler, so the next screen's call reaches the
            // service again.
            try (AutoCloseable down = TestEnv.down(calls[i])) {
                PagerActivity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
                View noData = activity.findViewById(R.id.nodata);
                assertTrue(calls[i], TestEnv.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
            }
        }
    }

    @Test
    public void aChildWithNothingInTheListsShowsNoData() {
        CareService service = TestEnv.service();
        TestEnv.login();
        // The lists are emptied only after login, so just the screens opened afterwards get empty
        // answers.
        for (String list : new String[]{"schedules", "menus", "reports", "events", "albums"})
            service.data().add(list, new JsonArray());
        for (Class<? extends Activity> screen : List.of(ScheduleActivity.class, MenuActivity.class,
                ReportActivity.class, EventsActivity.class, GalleryAlbumActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            View noData = activity.findViewById(R.id.nodata);
            // The screen's simple name is the assertion message, so a failure names the screen
            // that kept nodata hidden.
            assertTrue(screen.getSimpleName(), TestEnv.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        }
    }
}
