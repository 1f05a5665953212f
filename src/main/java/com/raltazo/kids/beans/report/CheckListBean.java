package com.raltazo.kids.beans.report;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * A titled check list; listIdentifier 1 or 2 picks its place on the report page.
 */
public class CheckListBean implements Bean, Serializable {
    @SerializedName("list_identifier")
    public int listIdentifier;
    @SerializedName("list_title")
    public String listTitle;
    @SerializedName("list_groups")
    public List<CheckListGroup> listGroups;
}
