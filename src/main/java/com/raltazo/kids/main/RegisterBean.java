package com.raltazo.kids.main;

import com.raltazo.kids.common.Bean;

/**
 * Body of the device registration call: the push token of this device.
 */
public class RegisterBean implements Bean {

    public String deviceId;
}
