package com.raltazo.kids.gallery;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

/**
 * One photo of an album. Serializable so a pager page can keep it in its arguments.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class GalleryPhotoBean implements Bean, Serializable {

    @SerializedName("big_photo")
    public String bigPhoto;

    // Day the photo was taken, as "dd/MM/yyyy"
    @SerializedName("photo_date")
    public String date;

    @SerializedName("photo_description")
    public String description;

    /**
     * Two beans are the same photo when they have the same image URL, so a page loaded twice adds
     * nothing to the list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GalleryPhotoBean)) return false;
        GalleryPhotoBean other = (GalleryPhotoBean) o;
        return bigPhoto != null ? bigPhoto.equals(other.bigPhoto) : other.bigPhoto == null;
    }

    @Override
    public int hashCode() {
        return bigPhoto != null ? bigPhoto.hashCode() : 0;
    }
}
