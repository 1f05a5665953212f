/*
 * Checks the notifications preview on the main screen and the full list it opens. row() measures
 * and lays out a RecyclerView at 480 by 2000 pixels so its layout manager creates views for the
 * rows before one is looked up, and body() reads a row's text through it. The first test follows a
 * tap on a preview row into NotificationActivity, then its photo dialog, sharing and closing. The
 * second test checks that the preview leaves out a notification dated ahead.
 */
package com.raltazo.kids.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private CareService service;

    @Before
    public void setUp() {
        service = TestEnv.service();
    }

    /**
     * Exact measure specs give the list a tall area, so that rows are bound before
     * findViewByPosition looks for them.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String body(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvNotificationBody)).getText().toString();
    }

    @Test
    public void previewRowOpensTheFullListGroupedUnderDateHeaders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup().get();
        RecyclerView preview = main.findViewById(R.id.rvNotifications);
        TestEnv.idleUntil(() -> preview.getAdapter() != null);
        // Two notifications plus the View more row make three.
        assertEquals(3, preview.getAdapter().getItemCount());
        assertEquals("Lina painted a rainbow today.", body(preview, 0));
        assertEquals("Pyjama day is on Friday.", body(preview, 1));
        assertEquals("View more", body(preview, 2));

        row(preview, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the tapped row's index, 1.
        assertEquals(1, intent.getIntExtra(NotificationAdapter.EXTRA_LIST_INDEX, -1));
        NotificationActivity full = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        RecyclerView list = full.rvNotifications;
        // The full list has four notifications, one per date group.
        assertEquals(4, list.getAdapter().getItemCount());
        // today, yesterday, this week and earlier: each row starts a group, so each has a header above it
        int bottom = 0;
        for (int i = 0; i < 4; i++) {
            assertTrue(row(list, i).getTop() > bottom);
            bottom = row(list, i).getBottom();
        }
        // The second notification's body shows in the web view, with the plain text view hidden.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.webNotificationBody).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tvNotificationBody).getVisibility());

        // Tapping the first row's photo opens the photo fragment, and its share button starts a
        // chooser around a send intent.
        row(list, 0).findViewById(R.id.imgNotificationPhoto).performClick();
        TestEnv.idleUntil(() -> full.getSupportFragmentManager().findFragmentByTag(NotificationPhotoFragment.TAG_NOTIFICATION_PHOTO) != null);
        NotificationPhotoFragment photo = (NotificationPhotoFragment) full.getSupportFragmentManager()
                .findFragmentByTag(NotificationPhotoFragment.TAG_NOTIFICATION_PHOTO);
        photo.getView().findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // lets the buttons' debouncing listeners take taps again
        TestEnv.idleUntil(() -> true);
        full.findViewById(R.id.btnClose).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void thePreviewSkipsAnUpcomingNotificationListedFirst() {
        // In place of today's notification, one for two days ahead
        service.data().getAsJsonArray("notifications").set(0, JsonParser.parseString("{\"childid\": 101, \"status_id\": 7,"
                + " \"status_date\": {\"dayOffset\": 2}, \"status_time\": \"08:00 AM\", \"status_message\": \"Photo day.\"}"));
        // With the first entry replaced by a future one, the preview keeps only the remaining
        // notification and the View more row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup().get();
        RecyclerView preview = main.findViewById(R.id.rvNotifications);
        TestEnv.idleUntil(() -> preview.getAdapter() != null);
        assertEquals(2, preview.getAdapter().getItemCount());
        assertEquals("Pyjama day is on Friday.", body(preview, 0));
        assertEquals("View more", body(preview, 1));
    }
}
