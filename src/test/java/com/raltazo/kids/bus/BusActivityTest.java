/*
 * Robolectric tests of the bus screen against the care service's shipped data. They cover the
 * map's markers and camera, the address line, the refresh button and timer, the no-bus case with
 * its location permission request, and switching children. setUp resets the data, logs in and
 * opens main, then waits until a center id is stored. open selects a child by its index in the
 * application's children list before building BusActivity. The tests change the bus entry in the
 * service data in place, so later requests return the new values.
 */
package com.raltazo.kids.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class BusActivityTest {

    /**
     * The first bus object of the service data; tests overwrite its lat property and later
     * requests then see the new value.
     */
    private JsonObject bus;
    private CustomApplication application;

    @Before
    public void setUp() {
        CareService service = TestEnv.service();
        bus = service.data().getAsJsonArray("buses").get(0).getAsJsonObject();
        // Main, where a new user lands, caches the center's name that titles its marker
        Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup();
        application = (CustomApplication) RuntimeEnvironment.getApplication();
        // idleUntil returns false after ten seconds with no center id stored, so setup stops here
        // instead of opening the bus screen without it.
        assertTrue(TestEnv.idleUntil(() -> !application.preferenceAccess.getCenterID().isEmpty()));
    }

    @After
    public void tearDown() {
        // LOCATION_REFRESH_TIMER is static, so a test that shortens it would carry the short
        // period into later tests in the same process without this reset to 30 seconds.
        BusActivity.LOCATION_REFRESH_TIMER = 30 * 1000;
    }

    private ActivityController<BusActivity> open(int child) {
        // Index, id and name are all stored before the activity is built. Child 0 has a bus in the
        // data and child 1 has none, as the tests below rely on.
        application.preferenceAccess.setCurrentChildSelected(child);
        application.preferenceAccess.setCurrentChildID(String.valueOf(application.childrenList.get(child).childid));
        application.preferenceAccess.setCurrentChildName(application.childrenList.get(child).childname);
        return Robolectric.buildActivity(BusActivity.class).setup();
    }

    private static GoogleMap map(BusActivity activity) {
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final locals. map[0] is still null if the callback has not run before the
        // return.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static String titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Titles keep the order the markers were added in, so comparing the joined string also
        // checks that the bus or user marker comes first.
        for (MarkerOptions marker : map.getMarkers())
            titles.add(marker.getTitle());
        return titles.toString();
    }

    private static boolean cameraAt(GoogleMap map, double latitude) {
        // Latitudes are compared within 1e-9, not with ==, since the camera target is a double
        // computed from the data.
        return Math.abs(map.getCameraPosition().target.latitude - latitude) < 1e-9;
    }

    @Test
    public void busChildShowsMarkersAndControlsMoveTheMap() {
        BusActivity activity = open(0).get();
        GoogleMap map = map(activity);
        // Both the three markers and the camera position depend on the service's answer, so the
        // test waits for both before reading them.
        assertTrue(TestEnv.idleUntil(() -> map.getMarkers().size() == 3 && cameraAt(map, 45.5160)));
        assertEquals("[Bus, Little Steps Care Center, Lina Haddad's house]", titles(map));
        // The address ends with today's date in dd/MM/yyyy and a time from the data, so the
        // expected text is built from LocalDate.now().
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Boulevard Saint-Laurent - " + today + " 07:45", ((TextView) activity.findViewById(R.id.tvbusaddress)).getText().toString());

        // Toggling traffic and the locate button act on the map at once, without a request, so
        // these checks need no idling.
        activity.findViewById(R.id.btnToggleTraffic).performClick();
        assertTrue(map.isTrafficEnabled());
        activity.findViewById(R.id.btnlocate).performClick();
        assertTrue(cameraAt(map, 45.5089));

        // Changing lat in the data and then refreshing checks that refresh asks the service again
        // and moves both the camera and marker 0, the bus, to 45.52.
        bus.addProperty("lat", "45.5200");
        activity.findViewById(R.id.imgrefresh).performClick();
        assertTrue(TestEnv.idleUntil(() -> cameraAt(map, 45.5200)));
        assertEquals(45.52, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void timerAsksAgainOnlyWhileInFront() {
        // At 200 ms, idleUntil, which polls every 20 ms, sees several timer rounds within its ten
        // seconds; tearDown restores the period.
        BusActivity.LOCATION_REFRESH_TIMER = 200;
        ActivityController<BusActivity> controller = open(0);
        GoogleMap map = map(controller.get());
        assertTrue(TestEnv.idleUntil(() -> cameraAt(map, 45.5160)));
        bus.addProperty("lat", "45.5200");
        assertTrue(TestEnv.idleUntil(() -> cameraAt(map, 45.5200)));

        // After pause, the timer field is null. The wait for 45.53 is expected to time out and its
        // result is ignored, then the camera must still be at 45.52.
        controller.pause();
        assertNull(controller.get().timer);
        bus.addProperty("lat", "45.5300");
        TestEnv.idleUntil(() -> cameraAt(map, 45.5300));
        assertTrue(cameraAt(map, 45.5200));
    }

    @Test
    public void noBusShowsUserMarkerOrAsksPermissionOnce() {
        // Child 1 has no bus, so the address shows no_bus and the screen asks for fine location
        // instead.
        BusActivity activity = open(1).get();
        GoogleMap map = map(activity);
        TextView address = activity.findViewById(R.id.tvbusaddress);
        assertTrue(TestEnv.idleUntil(() -> address.getText().toString().equals(activity.getString(R.string.no_bus))));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission, enabling GPS and setting a last known fix let the next refresh
        // put a "You are here" marker at latitude 45.53.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5300);
        here.setLongitude(-73.6000);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.findViewById(R.id.imgrefresh).performClick();
        assertTrue(TestEnv.idleUntil(() -> titles(map).equals("[You are here, Little Steps Care Center, Omar Haddad's house]")));
        assertEquals(45.53, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        // assertSame finds the same request object as before the refresh, so no second permission
        // request was made once it was granted.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void anEmptyBusListIsNoBus() throws Exception {
        // Every bus call is answered with status 200 and an empty JSON array until the try block
        // closes the override.
        try (AutoCloseable empty = TestEnv.answer("bus", 200, "[]")) {
            BusActivity activity = open(0).get();
            TextView address = activity.findViewById(R.id.tvbusaddress);
            assertTrue(TestEnv.idleUntil(() -> address.getText().toString().equals(activity.getString(R.string.no_bus))));
        }
    }

    @Test
    public void switchingChildRedrawsForThatChild() {
        BusActivity activity = open(0).get();
        GoogleMap map = map(activity);
        // Waiting for three markers confirms the first child's bus is drawn before switching.
        assertTrue(TestEnv.idleUntil(() -> map.getMarkers().size() == 3));

        ((ViewPager) activity.findViewById(R.id.topbar)).setCurrentItem(1);
        // Paging the top bar to item 1 selects the second child, whose map has no bus marker, only
        // the center and the house.
        assertTrue(TestEnv.idleUntil(() -> titles(map).equals("[Little Steps Care Center, Omar Haddad's house]")));
        assertEquals(activity.getString(R.string.no_bus), ((TextView) activity.findViewById(R.id.tvbusaddress)).getText().toString());
        // The permission request comes from redrawing for the second child, since the first
        // child's screen had a bus.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }
}
