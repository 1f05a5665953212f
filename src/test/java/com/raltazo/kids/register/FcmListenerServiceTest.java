/*
 * Checks where the push listener service sends incoming data messages. A message-type push adds a
 * row to a resumed messages screen, or becomes a notification that opens that screen once it is
 * paused. A news push notifies only when the main screen is not in front. Each test feeds
 * RemoteMessage data maps straight to onMessageReceived and reads any posted notification back
 * through the shadow notification manager.
 */
package com.raltazo.kids.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.msgs.MsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    private FcmListenerService fcm;
    /**
     * Shadow of the application's notification manager; a size of 0 means the push posted no
     * notification.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestEnv.service();
        fcm = Robolectric.setupService(FcmListenerService.class);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void push(String type, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("message", message);
        // Every map pushed through this helper carries the same UTCTime, so two pushes of the same
        // type and text are identical.
        data.put("UTCTime", "Thu, 17 Dec 2026 10:00:00 GMT");
        fcm.onMessageReceived(new RemoteMessage(data));
    }

    private String opened() {
        // If nothing was posted under NOTIFICATION_ID, reading contentIntent throws, so opened is
        // only called after a push that should notify.
        Notification notification = notifications.getNotification(FcmListenerService.NOTIFICATION_ID);
        // getSavedIntent gives the Intent the PendingIntent was built from, and its component
        // names the activity a tap would start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return intent.getComponent().getClassName();
    }

    @Test
    public void pushedMessageShowsInOpenMessagesElseNotifies() {
        TestEnv.login();
        ActivityController<MsgActivity> messages = Robolectric.buildActivity(MsgActivity.class).setup();
        LinearLayout list = messages.get().findViewById(R.id.llmsgs);
        // The screen first loads three messages, so the wait for four rows below means exactly one
        // was added.
        assertTrue(TestEnv.idleUntil(() -> list.getChildCount() == 3));

        push("message", "Lina ate well today");
        // The same push is sent twice, and the assertions below expect one new row for the pair.
        push("message", "Lina ate well today");
        assertTrue(TestEnv.idleUntil(() -> list.getChildCount() == 4));
        assertEquals("Lina ate well today", ((TextView) list.getChildAt(3).findViewById(R.id.tvmsgtext)).getText().toString());
        assertEquals(0, notifications.size());
        // The message goes to this app's receivers alone
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(sent.size() - 1).getPackage());

        // Pausing takes the messages screen out of the front, so the next push must become a
        // notification.
        messages.pause();
        push("message", "Nap time went well");
        assertEquals(MsgActivity.class.getName(), opened());
    }

    @Test
    public void pushesMissingDataAreShownWithWhatTheyHave() {
        TestEnv.login();
        LinearLayout list = Robolectric.buildActivity(MsgActivity.class).setup().get().findViewById(R.id.llmsgs);
        assertTrue(TestEnv.idleUntil(() -> list.getChildCount() == 3));

        // An empty data map posts no notification, and the wait for four rows below shows it added
        // no row either.
        fcm.onMessageReceived(new RemoteMessage(new HashMap<>()));
        assertEquals(0, notifications.size());
        Map<String, String> data = new HashMap<>();
        data.put("type", "message");
        data.put("message", "Nap time went well");
        // This map has no UTCTime, yet its text still shows as a row.
        fcm.onMessageReceived(new RemoteMessage(data));
        assertTrue(TestEnv.idleUntil(() -> list.getChildCount() == 4));
        assertEquals("Nap time went well", ((TextView) list.getChildAt(3).findViewById(R.id.tvmsgtext)).getText().toString());

        // The messages screen is still resumed here, but a news push still posts a notification,
        // and it opens the main screen.
        data.put("type", "news");
        fcm.onMessageReceived(new RemoteMessage(data));
        assertEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void pushedNewsNotifiesUnlessMainInFront() {
        // TestEnv.login() supplies the intent the main screen is started with.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup();
        push("news", "The center is closed on Monday");
        assertEquals(0, notifications.size());

        main.pause();
        push("news", "The center is closed on Monday");
        assertEquals(MainActivity.class.getName(), opened());
    }
}
