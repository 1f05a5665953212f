/*
 * Gathers app and device details for support reports. Version name and code come from the
 * PackageManager and are logged and replaced by "" on failure. The device id is an MD5 hex digest
 * of several hardware and system identifiers joined together. buildReportBody combines all of
 * these into an HTML body with a placeholder for the problem text.
 */
package com.raltazo.kids.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {
    private static final String TAG = AppInfoUtils.class.getSimpleName();
    private Context context;

    public AppInfoUtils(Context context) {
        this.context = context;
    }

    /**
     * If the version code is "" because lookup failed, parseInt throws, and the raw template with
     * its %s and %d is returned. Version "1.2" with code "34" gives "ICare v1.2 (b34)".
     */
    public String getVersionString() {
        String versionFormat = "ICare v%s (b%d)";

        try {
            String version = getVersionName();
            int build = Integer.parseInt(getVersionCode());

            versionFormat = String.format(versionFormat, version, build);
        } catch (Exception e) {
            LogWrapper.e(TAG, "Error Reason:", e);
        }

        return versionFormat;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogWrapper.e(TAG, "Error Reason:", e);
        }
        return "";
    }

    public String getVersionCode() {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            LogWrapper.e(TAG, "Error Reason:", e);
        }
        return "";
    }

    @SuppressLint("DefaultLocale")
    public String getUniqueDeviceId() {

        String IMEI = "";
        try {
            // A failed lookup or a null result leaves an empty string, and the same holds for each
            // identifier below. The concatenation therefore never contains the text "null".
            IMEI = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        if (IMEI == null) {
            IMEI = "";
        }

        String BUILDS = "";
        try {
            // This gives "35" followed by 13 digits, each the last digit of a Build field's
            // length. A MODEL of length 7 adds '7', and a length of 12 adds '2'. If any field
            // access throws, BUILDS stays "".
            BUILDS = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        } catch (Exception e) {
        }

        String ANDROID_ID = "";
        try {
            ANDROID_ID = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (ANDROID_ID == null) {
            ANDROID_ID = "";
        }

        String MAC_ID = "";
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            MAC_ID = manager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        ;
        if (MAC_ID == null) {
            MAC_ID = "";
        }

        String BT_MAC_ID = "";
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BT_MAC_ID = mBluetoothAdapter.getAddress();
        } catch (Exception e) {
        }
        ;
        if (BT_MAC_ID == null) {
            BT_MAC_ID = "";
        }

        // Identifiers that could not be read add nothing, so the digest changes with whichever
        // sources are available on the device.
        String DEVICE_ID = IMEI + BUILDS + ANDROID_ID + MAC_ID + BT_MAC_ID;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogWrapper.e(TAG, "Error Reason:", e);
        }
        digest.update(DEVICE_ID.getBytes(), 0, DEVICE_ID.length());
        byte[] magnitude = digest.digest();
        String deviceId = new String();
        for (int i = 0; i < magnitude.length; i++) {
            // The mask turns the signed byte into 0..255. Values up to 0xF get a leading zero, so
            // every byte gives exactly two hex digits: 10 becomes "0a" and -1 becomes "ff". The
            // 16-byte MD5 result therefore gives 32 characters.
            int number = magnitude[i] & 0xff;
            if (number <= 0xF) {
                deviceId += "0";
            }
            deviceId += Integer.toHexString(number);
        }
        return deviceId.toUpperCase();
    }

    public String buildReportBody() {
        String result = "";
        String appName = "ICare";
        String comment = "(insert problem description here)";

        // The body is HTML, using <br/> for line breaks and <hr> to separate the user's text from
        // the troubleshooting block.
        result = "<b>Description of Problem or Feedback:</b>" + "<br/><br/>" + comment + "<br/><br/><br/><br/><br/><hr>";
        result = result + "<b>Troubleshooting information:</b>" + "<br/>";
        result = result + "appName:" + appName;
        result = result + "<br/>" + "appVersion:" + getVersionName();
        result = result + "<br/>" + "appBuild:" + getVersionCode();
        // Each report recomputes the device id, so it stays the same only while the underlying
        // identifiers do.
        result = result + "<br/>" + "appInstanceId:" + getUniqueDeviceId();
        result = result + "<br/>" + "deviceModel:" + getDeviceModel();
        result = result + "<br/>" + "deviceSystemName:" + "Android";
        result = result + "<br/>" + "deviceSystemVersion:" + Build.VERSION.RELEASE;
        result = result + "<br/>" + "deviceModel:" + Build.MODEL;
        result = result + "<br/>";
        return result;
    }

    public String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A manufacturer M and model X give "M_X"; no characters are escaped.
        return manufacturer + "_" + model;
    }
}
