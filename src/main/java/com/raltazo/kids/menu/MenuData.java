/*
 * Holds the list of menu items that Gson reads from the JSON key data.
 */
package com.raltazo.kids.menu;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;
import java.util.List;

public class MenuData implements Bean ,  Serializable{

    @SerializedName("data")
    public List<MenuItemBean> data ;
}
