/*
 * Reacts to a refreshed Firebase token by registering it with the server, but only when a provider
 * id is stored. If a different token was registered before, it first requests removal of the old
 * one and then registration of the new one; both calls are asynchronous and run in no fixed order.
 * On register success it passes the token to RegisterDevice to be recorded. Failures and
 * unregister results are ignored.
 */
package com.raltazo.kids.register;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.utils.StringUtils;

public class FcmIDListenerService extends FirebaseInstanceIdService implements RegistrationListener {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Messaging", "Refreshed token: " + refreshedToken);
        RegistrationUtils utils = new RegistrationUtils();
        utils.setRegistrationListener(this);
        PreferenceAccess preferenceAccess = new PreferenceAccess(this);
        String providerId = preferenceAccess.getProviderId();
        if (!StringUtils.isNullorEmpty(providerId)) {
            if (preferenceAccess.isRegistered() && !preferenceAccess.getRegID().equals(refreshedToken)) {
                utils.unRegisterDevice(preferenceAccess.getRegID(), providerId);
            }
            utils.registerDevice(refreshedToken, providerId);
        }
    }

    @Override
    public void onRegisterSuccess(String regId) {
        new RegisterDevice(this, new PreferenceAccess(this)).onRegisterSuccess(regId);
    }

    @Override
    public void onRegisterFail() {

    }

    @Override
    public void onUnregisterSuccess() {

    }

    @Override
    public void onUnregisterFail() {

    }
}
