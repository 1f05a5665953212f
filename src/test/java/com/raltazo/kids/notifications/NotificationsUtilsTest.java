/*
 * Unit tests for NotificationsUtils.updateGroups and the preview adapter. daysAgo() builds beans
 * named after their offset, each dated that many days before today in dd/MM/yyyy form, and runs
 * them through updateGroups, which gives each a groupID from how long ago its date is.
 */
package com.raltazo.kids.notifications;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltazo.kids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsUtilsTest {

    private static ArrayList<MainNotificationBean> daysAgo(int... days) {
        List<MainNotificationBean> beans = new ArrayList<>();
        for (int d : days) {
            MainNotificationBean bean = new MainNotificationBean("n" + d);
            bean.nDate = LocalDate.now().minusDays(d).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            beans.add(bean);
        }
        return NotificationsUtils.updateGroups(beans);
    }

    @Test
    public void groupsFollowTheDaysSinceTheNotification() {
        ArrayList<MainNotificationBean> grouped = daysAgo(-1, 0, 1, 2, 7, 8, 29, 30);
        // Expected groups for these offsets: -1 gives 1, 0 gives 2, 1 gives 3, 2 and 7 give 4, 8
        // and 29 give 5, and 30 gives 6.
        int[] groups = {1, 2, 3, 4, 4, 5, 5, 6};
        for (int i = 0; i < groups.length; i++)
            assertEquals(groups[i], grouped.get(i).groupID);
        // A bean with no date gets group -1.
        MainNotificationBean undated = new MainNotificationBean("undated");
        assertEquals(-1, NotificationsUtils.updateGroups(java.util.Collections.singletonList(undated)).get(0).groupID);
    }

    private static NotificationAdapter preview(int... days) {
        return new NotificationAdapter(RuntimeEnvironment.getApplication(), R.layout.main_listitem, daysAgo(days), null);
    }

    @Test
    public void previewAddsAViewRowOnlyWhenOlderNotificationsExist() {
        // Row counts for these inputs are: today and yesterday 2, today and five days ago 2, and
        // no notifications 0.
        assertEquals(2, preview(0, 1).getItemCount());
        assertEquals(2, preview(0, 5).getItemCount());
        assertEquals(0, preview().getItemCount());
        // Notifications five and forty days old give a single row.
        NotificationAdapter onlyOld = preview(5, 40);
        assertEquals(1, onlyOld.getItemCount());
        // Binding that single row shows the View notifications label instead of a notification.
        NotificationAdapter.ViewHolder row = onlyOld.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        onlyOld.onBindViewHolder(row, 0);
        assertEquals("View notifications", ((TextView) row.itemView.findViewById(R.id.tvNotificationBody)).getText().toString());
    }
}
