/*
 * One message as Gson reads it; is_parent marks messages the parent sent.
 */
package com.raltazo.kids.msgs;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class MsgBean implements Bean ,Serializable {

    @SerializedName("message_body")
    public String message_body;

    @SerializedName("msgdatetime")
    public String msgdatetime;

    @SerializedName("is_parent")
    public boolean is_parent;

    /**
     * No SerializedName, so Gson uses the field name type.
     */
    public String type;

}
