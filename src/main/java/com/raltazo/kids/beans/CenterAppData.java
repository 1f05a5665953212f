package com.raltazo.kids.beans;

import com.raltazo.kids.common.Bean;

import java.io.Serializable;

/**
 * The center's app settings: the link shown on the main screen's second page (only while
 * isLinkActive) and the landline the call button dials.
 */
public class CenterAppData implements Bean, Serializable {

    public String providedLink;

    public boolean isLinkActive;

    public String centerLandLine;
}
