package com.raltazo.kids.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

/**
 * Fills a NotificationAdapter.ViewHolder's view fields from its row layout and clears them on
 * unbind(). The image, body and date views must exist in every layout the adapter inflates. The
 * time, photo and web-body views are optional and stay null when the layout lacks them. The
 * adapter relies on a null time view to decide how the date is shown.
 */
public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NotificationAdapter.ViewHolder target;

    @UiThread
    public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target, View source) {
        this.target = target;

        target.vImage = Utils.findRequiredViewAsType(source, R.id.imgNotification, "field 'vImage'", ImageView.class);
        target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotificationBody, "field 'tvNotification'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvNotificationDate, "field 'tvDate'", TextView.class);
        // findOptionalViewAsType returns null instead of throwing when the id is absent from the
        // layout.
        target.tvTime = Utils.findOptionalViewAsType(source, R.id.tvNotificationTime, "field 'tvTime'", TextView.class);
        target.imgNotificationPhoto = Utils.findOptionalViewAsType(source, R.id.imgNotificationPhoto, "field 'imgNotificationPhoto'", ImageView.class);
        target.webNotificationBody = Utils.findOptionalViewAsType(source, R.id.webNotificationBody, "field 'webNotificationBody'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Same once-only rule as the other bindings: a second unbind() throws.
        this.target = null;

        target.vImage = null;
        target.tvNotification = null;
        target.tvDate = null;
        target.tvTime = null;
        target.imgNotificationPhoto = null;
        target.webNotificationBody = null;
    }
}
