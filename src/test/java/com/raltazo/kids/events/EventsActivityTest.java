/*
 * Robolectric tests of the events list and the event details screen against the service's shipped
 * data, run with the tall h1200dp qualifier so the rows read by position are laid out. Each test
 * starts from reset data and a login. open builds the list and waits until row 2 shows the third
 * event's title. Answers go through the service, whose data tests change in place to make an event
 * answered, late or absent. Toasts are checked by the text of the latest one.
 */
package com.raltazo.kids.events;

import static com.raltazo.kids.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EventsActivityTest {

    @Before
    public void setUp() {
        TestEnv.service();
        TestEnv.login();
    }

    private static View row(EventsActivity activity, int position) {
        // getChildAt only returns rows that are laid out, and null otherwise; positions match
        // items only while the list sits at its top.
        return ((ListView) activity.findViewById(R.id.listevents)).getChildAt(position);
    }

    private static boolean shows(EventsActivity activity, int position, int id, String text) {
        View row = row(activity, position);
        // The null check lets this be polled inside idleUntil before any rows exist.
        return row != null && text(row, id).equals(text);
    }

    private static EventsActivity open() {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> shows(activity, 2, R.id.tvEventTitle, "Museum visit")));
        return activity;
    }

    private static String day(int offset) {
        // Deadlines in the data are day offsets from today, so expected dates are built from
        // LocalDate.now() in the dd/MM/yyyy form the rows show.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static boolean toasted(String text) {
        // Only the latest toast is compared, so each wait looks for the text the most recent
        // action should produce.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheChildsEventsByStateAndAnotherChildsAfterSwitching() {
        EventsActivity activity = open();
        // Row 0 is still open to answers, so its answer buttons show and its status line is
        // hidden. Row 1 was accepted, and row 2's deadline has passed in the data.
        View open = row(activity, 0);
        assertEquals("Apple picking", text(open, R.id.tvEventTitle));
        assertEquals("When: " + day(7), text(open, R.id.tvEventWhen));
        assertEquals("Where: Verger Lafrance", text(open, R.id.tvEventWhere));
        assertEquals("Answer by: " + day(3), text(open, R.id.tvEventDeadLineDate));
        assertEquals(View.VISIBLE, open.findViewById(R.id.rlEventResponseQuery).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.rlEventSetStatus).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.rlEventResponseQuery).getVisibility());
        assertEquals("You accepted this event", text(row(activity, 1), R.id.tvEventResponseStatus));
        assertEquals("The time to answer is over", text(row(activity, 2), R.id.tvEventResponseStatus));

        ((ViewPager) activity.findViewById(R.id.topbar)).setCurrentItem(1);
        // Paging to the second child reloads the list, and that child's row 1 shows a rejection
        // once its events arrive.
        assertTrue(TestEnv.idleUntil(() -> shows(activity, 1, R.id.tvEventResponseStatus, "You rejected this event")));
    }

    @Test
    public void aRowAnswerIsSavedRefusedOnceAnsweredAndRefusedPastTheDeadline() {
        EventsActivity first = open();
        // Two screens on the same data let the second still show row 0 unanswered after the first
        // has answered.
        EventsActivity second = open();

        row(first, 0).findViewById(R.id.btnAcceptEvent).performClick();
        assertTrue(TestEnv.idleUntil(() -> toasted("Your answer has been saved")
                && shows(first, 0, R.id.tvEventResponseStatus, "You accepted this event")));
        assertEquals(View.VISIBLE, row(first, 0).findViewById(R.id.rlEventSetStatus).getVisibility());

        // The service refuses the second answer, and that row keeps its answer buttons.
        row(second, 0).findViewById(R.id.btnAcceptEvent).performClick();
        assertTrue(TestEnv.idleUntil(() -> toasted("You have already answered this event")));
        assertEquals(View.VISIBLE, row(second, 0).findViewById(R.id.rlEventResponseQuery).getVisibility());

        // The shipped data again (no answer yet), with the deadline moved to yesterday
        TestEnv.service().data().getAsJsonArray("events").get(0).getAsJsonObject()
                .getAsJsonObject("event_response_dead_line").addProperty("dayOffset", -1);
        // TestEnv.service() reset the data, clearing the earlier answer, and set dayOffset -1
        // moves the deadline to yesterday. So the reject is refused for lateness and the row
        // switches to the over-time status.
        row(second, 0).findViewById(R.id.btnRejectEvent).performClick();
        assertTrue(TestEnv.idleUntil(() -> toasted("The deadline to answer has passed")
                && shows(second, 0, R.id.tvEventResponseStatus, "The time to answer is over")));
        assertEquals(View.GONE, row(second, 0).findViewById(R.id.rlEventResponseQuery).getVisibility());
    }

    @Test
    public void aRowAnswerMarksItsEventThoughTheRowIsReusedMeanwhile() {
        EventsActivity activity = open();
        ListView list = activity.findViewById(R.id.listevents);
        // The answer is sent from row 0's view; getView then rebinds that same view to event 2
        // before the response is handled.
        row(activity, 0).findViewById(R.id.btnAcceptEvent).performClick();
        // The list recycles the row for the third event before the answer comes back
        list.getAdapter().getView(2, row(activity, 0), list);
        assertTrue(TestEnv.idleUntil(() -> toasted("Your answer has been saved")));
        // The saved answer must land on item 0. Item 2 keeps isParticipating 0 even though it now
        // owns the row view.
        assertEquals(EventsAdapter.EVENT_RESPONSE_ACCEPTED_STATUS, ((EventsBean) list.getItemAtPosition(0)).isParticipating);
        assertEquals(0, ((EventsBean) list.getItemAtPosition(2)).isParticipating);
    }

    @Test
    public void aRowAnswerThatFailsShowsTheButtonsAgain() throws Exception {
        EventsActivity activity = open();
        // Dropping the events call makes the answer fail. The visibility check after the block
        // runs once the override is removed.
        try (AutoCloseable down = TestEnv.down("events")) {
            row(activity, 0).findViewById(R.id.btnAcceptEvent).performClick();
            assertTrue(TestEnv.idleUntil(() -> toasted("Your answer could not be saved")));
        }
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.rlEventResponseQuery).getVisibility());
    }

    @Test
    public void theListFillsAgainAfterAChildWithNoEvents() {
        JsonArray events = TestEnv.service().data().getAsJsonArray("events");
        // Walking backwards keeps indexes valid while removing every event whose childid is 102.
        // Selecting child 1 below is then expected to show nodata.
        for (int i = events.size() - 1; i >= 0; i--)
            if (events.get(i).getAsJsonObject().get("childid").getAsInt() == 102)
                events.remove(i);
        ActivityController<EventsActivity> controller = Robolectric.buildActivity(EventsActivity.class).setup();
        EventsActivity activity = controller.get();
        assertTrue(TestEnv.idleUntil(() -> shows(activity, 2, R.id.tvEventTitle, "Museum visit")));

        // The child is switched on another screen, and later switched back
        select(controller, 1);
        assertTrue(TestEnv.idleUntil(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
        select(controller, 0);
        // Coming back to child 0 after an empty list must fill the rows again instead of leaving
        // nodata shown.
        assertTrue(TestEnv.idleUntil(() -> shows(activity, 2, R.id.tvEventTitle, "Museum visit")));
    }

    private static void select(ActivityController<EventsActivity> controller, int child) {
        CustomApplication application = (CustomApplication) RuntimeEnvironment.getApplication();
        // Only the selected index and id are changed; the stored child name is left as it was.
        controller.pause();
        application.preferenceAccess.setCurrentChildSelected(child);
        application.preferenceAccess.setCurrentChildID(String.valueOf(application.childrenList.get(child).childid));
        controller.resume();
    }

    @Test
    public void detailsShowTheEventAndAnAcceptThereReloadsTheList() {
        EventsActivity activity = open();
        // The same intent that started details is later passed to receiveResult, so the result is
        // matched to this request.
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        assertEquals("Apple picking", text(details.getWindow().getDecorView(), R.id.tvEventTitle));
        // detail joins label and value with nothing between, so "Cost:" plus "15$" reads
        // "Cost:15$".
        assertEquals("Cost:15$", detail(details, R.id.layoutCost));
        assertEquals("Starts:09:00", detail(details, R.id.layoutStartTime));
        assertEquals("Ends:13:00", detail(details, R.id.layoutEndTime));
        assertEquals("Where:Verger Lafrance", detail(details, R.id.layoutLocation));
        assertEquals("Requirements:Boots and a hat", detail(details, R.id.layoutRequirements));
        assertEquals("Transport:School bus", detail(details, R.id.layoutTransportation));
        assertEquals("A morning at the orchard.", text(details.getWindow().getDecorView(), R.id.tvEventDescription));

        details.findViewById(R.id.btnAcceptEvent).performClick();
        assertTrue(TestEnv.idleUntil(details::isFinishing));
        assertTrue(toasted("Your answer has been saved"));
        // Robolectric does not deliver the details result by itself, so it is handed to the list,
        // which must then show row 0 accepted.
        shadowOf(activity).receiveResult(intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(TestEnv.idleUntil(() -> shows(activity, 0, R.id.tvEventResponseStatus, "You accepted this event")));
    }

    @Test
    public void detailsOfAnEventAnsweredMeanwhileRefuseTheAnswerAndStayOpen() {
        EventsActivity activity = open();
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutDeadline).getVisibility());
        // Setting is_participating on event 0 after details opened makes the accept below meet an
        // event that is already answered.
        TestEnv.service().data().getAsJsonArray("events").get(0).getAsJsonObject().addProperty("is_participating", 2);

        details.findViewById(R.id.btnAcceptEvent).performClick();
        assertTrue(TestEnv.idleUntil(() -> toasted("You have already answered this event")));
        // On a refused answer, details stays open instead of finishing with a result.
        assertFalse(details.isFinishing());
    }

    @Test
    public void withNothingCachedAndTheServiceDownTheNoDataViewShows() throws Exception {
        // The service drops every events call, as when it is down
        try (AutoCloseable down = TestEnv.down("events")) {
            EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
            assertTrue(TestEnv.idleUntil(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
            // A count of 0 shows the adapter holds no events at all, not merely hidden rows.
            assertEquals(0, ((ListView) activity.findViewById(R.id.listevents)).getCount());
        }
    }

    private static String detail(EventDetailsActivity activity, int id) {
        // Each detail layout holds a title TextView and a value TextView, both found under that
        // layout's id.
        View layout = activity.findViewById(id);
        return text(layout, R.id.tvTitle) + text(layout, R.id.tvDetail);
    }
}
