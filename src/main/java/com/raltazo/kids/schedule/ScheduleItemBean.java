/*
 * Maps one schedule item's JSON fields to a title, start time, end time and description; the
 * adapter shows all of them except the description.
 */
package com.raltazo.kids.schedule;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

class ScheduleItemBean implements Serializable, Bean {
    @SerializedName("item_title")
    public String title;
    @SerializedName("item_start_time")
    public String startTime;
    @SerializedName("item_end_time")
    public String endTime;
    @SerializedName("item_description")
    public String description;
}
