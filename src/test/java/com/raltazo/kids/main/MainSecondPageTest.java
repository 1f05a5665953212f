/*
 * Drives the main screen's second menu page under Robolectric against the fake care service from
 * TestEnv, with one test per dynamic button. Each test first edits service.data() where it needs
 * other data, then calls secondPage(). That call starts the main screen, waits until the center
 * details are cached and moves the menu, so edits made after it are not seen by that screen.
 * child() switches the selected child through the top bar pager. started(), toastAfter() and
 * dialog() wait until a tap's effect appears and then read it.
 */
package com.raltazo.kids.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class MainSecondPageTest {

    /**
     * Fake service whose JSON the tests change in place before opening the screen; setUp fetches
     * it again before each test.
     */
    private CareService service;
    /**
     * Gives access to the caching and preference stores that secondPage() polls.
     */
    private CustomApplication application;

    @Before
    public void setUp() {
        service = TestEnv.service();
        application = (CustomApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens the main screen once its center data has arrived, on the menu's second page. */
    private MainActivity secondPage() {
        MainActivity main = MainActivityTest.start();
        // Waits for both the center input type and the center link to be cached, so the buttons
        // act on loaded data rather than on nulls.
        TestEnv.idleUntil(() -> application.cachingPreferences.loadCenterInputType() != null
                && application.preferenceAccess.getAppCenterProvidedLink() != null);
        // Moves the menu to its second page, where the dynamic buttons under test live.
        main.btnMore.performClick();
        MainActivityTest.labels(main);
        return main;
    }

    /**
     * Selects the child at this pager position, where 0 is the first child and 1 the second; the
     * wait with a condition that holds at once gives work posted by the change a turn before the
     * next tap.
     */
    private static void child(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.topbar)).setCurrentItem(position);
        TestEnv.idleUntil(() -> true);
    }

    /**
     * Waits until a started activity is queued, then takes it with getNextStartedActivity, which
     * removes it so that a later call sees the next one.
     */
    private static Intent started(MainActivity main) {
        TestEnv.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Clears earlier toasts first so the wait ends only on a toast raised by this tap, then
     * returns that toast's text.
     */
    private static String toastAfter(MainActivity main, int button) {
        ShadowToast.reset();
        main.findViewById(button).performClick();
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for a fragment with this tag to be added and returns it cast to DialogFragment.
     */
    private static DialogFragment dialog(MainActivity main, String tag) {
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void sharedFilesOpensTheAlbumLinkOrTellsThereAreNone() {
        // The album is removed before secondPage(), so the screen loads the shortened list while
        // child 0 keeps its album linking to files/shared-101.
        JsonArray albums = service.data().getAsJsonArray("albums");
        albums.remove(albums.size() - 1); // the second child's "Shared Files"
        MainActivity main = secondPage();
        main.findViewById(R.id.btnDynamic1).performClick();
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BuildConfig.BASE_URL + "files/shared-101", view.getDataString());

        // The second child's album was removed above, so the same button now shows the no-files
        // toast instead of opening a link.
        child(main, 1);
        assertEquals(main.getString(R.string.nofiles), toastAfter(main, R.id.btnDynamic1));
    }

    @Test
    public void sharedFilesWithoutALinkTellThereAreNone() {
        JsonArray albums = service.data().getAsJsonArray("albums");
        // The album stays but loses album_description, so the second child has an entry without a
        // link, and the button answers as if there were no files.
        albums.get(albums.size() - 1).getAsJsonObject().remove("album_description");
        MainActivity main = secondPage();
        child(main, 1);
        assertEquals(main.getString(R.string.nofiles), toastAfter(main, R.id.btnDynamic1));
    }

    @Test
    public void evaluationReportsListTheChildsReportsOrTellNoneIsAssigned() {
        MainActivity main = secondPage();
        main.findViewById(R.id.btnDynamic2).performClick();
        View dialog = dialog(main, "FRAGMENT_TAG_EVALUATION_REPORTS").getView();
        RecyclerView reports = dialog.findViewById(R.id.rvHomeworkAttachments);
        // The first child has two reports in the fixture.
        assertEquals(2, reports.getAdapter().getItemCount());
        // The dialog's list is measured and laid out by hand so that its layout manager creates
        // row views; until then, findViewByPosition finds nothing.
        reports.measure(0, 0);
        reports.layout(0, 0, 480, 800);
        // Taps the view button on the second row, index 1, which opens that report's file.
        reports.getLayoutManager().findViewByPosition(1).findViewById(R.id.btnViewReport).performClick();
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BuildConfig.BASE_URL + "files/evaluation-101-term2", view.getDataString());

        // Its view made again, as when it comes back from the back stack, lists them too
        DialogFragment fragment = dialog(main, "FRAGMENT_TAG_EVALUATION_REPORTS");
        // Detaching and attaching with commitNow recreates the fragment's view right away, so the
        // checks that follow look at a new RecyclerView.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView again = fragment.getView().findViewById(R.id.rvHomeworkAttachments);
        assertNotNull(again.getAdapter());
        assertEquals(2, again.getAdapter().getItemCount());

        // The second child has no evaluation report, so the button shows a toast instead of the
        // dialog.
        child(main, 1);
        assertEquals(main.getString(R.string.evaluationReportNotAssigned), toastAfter(main, R.id.btnDynamic2));
    }

    @Test
    public void callDialsTheCenterOnceThePermissionIsGranted() {
        MainActivity main = secondPage();
        main.findViewById(R.id.btnDynamic3).performClick();
        // only the permission request starts, no call
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Grants the permission in the shadow and hands the activity a granted result directly, as
        // the system would after the user agrees.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(333, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:514-555-0100", call.getDataString());
        // A second tap, with the permission now held, dials straight away without asking again.
        main.findViewById(R.id.btnDynamic3).performClick();
        assertEquals("tel:514-555-0100", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void callWithoutAValidLandlineTellsWhy() {
        JsonObject appData = service.data().getAsJsonObject("appData");
        // With centerLandLine removed, the button reports that there is no phone. With a value
        // that is not a number, it reports an invalid phone. The screen is opened again after each
        // edit so that it loads the changed data.
        appData.remove("centerLandLine");
        MainActivity main = secondPage();
        assertEquals(main.getString(R.string.noPhone), toastAfter(main, R.id.btnDynamic3));
        appData.addProperty("centerLandLine", "ask the office");
        main = secondPage();
        assertEquals(main.getString(R.string.invalidphone), toastAfter(main, R.id.btnDynamic3));
    }

    @Test
    public void qrCodeShowsTheChildsCodeAndTheCachedOneOffline() {
        MainActivity main = secondPage();
        main.findViewById(R.id.btnDynamic4).performClick();
        DialogFragment qr = dialog(main, "FRAGMENT_TAG_CHILD_QR_CODE");
        assertNotNull(qr.getView().findViewById(R.id.imgChild));
        // Dismissing the dialog and waiting until its tag is gone makes sure the later dialog()
        // call finds a newly shown dialog, not this one.
        qr.dismiss();
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHILD_QR_CODE") == null);

        // The second child has no QR code, so the button only shows a toast.
        child(main, 1);
        assertEquals(main.getString(R.string.childQrCodeNotAvailable), toastAfter(main, R.id.btnDynamic4));

        child(main, 0);
        // With qrCodes removed from the service and no active network, the dialog still opens, so
        // it relies on what the first tap cached.
        service.data().remove("qrCodes");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.btnDynamic4).performClick();
        assertNotNull(dialog(main, "FRAGMENT_TAG_CHILD_QR_CODE"));
    }

    @Test
    public void centerLinkShowsOnlyWhileActiveAndOpensTheLink() {
        MainActivity main = secondPage();
        main.findViewById(R.id.btnDynamic7).performClick();
        Intent view = started(main);
        assertEquals(BuildConfig.BASE_URL + "files/parents-corner", view.getDataString());

        // With isLinkActive false, the reopened screen leaves the seventh label empty and its
        // button starts nothing.
        service.data().getAsJsonObject("appData").addProperty("isLinkActive", false);
        MainActivity inactive = secondPage();
        assertEquals("", inactive.dynamicMenuText7.getText().toString());
        inactive.findViewById(R.id.btnDynamic7).performClick();
        assertNull(shadowOf(inactive).getNextStartedActivity());
    }
}
