/*
 * Date helpers for notifications. updateGroups assigns each bean a date group from how many days
 * its dd/MM/yyyy date lies from today. GetLocalTime turns a UTC time of day into device-local
 * 12-hour text for the adapter.
 */
package com.raltazo.kids.notifications;

import android.util.Log;

import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.DateUtils;
import com.raltazo.kids.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationsUtils {
    /**
     * The returned list is a new ArrayList holding the same bean objects, so the caller's beans
     * get their groupID changed too.
     */
    public static ArrayList<MainNotificationBean> updateGroups(List<MainNotificationBean> data){
        // Parses with the device locale; a date string not in day/month/year form raises
        // ParseException and the bean becomes UNKNOWN.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        int diff;
        ArrayList<MainNotificationBean> mCopyNotifications = new ArrayList<>(data);
        for (MainNotificationBean n : mCopyNotifications) {
            try {
                diff = DateUtils.daysBetween(format.parse(n.nDate));
                // The switch treats a diff of 0 as today, 1 as yesterday and any negative diff as
                // after today.
                switch (diff) {
                    case 0:
                        //Today
                        n.groupID = ConstantStrings.TODAY;
                        break;
                    case 1:
                        //Yesterday
                        n.groupID = ConstantStrings.YESTERDAY;
                        break;
                    default:
                        // The remaining ranges: diff 2 to 7 gives PAST_WEEK, 8 to 29 gives
                        // THIS_MONTH, and 30 or more gives EARLIER; e.g. diff 7 is PAST_WEEK and
                        // diff 30 is EARLIER.
                        if (diff < 0)
                        //After today
                            n.groupID = ConstantStrings.UPCOMING;
                        else if (diff <= 7)
                        //Earlier this week
                            n.groupID = ConstantStrings.PAST_WEEK;
                        else {
                            if (diff < 30)
                            //Earlier this month
                                n.groupID = ConstantStrings.THIS_MONTH;
                            else
                            //Earlier
                                n.groupID = ConstantStrings.EARLIER;
                        }
                        break;
                }
            } catch (ParseException ex) {
                // One unparseable date does not stop the loop; only that bean becomes UNKNOWN.
                n.groupID = ConstantStrings.UNKNOWN;
                ex.printStackTrace();
            }
        }
        return mCopyNotifications;
    }

    static String GetLocalTime(String Time)
    {
        if (StringUtils.isNullorEmpty(Time))
            return "";
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Today's date is prefixed so the time is converted with today's zone offset; e.g. "03:15
        // PM" becomes today's date plus "03:15 PM", read as UTC.
        String givenDateString = format.format(new Date()) + " " + Time;

        // hh together with a expects 12-hour input; a time like "15:30" without AM or PM fails to
        // parse, and the method returns "".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        try {
            date = sdf.parse(givenDateString);
        } catch (ParseException ex) {
            Log.e("Date parse exception", ex.toString());
        }
        if (date == null)
            return "";

        Calendar cal = sdf.getCalendar();
        cal.setTime(date);

        // The output formatter uses the device's default zone, so "03:15 PM" UTC prints as "05:15
        // PM" on a device at UTC+2.
        return new SimpleDateFormat("hh:mm a",Locale.getDefault()).format(cal.getTime());
    }

}
