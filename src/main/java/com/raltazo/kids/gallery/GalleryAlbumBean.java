/*
 * Holds one album as parsed by Gson, with each field filled from the JSON key named in its
 * SerializedName. Every value is kept as a string, including the id and the photo count.
 */
package com.raltazo.kids.gallery;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class GalleryAlbumBean implements Bean, Serializable {

    @SerializedName("album_id")
    public String albumId;

    @SerializedName("album_name")
    public String title;

    @SerializedName("album_description")
    public String description;

    @SerializedName("cover_photo")
    public String coverPhoto;

    @SerializedName("last_updated")
    public String lastUpdate;

    @SerializedName("PhotoCount")
    public String photoCounts;

    @SerializedName("album_date")
    public String date;
}
