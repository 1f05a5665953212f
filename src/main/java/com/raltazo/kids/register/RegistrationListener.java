/*
 * Callbacks through which RegistrationUtils reports register and unregister outcomes.
 */
package com.raltazo.kids.register;

public interface RegistrationListener {

    void onRegisterSuccess(String regId);

    void onRegisterFail();

    void onUnregisterSuccess();

    void onUnregisterFail();

}
