package com.raltazo.kids.schedule;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

/**
 * One schedule day: its dd/MM/yyyy date and that day's items. Serializable so it can be passed in
 * fragment arguments.
 */
public class ScheduleBean implements Bean, Serializable {
    @SerializedName("schedule_date")
    public String scheduleDate;
    @SerializedName("data")
    public ScheduleData data;
}
