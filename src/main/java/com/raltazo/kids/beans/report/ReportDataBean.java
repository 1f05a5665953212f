/*
 * Gson fills one report from the JSON keys named in the SerializedName annotations; a key missing
 * from the JSON leaves its field at the Java default, 0 for numbers and null for text and the
 * nested lists.
 */
package com.raltazo.kids.beans.report;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

/**
 * One day's report. Every number is -1 when the center gave no value; levels index the
 * ReportUtils drawable lists.
 */
public class ReportDataBean implements Bean, Serializable {
    @SerializedName("report_date")
    public String reportDate;
    @SerializedName("pee")
    public int pee;
    @SerializedName("poop")
    public int poop;
    @SerializedName("sleep")
    public int sleep;
    @SerializedName("notes")
    public String notes;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("breakfast_food")
    public int breakfastFood;
    @SerializedName("lunch_food")
    public int lunchFood;
    @SerializedName("snack_food")
    public int snackFood;
    @SerializedName("morning_mood")
    public int morningMood;
    @SerializedName("noon_mood")
    public int noonMood;
    @SerializedName("afternoon_mood")
    public int afternoonMood;
    @SerializedName("water")
    public int water;
    @SerializedName("milk")
    public int milk;
    /**
     * Holds this report's nested check and number lists; it stays null when the JSON has no
     * report_lists key.
     */
    @SerializedName("report_lists")
    public ReportListsData reportListsData;
}
