package com.raltazo.kids.notifications;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;
import com.raltazo.kids.common.ConstantStrings;

import java.io.Serializable;

/**
 * Gson fills the fields from the JSON keys named below. Serializable lets a whole list travel as
 * an Intent extra to NotificationActivity.
 */
public class MainNotificationBean implements Serializable, Bean {
    @SerializedName("status_id")
    public int nID;

    @SerializedName("status_date")
    public String nDate = "";

    @SerializedName("status_time")
    public String nTime = "";

    @SerializedName("status_logo")
    public String nImage = "";

    @SerializedName("status_message")
    public String nBody;

    @SerializedName("status_message_formatted")
    public String nBodyFormatted;

    @SerializedName("status_photo")
    public String nPhoto;

    /**
     * The IDs of this group are unique amongst all the groups.
     * The groups' IDs are the {@link com.raltazo.kids.common.ConstantStrings.DateGroupTypes DateGroupTypes}.
     * <b>Should not be ever set to <code>0</code> as this the default value for an undefined group.</b>
     */
    @ConstantStrings.DateGroupTypes
    public int groupID;

    /**
     * Transient, so neither Gson nor Java serialization carries it. After the list passes through
     * an Intent this reads 0.
     */
    public transient int typefaceRes;

    /**
     * Builds the extra "view more" row. groupID stays 0, and nDate and nTime stay empty, so the
     * time shows as "".
     */
    MainNotificationBean(String bodyMsg) {
        nBody = bodyMsg;
        typefaceRes = 2;
    }
}
