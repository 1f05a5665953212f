/*
 * Checks and requests runtime permissions for storage, SMS and phone calls through the
 * support-library compat helpers. The check methods only read the grant state. The require methods
 * ask the user through an Activity, and the answer comes back in that Activity's
 * onRequestPermissionsResult under REQUEST_STORAGE_PERMISSIONS or
 * ConstantStrings.REQUEST_PHONE_ASK_PERMISSIONS.
 */
package com.raltazo.kids.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;

public class PermissionUtils {

    /**
     * Returns a boxed Boolean built from a comparison, so it is never null.
     */
    public static Boolean isPermissionGranted(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static final int REQUEST_STORAGE_PERMISSIONS = 101;

    /**
     * Does nothing below API 23, where permissions are granted at install time, or when read
     * access is already granted. Otherwise context is cast to Activity, so any other Context
     * throws ClassCastException.
     */
    public static void requireFragmentStoragePermission(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Pre-Marshmallow
        } else {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSIONS);
            } else {
                // Permission has already been granted
            }
        }

    }


    public static Boolean checkSMSPermission(final Context context) {

        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;

    }

    public static Boolean checkCallPermission(final Context context) {

        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;

    }


    /**
     * Follows the same API-level and Activity-cast rules as the storage request.
     */
    public static void requirePhonePermission(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Pre-Marshmallow
        } else {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Both branches send the same request. Only when no rationale is due, which
                // includes the very first request, a short toast with the phonepermission string
                // is shown first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CALL_PHONE)) {
                    Toast.makeText(context, context.getString(R.string.phonepermission), Toast.LENGTH_SHORT).show();


                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            ConstantStrings.REQUEST_PHONE_ASK_PERMISSIONS);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            ConstantStrings.REQUEST_PHONE_ASK_PERMISSIONS);
                }
            }

        }

    }


}
