/*
 * Wraps the list of schedule items read from the JSON field named data, and is serialisable.
 */
package com.raltazo.kids.schedule;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;
import java.util.List;

class ScheduleData implements Bean, Serializable {
    @SerializedName("data")
    public List<ScheduleItemBean> data;
}
