// Stand-in for Google Maps' OnMapReadyCallback (map renderer not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
