/*
 * Gson-mapped bean holding an input type's numeric id and its description text.
 */
package com.raltazo.kids.beans;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class CenterInputType implements Bean, Serializable{
    @SerializedName("inputTypeID")
    public int inputTypeID;

    @SerializedName("inputTypeDesc")
    public String inputTypeDesc;

}
