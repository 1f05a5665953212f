/*
 * Tests the daily report screen against the fake service. It opens on the newest report, showing
 * its counters, mood, food and drink icons, texts and item lists. For another child's report it
 * hides the sections that have no values. A page is taken from the schedule test's page helper and
 * accepted only when its day label matches. The rows helper sees only the rows a list currently
 * has as child views, so it reads what is laid out rather than what the adapter holds.
 */
package com.raltazo.kids.reports;

import static com.raltazo.kids.TestEnv.text;
import static com.raltazo.kids.schedule.ScheduleActivityTest.day;
import static com.raltazo.kids.schedule.ScheduleActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void setUp() {
        TestEnv.service();
        TestEnv.login();
    }

    private static int icon(View page, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so icons are
        // compared by their R.drawable id.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    /** The texts of the rows the list has on screen. */
    private static List<String> rows(View page, int listId) {
        ListView list = page.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are plain TextViews and give their text; item rows give name and value
            // joined by "=", such as Wet=2.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : text(row, R.id.itemname) + "=" + text(row, R.id.itemvalue));
        }
        return rows;
    }

    private static View shown(ReportActivity activity, String day) {
        View page = page(activity, R.id.vp_report);
        // Returns null until the pager's current page shows the wanted day, so idleUntil can poll
        // it while the reports load.
        return page != null && text(page, R.id.tvday).equals(day) ? page : null;
    }

    @Test
    public void opensOnLastReportWithItsSectionsAndLists() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> shown(activity, day(0)) != null));
        ViewPager pager = activity.findViewById(R.id.vp_report);
        // The pager opens on its second page, the one dated today.
        assertEquals(1, pager.getCurrentItem());
        View page = shown(activity, day(0));
        assertEquals("2X", text(page, R.id.tvwetnumber));
        assertEquals("0X", text(page, R.id.tvbmnumber));
        assertEquals("1 hours", text(page, R.id.tvsleeptime));
        assertEquals("Painted a rainbow.", text(page, R.id.tvnotestext));
        assertEquals("Had a great day.", text(page, R.id.tvremarkstext));
        assertEquals(R.drawable.happyface, icon(page, R.id.imgmorningmood));
        assertEquals(R.drawable.neutralface, icon(page, R.id.imgafternoonmood));
        assertEquals(R.drawable.emptystomach, icon(page, R.id.imgfoodsnack));
        assertEquals(R.drawable.water_half, icon(page, R.id.imgwater));
        assertEquals(R.drawable.milk_empty, icon(page, R.id.imgmilk));

        assertEquals("Activities", text(page, R.id.List1Title));
        assertEquals("Needs", text(page, R.id.List2Title));
        assertEquals("Bottles", text(page, R.id.List4Title));
        assertEquals(List.of("Morning", "Painting", "Circle time", "Afternoon", "Nap", "Stories"), rows(page, R.id.List1));
        // subList(1, 3) leaves out the list's first row and checks only the two after it.
        assertEquals(List.of("Diapers", "Wipes"), rows(page, R.id.List2).subList(1, 3));

        // a new size lays the lists out again with their rows recycled by type
        View content = activity.findViewById(android.R.id.content);
        // Widening the content by 100 pixels with EXACTLY specs forces a new measure and layout
        // pass over every list on the page.
        content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth() + 100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // After that pass the changes list holds a header row followed by two name=value rows.
        assertEquals(List.of("Changes", "Wet=2", "Dirty=0"), rows(page, R.id.List3));

        // a row reused for another item shows that item's value
        ListView changes = page.findViewById(R.id.List3);
        // The Wet row at child 1 is handed back as convertView for position 2, so the adapter must
        // rebind it with the Dirty item's own name and value.
        View reused = changes.getAdapter().getView(2, changes.getChildAt(1), changes);
        assertEquals("Dirty=0", text(reused, R.id.itemname) + "=" + text(reused, R.id.itemvalue));
    }

    @Test
    public void hidesTheSectionsWithoutValues() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> shown(activity, day(0)) != null));
        ((ViewPager) activity.findViewById(R.id.topbar)).setCurrentItem(1);
        // Moving the top bar to its second entry loads another report for today, recognised by its
        // notes text.
        assertTrue(TestEnv.idleUntil(() -> shown(activity, day(0)) != null
                && text(shown(activity, day(0)), R.id.tvnotestext).equals("Built a tower.")));
        View page = shown(activity, day(0));
        // This report leaves the hygeine and milk sections and the second list GONE, while drink,
        // sleep and the third list stay visible.
        assertEquals(View.GONE, visibility(page, R.id.hygeine));
        assertEquals(View.GONE, visibility(page, R.id.milk));
        assertEquals(View.VISIBLE, visibility(page, R.id.drink));
        assertEquals(View.VISIBLE, visibility(page, R.id.sleep));
        assertEquals(View.GONE, visibility(page, R.id.List2Layout));
        assertEquals(View.VISIBLE, visibility(page, R.id.List3Layout));
    }
}
