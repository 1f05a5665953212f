/*
 * Tests the messages screen: it shows the center's name and email and the parent's message
 * history, sends a message, and keeps a draft across incoming pushes and reloads. setUp starts the
 * main screen once so the center ID and details are cached, because the messages screen reads
 * them. open() then builds the screen and waits until the list holds the expected number of
 * message rows. Sent messages are checked on screen, in the fake service's parents data, and
 * through a Firebase listener on the center's action-log node.
 */
package com.raltazo.kids.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.gson.JsonArray;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    private CareService service;
    private CustomApplication application;

    @Before
    public void setUp() {
        service = TestEnv.service();
        // Main, where a new user lands, caches the center's details that Messages shows
        Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup();
        application = (CustomApplication) RuntimeEnvironment.getApplication();
        // A non-empty center ID marks that Main has cached the center's details.
        assertTrue(TestEnv.idleUntil(() -> !application.preferenceAccess.getCenterID().isEmpty()));
    }

    /**
     * Fails the test if the row count never reaches messages, rather than returning a half-loaded
     * screen.
     */
    private MsgActivity open(int messages) {
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> list(activity).getChildCount() == messages));
        return activity;
    }

    private static LinearLayout list(MsgActivity activity) {
        return activity.findViewById(R.id.llmsgs);
    }

    private static String text(LinearLayout item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCenterAndHistoryThenSendsAndKeepsMessage() {
        MsgActivity activity = open(3);
        assertEquals("Little Steps Care Center", ((TextView) activity.findViewById(R.id.tv_idchildcenter)).getText().toString());
        TextView email = activity.findViewById(R.id.tv_idclassdesc);
        assertEquals("office@littlesteps.test", email.getText().toString());
        // The first message was written three days ago at 08:05 GMT; it shows in local time
        Date sent = Date.from(LocalDate.now().minusDays(3).atTime(8, 5).toInstant(ZoneOffset.UTC));
        LinearLayout first = (LinearLayout) list(activity).getChildAt(0);
        // The expected text is formatted with the default locale and time zone, so it matches
        // whatever zone the test runs in.
        assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm a", Locale.getDefault()).format(sent), text(first, R.id.tvmsgtime));
        assertEquals("Welcome to Little Steps! Write to us here any time.", text(first, R.id.tvmsgtext));

        // Tapping the email opens a chooser that wraps a mailto intent for the center's address.
        email.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:office@littlesteps.test", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Sending with an empty field only raises a toast and adds no row.
        activity.findViewById(R.id.btnsendmsg).performClick();
        assertEquals(activity.getString(R.string.emptymessage), ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(activity).getChildCount());

        // Listens on the center's action-log node so the test can see the device ID the app writes
        // there when a message is sent.
        AtomicReference<Object> logged = new AtomicReference<>();
        new Firebase(ConstantStrings.URL_FIRE_BASE).child(ConstantStrings.URL_FIRE_BASE_APP).child(ConstantStrings.URL_FIRE_BASE_ACTION_LOG)
                .child(application.preferenceAccess.getCenterID()).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        logged.set(snapshot.child("deviceUniqueID").getValue());
                    }

                    @Override
                    public void onCancelled(FirebaseError error) {
                    }
                });
        ((EditText) activity.findViewById(R.id.evsendmsg)).setText(" See you at five ");
        // The text is sent with its outer spaces trimmed, shows as a fourth row, and the field is
        // cleared.
        activity.findViewById(R.id.btnsendmsg).performClick();
        assertEquals("See you at five", text((LinearLayout) list(activity).getChildAt(3), R.id.tvmsgtext));
        assertEquals("", ((EditText) activity.findViewById(R.id.evsendmsg)).getText().toString());
        // kept is a live reference into the service's JSON, so once the log write has been seen,
        // its fourth entry holds the message body as stored.
        JsonArray kept = service.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("messages");
        assertTrue(TestEnv.idleUntil(() -> application.preferenceAccess.getDeviceUniqueID().equals(logged.get())));
        assertEquals("See you at five", kept.get(3).getAsJsonObject().get("message_body").getAsString());

        // Reopening the screen shows four rows with the sent message last, read back from the
        // service.
        LinearLayout reopened = list(open(4));
        assertEquals("See you at five", text((LinearLayout) reopened.getChildAt(3), R.id.tvmsgtext));
    }

    @Test
    public void aNoonMessageShowsAtNoon() {
        // Moves the first message to 12:05 so the shown time is checked against the same instant
        // formatted with the twelve-hour pattern.
        service.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("messages").get(0)
                .getAsJsonObject().getAsJsonObject("msgdatetime").addProperty("time", "12:05");
        Date sent = Date.from(LocalDate.now().minusDays(3).atTime(12, 5).toInstant(ZoneOffset.UTC));
        assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm a", Locale.getDefault()).format(sent),
                text((LinearLayout) list(open(3)).getChildAt(0), R.id.tvmsgtime));
    }

    @Test
    public void aDraftOutlivesIncomingMessagesAndReloads() {
        MsgActivity activity = open(3);
        EditText draft = activity.findViewById(R.id.evsendmsg);
        draft.setText("See you");
        // Builds a broadcast like a pushed message, limited to the app's package, carrying the
        // text and a UTC time.
        Intent push = new Intent("com.raltazo.kids.DISPLAY_MESSAGE").setPackage(activity.getPackageName())
                .putExtra("message", "Nap time went well").putExtra("UTCTime", "Thu, 17 Dec 2026 10:00:00 GMT");
        activity.sendBroadcast(push);
        // The push adds a fourth row below the three history rows.
        assertTrue(TestEnv.idleUntil(() -> list(activity).getChildCount() == 4));
        // A reload shows the history once, not again below what is shown
        activity.sendBroadcast(new Intent(ConstantStrings.CHILD_ACTION_CHANGED));
        // After the child-changed broadcast the list holds just the three history rows, and the
        // text typed in the field is untouched.
        assertTrue(TestEnv.idleUntil(() -> list(activity).getChildCount() == 3));
        assertEquals("See you", draft.getText().toString());
    }

    @Test
    public void aMessageTheServiceRefusesIsReported() throws Exception {
        MsgActivity activity = open(3);
        ((EditText) activity.findViewById(R.id.evsendmsg)).setText("See you at five");
        // Inside this block TestEnv.answer gives the Messages call status 500 and an empty body,
        // and the screen then shows the send-failed toast.
        try (AutoCloseable error = TestEnv.answer("Messages", 500, "")) {
            activity.findViewById(R.id.btnsendmsg).performClick();
            assertTrue(TestEnv.idleUntil(() -> activity.getString(R.string.sendmessagefailed).equals(ShadowToast.getTextOfLatestToast())));
        }
    }
}
