/*
 * Holds update info parsed from JSON by Gson, with each field mapped to its JSON key. newFeatures
 * is package-private, so only code in this package can read it.
 */
package com.raltazo.kids.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionBean implements Serializable {
    @SerializedName("shouldUpdate")
    public boolean shouldUpdate;
    @SerializedName("version")
    public String appVersion;
    @SerializedName("minimumOSversion")
    public String minSDK;
    @SerializedName("whatsnew")
    String newFeatures;
}
