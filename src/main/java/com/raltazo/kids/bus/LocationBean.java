/*
 * Package-private, Gson-mapped point with boxed latitude and longitude read by the bus map, plus a
 * text describing the location.
 */
package com.raltazo.kids.bus;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

class LocationBean implements Bean, Serializable {

    @SerializedName("location_lat")
    Double latitude;

    @SerializedName("location_lng")
    Double longitude;

    @SerializedName("location_text")
    public String locationText;
}
