/*
 * One counted entry of a number-list group; its value arrives as a string and stays a string, not
 * a number.
 */
package com.raltazo.kids.beans.report;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class NumberListGroupItem implements Bean, Serializable {
    @SerializedName("item_title")
    public String itemTitle;
    @SerializedName("item_value")
    public String itemValue;
}
