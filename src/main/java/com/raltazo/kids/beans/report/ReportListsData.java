package com.raltazo.kids.beans.report;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The check lists and number lists that come with one report.
 */
public class ReportListsData implements Bean, Serializable {
    @SerializedName("check_lists")
    public List<CheckListBean> checkLists;
    @SerializedName("number_lists")
    public List<NumberListBean> numberLists;
}
