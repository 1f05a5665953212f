/*
 * Wraps the app's default shared preferences with typed getters and setters for single settings
 * such as language, selected child, registration state, sponsor counters and center details. Plain
 * values are stored directly, while version info and center app data are stored as Gson JSON and
 * parsed back on read. Every setter opens its own editor and commits with apply, and getters fall
 * back to a fixed default, mostly an empty string, false or zero, when a key is missing. The same
 * store holds the JSON cache written by CachingPreferences, so clearPreferences also wipes that
 * cache.
 */
package com.raltazo.kids.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltazo.kids.beans.CenterAppData;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.update.VersionBean;
import com.raltazo.kids.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;

public class PreferenceAccess {
    private SharedPreferences preferences;
    /**
     * Some methods replace this instance with a new one before use, and setCenterAppProvidedLink
     * uses a local instance instead.
     */
    private Gson gson;


    public PreferenceAccess(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
    }

    /**
     * Removes one key of any value type; a key that is not present leaves the store unchanged.
     */
    public void clearPreference(String prefKey) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(prefKey);
        editor.apply();
    }

    /**
     * Every key except the five listed ones is removed, so those values outlive a reset. Removals
     * are only queued in the editor until apply, so marking keys while iterating getAll does not
     * change the map being walked.
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String prefKey = entry.getKey();
            if (!prefKey.equals("LANG") && !prefKey.equals("storeimages") &&
                    !prefKey.equals("language") && !prefKey.equals("PREF_VERSIONINFO")
                    && !prefKey.equals("PREF_UPDATE_ALERT"))
                editor.remove(prefKey);
        }
        editor.apply();
    }

    public Boolean getStoreImages() {
        return preferences.getBoolean("storeimages", ConstantStrings.DEFAULT_STORE_IMAGES);
    }

    public String getLang() {
        return preferences.getString("LANG", "");
    }

    public void setLang(String lang) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LANG", lang);
        editor.apply();
    }

    public String getProviderId() {
        return preferences.getString("PROVIDEDID", "");
    }

    public void setProviderId(String prodId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PROVIDEDID", prodId);
        editor.apply();
    }

    public Boolean getAttendance() {
        return preferences.getBoolean("ATTENDANCE", false);
    }

    public void setAttendance(Boolean attendance) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ATTENDANCE", attendance);
        editor.apply();
    }

    public String getPhoneNumber() {
        return preferences.getString("PHONENUMBER", "");
    }

    public void setPhoneNumber(String phno) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PHONENUMBER", phno);
        editor.apply();
    }

    public String getIPCamURL() {
        return preferences.getString("IPCAMURL", "");
    }

    public void setIPCamURL(String url) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IPCAMURL", url);
        editor.apply();
    }

    public void setCurrentChildID(String CurrentChildID) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CURRENTCHILDID", CurrentChildID);
        editor.apply();
    }

    public String getCurrentChildID() {
        return preferences.getString("CURRENTCHILDID", "");
    }

    public void setCurrentChildName(String CurrentChildName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CURRENTCHILDNAME", CurrentChildName);
        editor.apply();
    }

    public String getCurrentChildName() {
        return preferences.getString("CURRENTCHILDNAME", "");
    }

    /**
     * Stores a list position rather than an ID; the getter falls back to 0 when nothing was saved.
     */
    public void setCurrentChildSelected(int selectedPosition) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CURRENTCHILDSELECTED", selectedPosition);
        editor.apply();
    }

    public int getCurrentChildSelected() {
        return preferences.getInt("CURRENTCHILDSELECTED", 0);
    }

    public String getRegID() {
        return preferences.getString("PROPERTYREGID", "");
    }

    public void setRegID(String regid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PROPERTYREGID", regid);
        editor.apply();
    }

    public void setIsRegistered(boolean isRegister) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ISREGISTERED", isRegister);
        editor.apply();
    }

    public boolean isRegistered() {
        return preferences.getBoolean("ISREGISTERED", false);
    }

    public int getAppVersion() {
        return preferences.getInt("PROPERTYAPPVERSION", 0);
    }

    public void setAppVersion(int version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("PROPERTYAPPVERSION", version);
        editor.apply();
    }

    /**
     * The default comes from ConstantStrings, and this key is one of those kept by
     * clearPreferences.
     */
    public Boolean getUpdateAlertPreference() {
        return preferences.getBoolean("PREF_UPDATE_ALERT", ConstantStrings.DEFAULT_SHOWALERTS);
    }

    public void setUpdateAlertPreference(Boolean prefs) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("PREF_UPDATE_ALERT", prefs);
        editor.apply();
    }

    public void clearNewVersion() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("PREF_VERSIONINFO");
        editor.apply();
    }

    /**
     * Stores the bean as JSON under the key that getNewVersionInfo reads and clearNewVersion
     * removes.
     */
    public void setNewVersionInfo(VersionBean versionBean) {
        SharedPreferences.Editor editor = preferences.edit();
        gson = new Gson();
        editor.putString("PREF_VERSIONINFO", gson.toJson(versionBean));
        editor.apply();
    }

    /**
     * The contains check returns null without parsing when nothing has been saved; the TypeToken
     * yields the same type as VersionBean.class, since the type is not generic.
     */
    public VersionBean getNewVersionInfo() {
        if (preferences.contains("PREF_VERSIONINFO")) {
            gson = new Gson();
            String beanString = preferences.getString("PREF_VERSIONINFO", "");
            Type versionBean = new TypeToken<VersionBean>() {
            }.getType();
            return gson.fromJson(beanString, versionBean);
        } else
            return null;
    }

    /**
     * Defaults to 1 rather than 0 when no counter has been stored yet; setAdCounter overwrites it.
     */
    public int getAdCounter() {
        return preferences.getInt("SPONSOR_COUNTER", 1);
    }

    /**
     * Same pattern as getNewVersionInfo: null when the key is absent, otherwise the stored JSON
     * parsed into a CenterAppData.
     */
    public CenterAppData getAppCenterProvidedLink() {
        if (preferences.contains("PREF_APP_PROVIDED_LINK")) {
            gson = new Gson();
            String beanString = preferences.getString("PREF_APP_PROVIDED_LINK", "");
            Type centerAPPLink = new TypeToken<CenterAppData>() {
            }.getType();
            return gson.fromJson(beanString, centerAPPLink);
        } else
            return null;
    }

    /**
     * Turns a missing record or a null or empty landline into an empty string, so callers never
     * receive null.
     */
    public  String getCenterLandLine(){
        CenterAppData centerAppData = getAppCenterProvidedLink();
        if(centerAppData != null && !StringUtils.isNullorEmpty(centerAppData.centerLandLine))
            return centerAppData.centerLandLine;
        else
            return "";
    }

    /**
     * Overwrites the stored record whole; a null argument stores the JSON text null, which
     * getAppCenterProvidedLink parses back to null.
     */
    public void setCenterAppProvidedLink(CenterAppData centerAppData) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String beanString = gson.toJson(centerAppData);
        editor.putString("PREF_APP_PROVIDED_LINK", beanString);
        editor.apply();
    }

    public void setAdCounter(int AdCounter) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("SPONSOR_COUNTER", AdCounter);
        editor.apply();
    }

    public void setAdCount(int AdCount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("SPONSOR_COUNT", AdCount);
        editor.apply();
    }

    /**
     * Falls back to ConstantStrings.DEFAULT_SPONSOR_POP_COUNT; this count lives under a separate
     * key from the counter read by getAdCounter.
     */
    public int getAdCount() {
        return preferences.getInt("SPONSOR_COUNT", ConstantStrings.DEFAULT_SPONSOR_POP_COUNT);
    }

    /**
     * Generates a random UUID only when no ID is stored or the stored one is empty, so repeated
     * calls keep the first ID. clearPreferences removes this key, after which the next call
     * creates a new one.
     */
    public void setDeviceUniqueID() {
        if (!preferences.contains("PREF_DEVICE_UUID")
                || StringUtils.isNullorEmpty(getDeviceUniqueID())) {
            SharedPreferences.Editor editor = preferences.edit();
            UUID uuid = UUID.randomUUID();
            String randomUUIDString = uuid.toString();
            editor.putString("PREF_DEVICE_UUID", randomUUIDString);
            editor.apply();
        }
    }

    public String getDeviceUniqueID() {
        return preferences.getString("PREF_DEVICE_UUID", "");
    }

    public String getCenterID() {
        return preferences.getString("PREF_CENTER_ID", "");
    }

    public void setCenterID(String centerId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREF_CENTER_ID", centerId);
        editor.apply();
    }
}
