/*
 * Gson-mapped pair of optional locations, one for the center and one for the child's house; the
 * map skips either one when it is null.
 */
package com.raltazo.kids.bus;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class ChildCenterHouseLocationBean implements Bean, Serializable {

    @SerializedName("center_location")
    LocationBean centerLocation;

    @SerializedName("house_location")
    LocationBean houseLocation;

}
