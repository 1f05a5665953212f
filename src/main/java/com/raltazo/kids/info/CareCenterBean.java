/*
 * Gson model of one care center, where each annotation names the JSON key that fills its field.
 * CenterInfoActivity displays every field except centerID, and turns mobile and landLine into
 * phone links.
 */
package com.raltazo.kids.info;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class CareCenterBean implements Bean, Serializable  {

    @SerializedName("center_id")
    public String centerID;

    @SerializedName("center_name")
    public String name;

    @SerializedName("center_website")
    public String url;

    @SerializedName("center_photo")
    public String logo;

    @SerializedName("center_description")
    public String text;

    @SerializedName("center_email")
    public String email;

    @SerializedName("center_mobile")
    public String mobile;

    @SerializedName("center_land_line")
    public String landLine;
}
