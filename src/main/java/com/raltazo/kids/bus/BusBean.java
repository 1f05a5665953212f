/*
 * Gson-mapped bus position: X holds the "lat" string and Y the "lng" string, parsed to doubles by
 * the map, plus a timestamp and an address.
 */
package com.raltazo.kids.bus;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class BusBean implements Bean, Serializable {
    @SerializedName("lat")
    public String X;

    @SerializedName("lng")
    public String Y;

    @SerializedName("TimeStamp")
    public String TimeStamp;

    @SerializedName("Address")
    public String address;


}
