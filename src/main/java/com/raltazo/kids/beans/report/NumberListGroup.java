/*
 * Gson fills one titled group of a number list, each entry a NumberListGroupItem read from the
 * group_items array.
 */
package com.raltazo.kids.beans.report;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;
import java.util.List;

public class NumberListGroup implements Bean, Serializable {
    @SerializedName("group_title")
    public String groupTitle;
    @SerializedName("group_items")
    public List<NumberListGroupItem> groupItems;
}
