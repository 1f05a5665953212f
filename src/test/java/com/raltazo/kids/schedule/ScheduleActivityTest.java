/*
 * Tests the schedule screen's paging by day and its reload when another entry of the top bar is
 * chosen. It also provides the page and day helpers that the report tests reuse. page finds the
 * fragment behind the pager's current item. day formats the current date plus an offset the way
 * the screens print it. shows combines both with the first row's description, so a wait ends only
 * once the right day's list has rows.
 */
package com.raltazo.kids.schedule;

import static com.raltazo.kids.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.common.PagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    @Before
    public void setUp() {
        TestEnv.service();
        TestEnv.login();
    }

    /** The view of the page the pager shows, once its fragment is there. */
    public static View page(android.support.v4.app.FragmentActivity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A pager keeps neighbouring fragments alive, so the position argument, not mere
            // presence, picks the shown page; fragments without a view yet are skipped.
            if (fragment instanceof PagerFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("ARG_OBJECT_POSITION") == pager.getCurrentItem())
                return fragment.getView();
        }
        return null;
    }

    public static String day(int offset) {
        // The date comes from the device clock, so an offset of 1 yields tomorrow, rolling over
        // month and year ends as LocalDate does.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static boolean shows(ScheduleActivity activity, String day, String firstItem) {
        View page = page(activity, R.id.vp_schedule);
        if (page == null || !text(page, R.id.tvday).equals(day))
            return false;
        ListView list = page.findViewById(R.id.listschedule);
        // An empty list counts as not yet shown, so polling continues until its rows arrive.
        return list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tvscheduledesc).equals(firstItem);
    }

    @Test
    public void opensOnTodayMovesByArrowsAndReloadsForAnotherChild() {
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> shows(activity, day(0), "Circle time")));
        View page = page(activity, R.id.vp_schedule);
        ListView list = page.findViewById(R.id.listschedule);
        // The second row's time cell holds the start and end times on two lines.
        assertEquals(3, list.getCount());
        assertEquals("09:30\n10:30", text(list.getChildAt(1), R.id.tvscheduletime));
        // Today has an earlier day, so its left arrow is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnleft).getVisibility());

        page.findViewById(R.id.btnright).performClick();
        assertTrue(TestEnv.idleUntil(() -> shows(activity, day(1), "Music")));
        // Tomorrow is the last day offered, so its right arrow is hidden.
        assertEquals(View.GONE, page(activity, R.id.vp_schedule).findViewById(R.id.btnright).getVisibility());
        page(activity, R.id.vp_schedule).findViewById(R.id.btnleft).performClick();
        // page is looked up again before each click, because moving to another day shows a
        // different fragment's view; two clicks back from tomorrow reach yesterday.
        page(activity, R.id.vp_schedule).findViewById(R.id.btnleft).performClick();
        assertTrue(TestEnv.idleUntil(() -> shows(activity, day(-1), "Circle time")));
        // Yesterday is the first day offered, so its left arrow is hidden.
        assertEquals(View.GONE, page(activity, R.id.vp_schedule).findViewById(R.id.btnleft).getVisibility());

        ((ViewPager) activity.findViewById(R.id.topbar)).setCurrentItem(1);
        // The second child's list for today begins with a different item, which shows the schedule
        // was loaded again.
        assertTrue(TestEnv.idleUntil(() -> shows(activity, day(0), "Blocks")));
    }
}
