package com.raltazo.kids.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

/**
 * Binds NotificationActivity's views through ButterKnife: the constructor looks up the
 * RecyclerView and the close button in the source view and wires the button to close(), and
 * unbind() releases both. unbind() may run only once; a second call throws.
 */
public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    private View view7f09003b;

    @UiThread
    public NotificationActivity_ViewBinding(NotificationActivity target) {
        // With no source view given, the search runs over the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
        this.target = target;

        View view;
        target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
        view7f09003b = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls close() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() fail the null check above.
        this.target = null;

        target.rvNotifications = null;

        view7f09003b.setOnClickListener(null);
        view7f09003b = null;
    }
}
