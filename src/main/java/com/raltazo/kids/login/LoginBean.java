/*
 * Holds the provider id and phone number entered on the login screen.
 */
package com.raltazo.kids.login;

import com.raltazo.kids.common.Bean;

import java.io.Serializable;

public class LoginBean  implements Bean, Serializable {

    public String providerId;
    public String phoneNumber;
}
