package com.raltazo.kids.main;

import com.raltazo.kids.common.Bean;

import java.io.Serializable;

/**
 * A child of the logged-in parent, as returned by the login call and cached under CACHECHILDREN.
 */
public class ChildBean implements Bean, Serializable {

    public int childid;
    public String childname;
    // Date of birth as "dd/MM/yyyy"
    public String childdob;
    public String className;
    public String childphoto;
}
