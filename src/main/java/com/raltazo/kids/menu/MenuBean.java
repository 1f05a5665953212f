package com.raltazo.kids.menu;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

/**
 * One food menu day: its dd/MM/yyyy date and that day's items.
 */
public class MenuBean implements Bean, Serializable {

    @SerializedName("menu_date")
    public String menuDate;

    @SerializedName("menu_data")
    public MenuData menuData;
}
