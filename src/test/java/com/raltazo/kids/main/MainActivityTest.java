/*
 * Tests the main screen after a parent logs in. start builds MainActivity from the login intent
 * and waits for the notification list's adapter. page finds the child page fragment for a
 * position, rowText forces a layout to read a notification row, and labels reads the eight menu
 * labels. Together they cover the children bar and swiping, the menu wheel and its buttons,
 * attendance on a page shown early, a page without a child, a stored child index past a shorter
 * list, and an unauthorized children request that ends on login.
 */
package com.raltazo.kids.main;

import static com.raltazo.kids.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.bus.BusActivity;
import com.raltazo.kids.events.EventsActivity;
import com.raltazo.kids.gallery.GalleryAlbumActivity;
import com.raltazo.kids.info.CenterInfoActivity;
import com.raltazo.kids.login.LoginActivity;
import com.raltazo.kids.menu.MenuActivity;
import com.raltazo.kids.msgs.MsgActivity;
import com.raltazo.kids.preferences.SettingsActivity;
import com.raltazo.kids.reports.ReportActivity;
import com.raltazo.kids.schedule.ScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can change the served parents and children data before the app asks for them
     * again.
     */
    private CareService service;
    private CustomApplication application;

    @Before
    public void setUp() {
        service = TestEnv.service();
        application = (CustomApplication) RuntimeEnvironment.getApplication();
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup().get();
        TestEnv.idleUntil(() -> main.rvNotifications.getAdapter() != null);
        return main;
    }

    /**
     * The fragment whose position argument matches is returned; a missing page throws so the test
     * fails with the position named.
     */
    private static View page(MainActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ChildFragment && f.getArguments().getInt(ChildFragment.ARG_CHILD_POSITION) == position)
                return f.getView();
        throw new AssertionError("no page " + position);
    }

    @Test
    public void childrenBarShowsEachChildAndSwipingChangesTheChild() {
        MainActivity main = start();
        TestEnv.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.tvpagetitle).length() > 0);
        assertEquals("Little Steps Care Center", text(main.getWindow().getDecorView(), R.id.tvpagetitle));
        View first = page(main, 0), second = page(main, 1);
        assertEquals("Lina Haddad", text(first, R.id.tvchildname));
        assertEquals("Butterflies", text(first, R.id.tvclassname));
        // Age is shown as years and months, checked by pattern since it depends on today's date.
        assertTrue(text(first, R.id.tvage).matches("\\d+ y \\d+ m"));
        assertEquals("Omar Haddad", text(second, R.id.tvchildname));
        // One paging indicator per child, two here.
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.llpaging)).getChildCount());
        TestEnv.idleUntil(() -> first.findViewById(R.id.iv_present).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_present).getVisibility());

        ((ViewPager) main.findViewById(R.id.topbar)).setCurrentItem(1);
        assertEquals("102", application.preferenceAccess.getCurrentChildID());
        TestEnv.idleUntil(() -> rowText(main, 0).startsWith("Omar"));
        assertEquals("Omar built a tall tower.", rowText(main, 0));
        // The condition is never true, so this idles for the helper's full wait and lets pending
        // work settle before checking the second child's attendance.
        TestEnv.idleUntil(() -> false);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_present).getVisibility());

        View photo = second.findViewById(R.id.img_child);
        // A down and an up at the same point and time act as a tap on the child photo, which
        // should add the profile picture fragment.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHILD_PROFILE_PIC") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHILD_PROFILE_PIC"));
    }

    private static String rowText(MainActivity main, int row) {
        RecyclerView list = main.rvNotifications;
        // Robolectric does not draw the window, so measuring and laying out by hand is what
        // creates the row views; a row still missing yields "".
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View item = list.getLayoutManager().findViewByPosition(row);
        return item == null ? "" : text(item, R.id.tvNotificationBody);
    }

    static String labels(MainActivity main) {
        // Runs the main looper for one second of clock so pending label changes are applied before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView[] texts = {main.dynamicMenuText1, main.dynamicMenuText2, main.dynamicMenuText3, main.dynamicMenuText4,
                main.dynamicMenuText5, main.dynamicMenuText6, main.dynamicMenuText7, main.moreText};
        String[] labels = new String[texts.length];
        for (int i = 0; i < texts.length; i++)
            labels[i] = texts[i].getText().toString();
        // Arrays.toString keeps empty labels as blanks between commas, so their place in the wheel
        // is checked too.
        return Arrays.toString(labels);
    }

    private static String opened(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void moreFlipsTheWheelAndEachButtonOpensItsScreen() {
        MainActivity main = start();
        // The second wheel's labels include QR Code and Link, so the test waits until the center
        // input type and the provided link are cached.
        TestEnv.idleUntil(() -> application.cachingPreferences.loadCenterInputType() != null
                && application.preferenceAccess.getAppCenterProvidedLink() != null);
        // The first press flips to the second set, where the last slot reads "Back"; the second
        // press flips back.
        main.btnMore.performClick();
        assertEquals("[Shared Files, Evaluation, Call, QR Code, , , Link, Back]", labels(main));
        main.btnMore.performClick();
        assertEquals("[Events, Schedule, Reports, Messages, Menu, Bus, Gallery, More]", labels(main));
        int[] buttons = {R.id.btnDynamic1, R.id.btnDynamic2, R.id.btnDynamic3, R.id.btnDynamic4, R.id.btnDynamic5,
                R.id.btnDynamic6, R.id.btnDynamic7, R.id.btninfo, R.id.btnsettings};
        Class<?>[] screens = {EventsActivity.class, ScheduleActivity.class, ReportActivity.class, MsgActivity.class,
                MenuActivity.class, BusActivity.class, GalleryAlbumActivity.class, CenterInfoActivity.class, SettingsActivity.class};
        // Buttons and screens line up by index; each click's started activity is compared by class
        // name.
        for (int i = 0; i < buttons.length; i++)
            assertEquals(screens[i].getName(), opened(main, buttons[i]));
    }

    @Test
    public void aPageMadeVisibleBeforeItsViewShowsAttendanceOnceItHasOne() {
        // The activity is only created, so the page is added and made visible before start and
        // resume, the case this test covers.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).create();
        ChildFragment page = ChildFragment.newInstance(0, application.childrenList.get(0), 2);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        controller.start().resume();
        assertTrue(TestEnv.idleUntil(() -> page.getView().findViewById(R.id.iv_present).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aPageWithoutItsChildRestartsMain() {
        MainActivity main = start();
        // Drains the intents already started so the check below sees only what the bare page
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        ChildFragment page = new ChildFragment();
        // Empty arguments give the page no child, which must finish main and start it again.
        page.setArguments(new Bundle());
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredChildPastAShorterListFallsOnItsLastChild() {
        Intent intent = TestEnv.login();
        // Stores the second child as selected; the children list is cleared and the second child
        // removed, so after reloading the stored index 1 points past the list and must fall back
        // to 0, child 101.
        application.preferenceAccess.setCurrentChildSelected(1);
        // Omar has left the center: after a restart the children are asked for again
        application.childrenList = null;
        service.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("children").remove(1);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(TestEnv.idleUntil(() -> application.childrenList != null));
        assertEquals(0, application.preferenceAccess.getCurrentChildSelected());
        assertEquals("101", application.preferenceAccess.getCurrentChildID());
    }

    @Test
    public void unauthorizedChildrenRequestUnregistersTheDeviceAndLandsOnLogin() {
        Intent intent = TestEnv.login();
        // as after a restart: the children are asked for again
        application.childrenList = null;
        // Changing the parent's phone makes the children request unauthorized once the list must
        // be fetched again.
        service.data().getAsJsonArray("parents").get(0).getAsJsonObject().addProperty("phone", "0000000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestEnv.idleUntil(main::isFinishing);
        Intent next;
        // Skips any other started screens until LoginActivity; next is null if login was never
        // started.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName()))
            ;
        assertNotNull(next);
        assertEquals("", application.preferenceAccess.getProviderId());
        // The parent's device list on the service is emptied, so the device is no longer
        // registered there.
        assertEquals(0, service.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("devices").size());
    }
}
