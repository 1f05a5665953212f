package com.raltazo.kids.common;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    @Test
    public void serviceDownWithNothingCachedShowsNoData() throws Exception {
        TestEnv.service();
        TestEnv.login();
        String[] calls = {"getSchedule", "getMenu", "getParentReports/"};
        List<Class<? extends PagerActivity>> screens = List.of(ScheduleActivity.class, MenuActivity.class, ReportActivity.class);
        for (int i = 0; i < calls.length; i++) {
            try (AutoCloseable down = TestEnv.down(calls[i])) {
                PagerActivity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
                View noData = activity.findViewById(R.id.nodata);
                assertTrue(calls[i], TestEnv.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
            }
        }
    }
}
