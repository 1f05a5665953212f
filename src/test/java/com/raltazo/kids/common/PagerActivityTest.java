package com.raltazo.kids.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.menu.MenuActivity;
import com.raltazo.kids.reports.ReportActivity;
import com.raltazo.kids.schedule.ScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    @Test
    public void failingServiceWithNothingCachedShowsNoData() {
        CareService service = TestEnv.service();
        TestEnv.login();
        // without its lists the service answers these calls with an error
        for (String list : new String[]{"schedules", "menus", "reports"})
            service.data().remove(list);
        for (Class<? extends PagerActivity> screen : List.of(ScheduleActivity.class, MenuActivity.class, ReportActivity.class)) {
            PagerActivity activity = Robolectric.buildActivity(screen).setup().get();
            View noData = activity.findViewById(R.id.nodata);
            assertTrue(screen.getSimpleName(), TestEnv.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
            assertEquals(activity.getString(R.string.errorretrieve), ShadowToast.getTextOfLatestToast());
        }
    }
}
