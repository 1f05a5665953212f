/*
 * Shows a bus's last reported position on a Google map, together with markers for the child's
 * center and house. onCreate fetches the center and house locations when a provider id is saved,
 * and onResume asks for the map. onMapReady draws the cached markers and starts a timer that polls
 * the bus position on the main thread until onPause cancels it. placeMarkers clears the map and
 * redraws from the shared fields busLocBean, userLocation and centerChildLocBean. When a poll
 * returns no bus and none is on the map yet, the user's own GPS position is marked instead.
 */
package com.raltazo.kids.bus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.GPSTracker;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;
import com.raltazo.kids.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusActivity extends TopBarActivity implements OnMapReadyCallback {
    private Context context = this;
    /**
     * Set once a runtime permission request has been made, so checkUserLocation asks at most once
     * per activity instance.
     */
    Boolean requestedPermission = false;
    /**
     * Last bus position shown. Null means no bus is on the map, so placeMarkers draws the user
     * marker and failed polls fall back to GPS.
     */
    private BusBean busLocBean;
    private ChildCenterHouseLocationBean centerChildLocBean;

    private String centerName;

    private GoogleMap mMap;
    /**
     * Delay before the first poll and the interval between polls, in milliseconds: 1 s and 30 s.
     */
    static int LOCATION_INITIAL_REQUEST_TIMER = 1 * 1000;
    static int LOCATION_REFRESH_TIMER = 30 * 1000;
    Timer timer;
    Location userLocation;
    /**
     * Stays false until a placeMarkers call gets past the null-map check; the camera jumps to the
     * center only during that first call.
     */
    private boolean isMarkersFirstAdded = false;
    /**
     * Lowest zoom used when the camera moves to the bus or the center; a user who has zoomed in
     * further keeps the higher zoom.
     */
    private int focusedZoom = 14;

    private ToggleButton btnTraffic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMainBtn();
        setCustomTitle(R.string.title_activity_bus);

        // The location request needs a provider id; without one, center and house markers come
        // only from onMapReady's cache read.
        String providerID = application.preferenceAccess.getProviderId();
        if (!StringUtils.isNullorEmpty(providerID))
            getChildCenterHouseLocation();

        centerName = GeneralUtils.getSavedCenterName(application.cachingPreferences, application.preferenceAccess);

        findViewById(R.id.btnlocate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCenterLoc();

            }
        });


        findViewById(R.id.imgrefresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // forceUpdate true makes even an unchanged position replace busLocBean and redraw
                // the markers.
                getCurrentLocation(true);

            }
        });

        btnTraffic = (ToggleButton) findViewById(R.id.btnToggleTraffic);
        btnTraffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleTrafficLayer(isChecked);
            }
        });


    }

    private void getChildCenterHouseLocation() {
        String providerID = application.preferenceAccess.getProviderId();
        final String childID = application.preferenceAccess.getCurrentChildID();

        HttpUtils http = retrofit.create(HttpUtils.class);
        Call<ChildCenterHouseLocationBean> call = http.getCenterHouseLocation(childID, providerID);

        // A successful answer is stored in the per-child cache. Success, error status and failure
        // all reload from that cache afterwards, so a failed request still shows the last cached
        // locations.
        call.enqueue(new Callback<ChildCenterHouseLocationBean>() {
            @Override
            public void onResponse(Response<ChildCenterHouseLocationBean> response) {
                if (response.isSuccess()) {
                    application.cachingPreferences.storeChildCenterHomeLocation(response.body(), childID);
                }
                setChildCenterHouseLocation(childID);
            }

            @Override
            public void onFailure(Throwable t) {
                setChildCenterHouseLocation(childID);
            }
        });
    }

    private void setChildCenterHouseLocation(String childID) {
        centerChildLocBean = application.cachingPreferences.loadChildCenterHouseLocation(childID);
        placeMarkers();
    }


    public void getCurrentLocation(final boolean forceUpdate) {

        String providerId = application.preferenceAccess.getProviderId();
        String lang = application.preferenceAccess.getLang();
        // The bus is looked up by the current child's id.
        String busId = String.valueOf(application.preferenceAccess.getCurrentChildID());
        HttpUtils httpUtils = retrofit.create(HttpUtils.class);
        Call<BusBean[]> call = httpUtils.GetBus(busId, providerId, lang);
        call.enqueue(new Callback<BusBean[]>() {
            @Override
            public void onResponse(Response<BusBean[]> response) {
                int statusCode = response.code();
                if (response.isSuccess()) {
                    // An empty array or a null first element counts as no bus.
                    if (statusCode == HttpURLConnection.HTTP_OK && response.body().length > 0 && response.body()[0] != null) {
                        // The else branch is reached only when busLocBean is non-null, since
                        // isLocationNew returns true for a null busLocBean; there only the
                        // timestamp text changes and the map is left as it is.
                        if (isLocationNew(response.body()[0]) || forceUpdate) {
                            busLocBean = response.body()[0];
                            setBusData();
                        } else {
                            busLocBean.TimeStamp = response.body()[0].TimeStamp;
                            updateAddressAndTimestamp();
                        }
                    } else {
                        // No bus in the answer falls back to the user's own position only while no
                        // bus has been shown; a bus already on the map stays.
                        if (busLocBean == null)
                            checkUserLocation();
                    }
                } else {
                    if (busLocBean == null)
                        checkUserLocation();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                if (busLocBean == null)
                    checkUserLocation();

            }
        });
    }

    /**
     * Clearing busLocBean makes placeMarkers draw the user marker instead of a bus.
     */
    private void checkUserLocation() {
        busLocBean = null;
        GPSTracker gps = new GPSTracker(context);
        // Needs both a granted permission and a usable provider; otherwise permission is asked for
        // once and only the center and house markers are redrawn.
        if (GeneralUtils.checkLocationPermission(this) && gps.canGetLocation()) {
            Location location = gps.getLocation();
            // A null fix leaves userLocation unchanged, so an earlier user marker is still drawn.
            if (location == null) {
                Log.d("BusActivity", "location: null");
                TextView txtAddress = (TextView) findViewById(R.id.tvbusaddress);
                txtAddress.setText(getApplicationContext().getString(R.string.no_bus));
                gps.stopUsingGPS();
                placeMarkers();
                return;
            }
            Log.d("BusActivity", "location: " + location.getLatitude() + ", " + location.getLongitude());

            userLocation = location;
            placeMarkers();
            TextView txtAddress = (TextView) findViewById(R.id.tvbusaddress);
            txtAddress.setText(getApplicationContext().getString(R.string.no_bus));
            return;
        } else {
            if (!requestedPermission) {
                checkLocationPermission();
            }
            Log.d("BusActivity", "Cannot Get Location");
            TextView txtAddress = (TextView) findViewById(R.id.tvbusaddress);
            txtAddress.setText(getApplicationContext().getString(R.string.no_bus));
            gps.stopUsingGPS();
            placeMarkers();
            return;
        }
    }

    private void setBusData() {
        updateAddressAndTimestamp();
        placeMarkers();
    }

    private void updateAddressAndTimestamp() {
        TextView txtAddress = (TextView) findViewById(R.id.tvbusaddress);
        if (busLocBean != null) {
            // Address A and timestamp T show as "A - T"; with a null or empty address only T
            // shows.
            txtAddress.setText(!StringUtils.isNullorEmpty(busLocBean.address) ? busLocBean.address + " - " + busLocBean.TimeStamp : busLocBean.TimeStamp);
        } else {
            txtAddress.setText("");
        }
    }

    /**
     * Redraws from scratch: clear, then the bus or user marker, then the center and house markers.
     */
    private void placeMarkers() {
        // Calls made before onMapReady do nothing; onMapReady redraws once the map exists.
        if (mMap == null)
            return;
        mMap.clear();

        if (busLocBean != null) {
            // X holds the latitude string and Y the longitude string, parsed here.
            LatLng busLatLng = new LatLng(Double.parseDouble(busLocBean.X), Double.parseDouble(busLocBean.Y));
            mMap.addMarker(new MarkerOptions().position(busLatLng).title(getString(R.string.busMarker)).icon(BitmapDescriptorFactory.fromResource(R.drawable.currentlocation)));
            if (mMap != null) {
                // Zoom rule: at zoom 12 the camera recentres on the bus at 14; at 16 it recentres
                // and keeps 16.
                float currentZoom = mMap.getCameraPosition().zoom;
                if (currentZoom <= focusedZoom)
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(busLatLng, focusedZoom));
                else
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(busLatLng, currentZoom));
            }
        } else {
            if (userLocation != null) {
                LatLng usrLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                mMap.addMarker(new MarkerOptions().title(getString(R.string.userLocationMarker)).position(usrLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.no_info)));
            }
        }

        LatLng centerLatLng = null;
        if (centerChildLocBean != null) {
            if (centerChildLocBean.centerLocation != null) {
                // The saved center name titles the center marker, with the generic string used
                // when the name is empty.
                String centerTitle = !StringUtils.isNullorEmpty(centerName) ? centerName : getString(R.string.centerMarker);
                centerLatLng = new LatLng(centerChildLocBean.centerLocation.latitude, centerChildLocBean.centerLocation.longitude);
                mMap.addMarker(new MarkerOptions().position(centerLatLng).title(centerTitle).icon(BitmapDescriptorFactory.fromResource(R.drawable.center_marker)));
            }

            if (centerChildLocBean.houseLocation != null) {
                // The house title is the format string filled with the current child's name.
                String title = String.format(getString(R.string.houseMarker), application.preferenceAccess.getCurrentChildName());
                LatLng houseLatLng = new LatLng(centerChildLocBean.houseLocation.latitude, centerChildLocBean.houseLocation.longitude);
                mMap.addMarker(new MarkerOptions().position(houseLatLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.house_marker)));
            }

            // Moves to the center only when no bus is shown and this is the first drawing, so
            // later polls do not pull the view back.
            if (busLocBean == null && centerLatLng != null && !isMarkersFirstAdded) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, focusedZoom));
            }
        }
        // Set whether or not any marker was drawn.
        isMarkersFirstAdded = true;

    }

    private void showCenterLoc() {
        if (mMap != null) {
            // Uses the same zoom rule as the bus marker; does nothing until both the map and a
            // center location exist.
            if (centerChildLocBean != null && centerChildLocBean.centerLocation != null) {
                LatLng centerLatLng = new LatLng(centerChildLocBean.centerLocation.latitude, centerChildLocBean.centerLocation.longitude);
                float currentZoom = mMap.getCameraPosition().zoom;
                if (currentZoom <= focusedZoom)
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, focusedZoom));
                else
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, currentZoom));
            }
        }
    }

    /* start Map Code */
    private void setUpMap() {
        // The first resume asks for the map asynchronously, and onMapReady then starts the timer.
        // Later resumes already hold the map and restart the timer that onPause cancelled.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        } else {
            initializeLocationTimer();
        }
    }

    /* end Map Code */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        String childID = application.preferenceAccess.getCurrentChildID();
        // Draws the cached center and house markers at once, before any network answer.
        setChildCenterHouseLocation(childID);

        // The traffic toggle becomes visible only once there is a map to apply it to.
        btnTraffic.setVisibility(View.VISIBLE);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The built-in my-location layer is turned off; the user's position is drawn as its own
        // marker instead.
        if (GeneralUtils.checkLocationPermission(this))
            mMap.setMyLocationEnabled(false);

        initializeLocationTimer();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.bus_activity);
    }

    @Override
    protected void onChildChanged() {
        // All per-child state is reset so the next drawing holds only the new child's data; then
        // both locations are fetched again, with a forced bus update.
        if (mMap != null)
            mMap.clear();
        centerChildLocBean = null;
        busLocBean = null;
        getChildCenterHouseLocation();
        getCurrentLocation(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while paused. Nulling the field leaves no reference to the cancelled
        // timer, and the next start creates a new one because a cancelled Timer cannot be
        // rescheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    protected void checkLocationPermission() {
        // Runtime permissions exist from API 23 on; below that nothing is requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The toast shows when the rationale flag is false, which is the case on the first
                // request and after a permanent denial.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(BusActivity.this, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                }
                requestedPermission = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ConstantStrings.REQUEST_LOCATION_ASK_PERMISSIONS);
            }
        }
    }

    private void initializeLocationTimer() {
        // The Handler is created on the calling main thread. Timer ticks run on a background
        // thread and are posted here, so network calls and view updates start on the main thread.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // An exception in one tick is logged, and later ticks keep running.
                        try {
                            getCurrentLocation(false);
                        } catch (Exception e) {
                            Log.d("BusActivity", "Error in timer get location task");
                        }
                    }
                });
            }
        };

        // First poll 1 s after the timer starts, then one poll every 30 s.
        timer.schedule(doAsynchronousTask, LOCATION_INITIAL_REQUEST_TIMER, LOCATION_REFRESH_TIMER);
    }

    private boolean isLocationNew(BusBean busBean) {
        if (busBean == null)
            return false;
        // Coordinates are compared as strings, so "1.50" and "1.5" count as different positions
        // and cause a redraw.
        if (busLocBean == null || !busLocBean.X.equals(busBean.X) || !busLocBean.Y.equals(busBean.Y))
            return true;

        return false;
    }

    private void toggleTrafficLayer(boolean isChecked) {
        // Without a map the toggle is reset to unchecked, so it never shows a traffic state the
        // map does not have.
        if (mMap != null)
            mMap.setTrafficEnabled(isChecked);
        else
            btnTraffic.setChecked(false);
    }


}
