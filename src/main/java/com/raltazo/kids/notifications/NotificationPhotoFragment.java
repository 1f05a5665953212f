/*
 * Dialog that shows one notification photo with a dismiss button and a share button. newInstance
 * stores the URL in the arguments bundle, onCreate reads it back, and onCreateView loads it with
 * Glide into the TouchImageView. onResume sizes the dialog and onActivityCreated sets its window
 * animation. The adapter shows it under TAG_NOTIFICATION_PHOTO.
 */
package com.raltazo.kids.notifications;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.customwidgets.TouchImageView;
import com.raltazo.kids.utils.GeneralUtils;

import java.io.IOException;

public class NotificationPhotoFragment extends DialogFragment {

    private static final String ARG_IMAGE_URL = "ARG_IMAGE_URL";
    private String imagUrl = "";
    @BindView(R.id.imgItem)
    TouchImageView imgNotificationPhoto;

    static final String TAG_NOTIFICATION_PHOTO = "TAG_NOTIFICATION_PHOTO";

    /**
     * The platform recreates fragments through this no-argument constructor, so the URL has to
     * travel in the arguments bundle rather than through a constructor.
     */
    public NotificationPhotoFragment() {
        // Required empty public constructor
    }

    public static NotificationPhotoFragment newInstance(String imageURL) {
        Bundle args = new Bundle();
        NotificationPhotoFragment frag = new NotificationPhotoFragment();
        args.putString(ARG_IMAGE_URL, imageURL);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments restores the URL after the fragment is recreated.
        imagUrl = getArguments().getString(ARG_IMAGE_URL);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null)
            GeneralUtils.setScreenDialogDimensions(getActivity(), getDialog(), 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogImageAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_image, container, false);
        ButterKnife.bind(this, view);
        setCancelable(true);

        // asBitmap loads a still bitmap; loading shows until it arrives and nopic shows if the
        // load fails.
        Glide.with(this).load(imagUrl).asBitmap().placeholder(R.drawable.loading).error(R.drawable.nopic)
                .into(imgNotificationPhoto);

        return view;
    }

    @OnClick(R.id.btnDismiss)
    public void dismiss(View view) {
        // Delegates to DialogFragment's no-argument dismiss(); this one-argument overload is the
        // dismiss button's click target.
        dismiss();
    }

    @OnClick(R.id.btnShare)
    public void shareImage(View view) {
        try {
            Drawable drawable;
            // Does nothing when the view or its drawable is missing; otherwise it shares whatever
            // drawable is shown, which can be the placeholder or the error image.
            if (imgNotificationPhoto != null && (drawable = imgNotificationPhoto.getDrawable()) != null) {
                GeneralUtils.shareImage(drawable, getActivity());
            }
        } catch (IOException e) {
            // An IOException from sharing is reported with a long toast instead of being thrown.
            Toast.makeText(getActivity(), getString(R.string.noimagetoshare), Toast.LENGTH_LONG).show();
        }
    }
}
