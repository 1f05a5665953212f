/*
 * Registers the current Firebase token with the server for the stored provider id and records the
 * result in PreferenceAccess. doRegisterDevice decides what to do. A device not yet registered
 * registers; a registered one with a changed token unregisters the old token and registers the new
 * one; an unchanged token does nothing. RegistrationUtils reports back through the listener
 * methods, where success stores the token and the app version code.
 */
package com.raltazo.kids.register;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.utils.AppInfoUtils;

public class RegisterDevice implements RegistrationListener {

    private Context context;
    private PreferenceAccess prefAccess;
    private RegistrationUtils registrationUtils;

    public RegisterDevice(Context context, PreferenceAccess prefAccess) {
        this.context = context;
        this.prefAccess = prefAccess;
        registrationUtils = new RegistrationUtils();
        registrationUtils.setRegistrationListener(this);
    }

    public void register() {
        String regID = FirebaseInstanceId.getInstance().getToken();
        doRegisterDevice(regID);
    }

    private void doRegisterDevice(final String regID) {
        String providerId = prefAccess.getProviderId();
        if (!prefAccess.isRegistered()) {
            registrationUtils.registerDevice(regID, providerId);
        } else {
            // Compares the stored token with the current one; equal tokens need no server call.
            if (!prefAccess.getRegID().equals(regID)) {
                registrationUtils.unRegisterDevice(prefAccess.getRegID(), providerId);
                registrationUtils.registerDevice(regID, providerId);
            }
        }
    }

    private void storeRegistrationId(final Context context, String regID) {
        String versionCode = new AppInfoUtils(context).getVersionCode();
        // Integer.parseInt throws NumberFormatException if the version code string is not numeric.
        int appVersion = Integer.parseInt(versionCode);
        prefAccess.setAppVersion(appVersion);
        prefAccess.setRegID(regID);
    }

    @Override
    public void onRegisterSuccess(String regId) {
        prefAccess.setIsRegistered(true);
        storeRegistrationId(context, regId);
    }

    @Override
    public void onRegisterFail() {
        // Clearing the registered flag makes the next register call try a fresh registration.
        prefAccess.setIsRegistered(false);
    }

    @Override
    public void onUnregisterSuccess() {

    }

    @Override
    public void onUnregisterFail() {

    }
}
