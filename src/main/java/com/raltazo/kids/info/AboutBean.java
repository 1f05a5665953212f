/*
 * Gson model of one about entry: each annotation names the JSON key that fills its field, and
 * AboutActivity reads only text and logo.
 */
package com.raltazo.kids.info;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class AboutBean implements Bean, Serializable {

    @SerializedName("Name")
    public String name;

    @SerializedName("Website")
    public String url;

    @SerializedName("about_icare_logo")
    public String logo;

    @SerializedName("about_icare_Description")
    public String text;

}
