/*
 * Provides two screen helpers. One turns a service failure into a logged error and a long toast
 * whose text depends on the failure reason. The other shows or hides a layout's nodata view and
 * warns when the device is offline.
 */
package com.raltazo.kids.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.exceptions.BLException;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.LogWrapper;

public class ServiceHelper {
    public static void onFailure(Context context,  BLException ex) {
        // Any reason not listed below keeps this generic service error text.
        int resId = R.string.SERVICE_ERROR;
        switch (ex.reason) {
            case INVALID_LOGIN:
                resId = R.string.INVALID_LOGIN;
                break;
            case INVALID_HOST:
                resId = R.string.INVALID_URL;
                break;
            case CONNECTION_ERROR:
                resId = R.string.IO_EXCEPTION;
                break;
        }

        LogWrapper.e(ConstantStrings.APPLICATION_NAME, "Error. Reason: " + ex.reason);
        String msg = context.getResources().getString(resId);
        // The context must be able to show a toast, such as an activity or the application.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void noData(boolean empty, Activity ctx) {
        // On screens without a view with id nodata nothing changes, and the offline toast is
        // skipped too.
        View tv = ctx.findViewById(R.id.nodata);
        if (tv != null) {

            if (empty) {
                tv.setVisibility(View.VISIBLE);
            } else {
                // This check runs only when there is data, so a non-empty result while offline
                // still shows the short offline toast.
                if (!GeneralUtils.isNetworkAvailable(ctx))
                    Toast.makeText(ctx, R.string.error_workingoffline, Toast.LENGTH_SHORT).show();

                tv.setVisibility(View.GONE);
            }
        }
    }
}
