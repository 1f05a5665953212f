/*
 * Gson-mapped bean carrying a child's id and name, plus two QR code strings read from the image
 * key and the code key.
 */
package com.raltazo.kids.beans;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class ChildQRCode implements Bean, Serializable {

    @SerializedName("child_id")
    public int childID;

    @SerializedName("child_name")
    public String childName;

    @SerializedName("child_qr_code_image")
    public String qrCodeImage;

    @SerializedName("child_qr_code")
    public String qrCodeValue;

}
