/*
 * One menu entry as read by Gson; the description comes from the JSON key item_line, and times
 * stay as the server's strings.
 */
package com.raltazo.kids.menu;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

class MenuItemBean implements Bean ,Serializable {

    @SerializedName("title")
    public String  title ;

    @SerializedName("start_time")
    public String  startTime ;

    @SerializedName("end_time")
    public String  endTime ;

    @SerializedName("item_photo")
    public String  itemPhoto ;

    @SerializedName("item_line")
    public String  description ;
}
