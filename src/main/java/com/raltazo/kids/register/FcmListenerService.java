/*
 * Turns each incoming Firebase data message into a MsgBean, broadcasts "message" payloads inside
 * the app, and posts notifications for "message" and "news" types. showNotification picks the
 * target screen, icon and title by type. It posts nothing when the type is unknown, or when the
 * matching screen is already on top according to flags on CustomApplication. Every notification
 * shares one id, so a new one replaces the previous one.
 */
package com.raltazo.kids.register;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.msgs.MsgActivity;
import com.raltazo.kids.msgs.MsgBean;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {
    /**
     * A fixed id, so each notify call replaces the earlier notification instead of stacking a new
     * one.
     */
    public final static int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        MsgBean msgBean = new MsgBean();
        msgBean.type = data.get("type");
        msgBean.message_body = data.get("message");
        msgBean.msgdatetime = data.get("UTCTime");
        msgBean.is_parent = false;
        if ("message".equals(msgBean.type)) {
            // Only "message" payloads are broadcast to open screens; "news" only produces a
            // notification.
            displayMessage(this, msgBean.message_body, msgBean.msgdatetime);
        }
        // Called for every type; showNotification itself drops any type other than "message" and
        // "news".
        showNotification(msgBean.message_body, msgBean.type);
    }

    private void showNotification(String message,String type) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = null;
        String title = getString(R.string.app_name);
        // For any other type, icon stays 0 and pendingIntent stays null, which makes the method
        // return before posting.
        int icon = 0;
        if ("message".equals(type)){
            Intent intent = new Intent(this, MsgActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP );
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per target
            // activity, updating it rather than creating a new one.
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            icon = R.drawable.notification;
            title = getString(R.string.msgNotification);
        } else if ("news".equals(type)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            icon = R.drawable.ic_app_notification;
            title = getString(R.string.newsNotification);
        }
        String channel = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channel)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(false)
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setColor(ContextCompat.getColor(this, R.color.colorNotification))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // A null or unknown type leaves no target intent, so nothing is posted.
        if (pendingIntent == null) {
            return;
        }
        if(notificationManager==null){
            return;
        }
        // Android 8 and above posts notifications only through a channel. Creating a channel again
        // with the same id is allowed and keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        CustomApplication app = (CustomApplication) getApplication();
        // With a null application the on-top check is skipped and the notification is posted.
        if(app!=null) {
            // skip the notification when the matching screen is already in front
            if ((type.equals("news") && app.mainOnTop) || (type.equals("message") && app.msgOnTop)) {
                return;
            }

            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }else{
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

    }

    /**
     * Puts the text and UTC time under the keys "message" and "UTCTime" and sends them as a
     * broadcast with the DISPLAY_MESSAGE action.
     */
    static void displayMessage(Context context, String message, String utcTime) {
        Intent intent = new Intent("com.raltazo.kids.DISPLAY_MESSAGE");
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("UTCTime", utcTime);
        intent.putExtras(bundle);
        // Only this app's receivers get the message
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
