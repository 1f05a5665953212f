/*
 * Opens the meal menu screen against the fake service and checks that today's page lists its
 * items, times and photo, then that switching the child reloads it. list() returns a page's
 * ListView only when the pager's current page shows the wanted day label and already has row
 * views, and null otherwise. This lets idleUntil poll it until the data has loaded and rendered.
 */
package com.raltazo.kids.menu;

import static com.raltazo.kids.TestEnv.text;
import static com.raltazo.kids.schedule.ScheduleActivityTest.day;
import static com.raltazo.kids.schedule.ScheduleActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() {
        // The service and the login are set before the activity is built so that it can fetch the
        // menu.
        TestEnv.service();
        TestEnv.login();
    }

    private static ListView list(MenuActivity activity, String day) {
        View page = page(activity, R.id.vp_menu);
        if (page == null || !text(page, R.id.tvday).equals(day))
            return null;
        ListView list = page.findViewById(R.id.listmenu);
        return list.getChildCount() > 0 ? list : null;
    }

    @Test
    public void opensOnTodayWithItemsPhotosAndTimesAndReloadsForAnotherChild() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> list(activity, day(0)) != null));
        ListView list = list(activity, day(0));
        // The first child has three menu entries today, and the second one is lunch.
        assertEquals(3, list.getCount());
        View lunch = list.getChildAt(1);
        assertEquals("Lunch", text(lunch, R.id.tvmenutitle));
        assertEquals("Rice, chicken and carrots", text(lunch, R.id.tvmenudesc));
        // Start and end times are shown on two lines.
        assertEquals("11:30\n12:15", text(lunch, R.id.tvmenutime));
        ImageView photo = lunch.findViewById(R.id.imgfoodicon);
        // Glide cross-fades from the placeholder to the photo it fetched from the service
        assertTrue(TestEnv.idleUntil(() -> photo.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) photo.getDrawable()).getDrawable(1) instanceof GlideDrawable));

        ((ViewPager) activity.findViewById(R.id.topbar)).setCurrentItem(1);
        // Selecting the second child in the top bar reloads today's page, which has two entries
        // for that child.
        assertTrue(TestEnv.idleUntil(() -> list(activity, day(0)) != null && list(activity, day(0)).getCount() == 2));
    }
}
