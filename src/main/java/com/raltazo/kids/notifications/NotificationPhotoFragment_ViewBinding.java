package com.raltazo.kids.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.customwidgets.TouchImageView;

/**
 * Binds NotificationPhotoFragment's image view and wires its dismiss and share buttons through
 * ButterKnife. unbind() releases the image reference and detaches both button listeners, and may
 * be called only once. The image view is required, so a layout without imgItem fails when binding.
 */
public class NotificationPhotoFragment_ViewBinding implements Unbinder {
    private NotificationPhotoFragment target;

    private View view7f09003c;

    private View view7f090046;

    @UiThread
    public NotificationPhotoFragment_ViewBinding(final NotificationPhotoFragment target, View source) {
        this.target = target;

        View view;
        target.imgNotificationPhoto = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgNotificationPhoto'", TouchImageView.class);
        // The view local is reused, and each button is kept in its own field so unbind() can later
        // clear that button's listener.
        view = Utils.findRequiredView(source, R.id.btnDismiss, "method 'dismiss'");
        view7f09003c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view to the one-argument dismiss overload rather than calling
                // DialogFragment's own dismiss().
                target.dismiss(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'shareImage'");
        view7f090046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Debounced like dismiss, so a quick double tap triggers a single share.
                target.shareImage(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationPhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgNotificationPhoto = null;

        // Removing the listeners means neither button keeps a reference back to the fragment.
        view7f09003c.setOnClickListener(null);
        view7f09003c = null;
        view7f090046.setOnClickListener(null);
        view7f090046 = null;
    }
}
