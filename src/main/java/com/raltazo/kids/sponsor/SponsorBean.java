/*
 * Holds the sponsor image and url that SponsorActivity shows; it does not read the other two
 * fields.
 */
package com.raltazo.kids.sponsor;

import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class SponsorBean implements Bean, Serializable {
    public String image;
    public String url;
    public Boolean active;
    public int countToShow;
}
