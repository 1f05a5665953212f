/*
 * Shows the full notification list in a RecyclerView with sticky date-group headers. It opens from
 * the adapter's tap handler, which passes the list and a row index as intent extras. onCreate
 * builds a NotificationAdapter over the item_notification layout and attaches a header decoration
 * backed by that same adapter, then scrolls to the passed index. Opening and closing each play a
 * slide animation, and a flag on the application object is set while the screen is created.
 */
package com.raltazo.kids.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.LangContextWrapper;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.rvNotifications)
    RecyclerView rvNotifications;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        ButterKnife.bind(this);
        ((CustomApplication) getApplicationContext()).notificationsOnTop = true;
        // The list arrives as a Serializable extra, so every bean in it must be Serializable; the
        // cast to ArrayList is unchecked.
        ArrayList<MainNotificationBean> elements = (ArrayList<MainNotificationBean>) getIntent().getSerializableExtra(NotificationAdapter.EXTRA_LIST_ELEMENTS);
        // Defaults to the first row when no index was passed.
        int currPosition = getIntent().getIntExtra(NotificationAdapter.EXTRA_LIST_INDEX, 0);
        NotificationAdapter adapter = new NotificationAdapter(this, R.layout.item_notification, elements, getSupportFragmentManager());
        rvNotifications.setAdapter(adapter);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter, false);
        // Index 0 puts the sticky header decoration first among the RecyclerView's item
        // decorations.
        rvNotifications.addItemDecoration(decoration, 0);
        rvNotifications.smoothScrollToPosition(currPosition);
    }


    @OnClick(R.id.btnClose)
    public void close(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the exit animation replaces the default one, whether
        // finish() comes from the close button or from any other caller.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LangContextWrapper.wrap(newBase));
    }
}
