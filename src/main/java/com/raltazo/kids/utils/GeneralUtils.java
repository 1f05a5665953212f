/*
 * Static helpers used across the screens: service-format and locale dates, a child's age, network
 * and location-permission checks, rounded, saved or shared bitmaps, store and update intents, and
 * dialog sizing. Each call builds its own formatter, canvas or intent, so no state is shared and
 * no call order matters. The image and intent helpers need a live Context or Activity because they
 * touch files or start activities.
 */
package com.raltazo.kids.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.preferences.CachingPreferences;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.update.UpdateDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GeneralUtils {

    /**
     * The request date sent to the care service, day first as in every date it answers.
     */
    public static String getCurrentDate() {
        // A new SimpleDateFormat is built per call because the class is not thread-safe;
        // Locale.ENGLISH keeps ASCII digits whatever the device language, so day 5 of month 3
        // always starts "05/03/".
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }

    public static String getMMDDCurrentDate() {
        // Same day with the month first, so day 5 of month 3 starts "03/05/".
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkLocationPermission(Context context) {
        // Checks only the fine location permission; coarse location alone counts as not granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Age in whole years and months from the birth date to today.
     */
    public static String getAge(Context context, long birthDate) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(birthDate);
        Calendar today = Calendar.getInstance();
        // Counts calendar months between the two dates; Calendar.MONTH is zero-based, but the
        // subtraction cancels that out.
        int months = (today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
        // A month counts only once the birth day of the month is reached: born on day 20 of month
        // index 7, checked on day 10 of month index 9 two years later, gives 24 + 2 = 26, minus 1
        // = 25, shown as 2 years and 1 month.
        if (today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))
            months--;
        // Integer division splits the months into years and the remaining months for the child_age
        // format string.
        return context.getString(R.string.child_age, months / 12, months % 12);
    }

    /**
     * The server's "dd/MM/yyyy HH:mm" time as a date and time in the user's locale; null when it
     * does not parse.
     */
    public static String getLocaleDateTime(String serverDateTime) {
        try {
            // Parses with the server's fixed English pattern; a null argument makes parse throw
            // NullPointerException, which is caught together with ParseException so both return
            // null.
            Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).parse(serverDateTime);
            // Formats as a medium date and a short time in the device's default locale.
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns a new ARGB bitmap the size of the input, with corners of radius pixels left
     * transparent; the input bitmap is not changed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // An opaque rounded rectangle marks the shape first; its colour never shows in the result.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // SRC_IN then keeps the photo's pixels only where the rectangle was drawn, so the corners
        // stay transparent; drawing in the reverse order would lose the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static String getSavedCenterName(CachingPreferences cachingPreferences, PreferenceAccess preferenceAccess) {
        // Reads the cached center list for the saved language; returns the first center's name, or
        // an empty string when nothing is cached or the array is empty.
        CareCenterBean[] centerBeans = cachingPreferences.loadInfo("CACHEINFO", "-1", preferenceAccess.getLang());
        return centerBeans != null && centerBeans.length > 0 ? centerBeans[0].name : "";
    }

    /**
     * Keeps a gallery photo in the pictures folder, named after the last part of its URL.
     */
    public static void saveImage(Context context, String url, Bitmap bitmap) {
        // The target folder is named after the app, inside the shared pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // mkdirs returns false when the folder already exists; opening the file below fails on its
        // own if the folder is missing.
        dir.mkdirs();
        // The file is named by the URL's last path segment, so saving the same URL again
        // overwrites it; the image is written as JPEG at quality 90.
        try (FileOutputStream out = new FileOutputStream(new File(dir, Uri.parse(url).getLastPathSegment()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Write errors are logged and not rethrown.
            LogWrapper.e("saveImage", e.toString());
        }
    }

    /**
     * Shares the drawable as a PNG through the app's file provider.
     */
    public static void shareImage(Drawable drawable, Context context) throws IOException {
        // Drawables without an intrinsic size report -1; taking the max with 1 keeps createBitmap
        // from getting a zero or negative size, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the whole bitmap before draw, or the drawable would draw with whatever
        // bounds it already had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        // The name is fixed, so each share overwrites the previous file in the cache folder.
        File file = new File(dir, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match the file provider declared for the app, and the images folder
        // must be one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without needing a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null chooser title makes the system use its default title.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is MARKET_URL followed by this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, ConstantStrings.MARKET_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    /**
     * Opens the app's store page.
     */
    public static void updateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantStrings.MARKET_URL + activity.getPackageName())));
    }

    /**
     * The optional-update nudge shown over the current screen.
     */
    public static void showUpdatePopup(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateDialogActivity.class));
    }

    /**
     * Sizes a dialog to the screen's width less the margin on each side; its height wraps.
     */
    public static void setDialogDimensions(Activity activity, Dialog dialog, int margin) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen with margin 48 gives a width of 1080 - 96 = 984.
        dialog.getWindow().setLayout(metrics.widthPixels - 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sizes a dialog to the whole screen less the margin on each side.
     */
    public static void setScreenDialogDimensions(Activity activity, Dialog dialog, int margin) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Both dimensions lose twice the margin: a 1080 by 1920 screen with margin 48 gives 984 by
        // 1824.
        dialog.getWindow().setLayout(metrics.widthPixels - 2 * margin, metrics.heightPixels - 2 * margin);
    }
}
