/*
 * Shows a child's photo in a cancellable dialog with no title. newInstance stores the image URL in
 * the arguments and onCreate reads it back. onCreateView binds the image view and has Glide load
 * the URL into it, and onResume resizes the dialog window through GeneralUtils.
 */
package com.raltazo.kids.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.GeneralUtils;

public class ChildImagePreviewFragment extends DialogFragment {
  private static final String ARG_CHILD_PHOTO = "ARG_CHILD_PHOTO";
  @BindView(R.id.imgChild)
  ImageView imgChild;
  private String childImageUrl;
  private Unbinder unbinder;

  public static ChildImagePreviewFragment newInstance(String childImage) {
    ChildImagePreviewFragment childFragment = new ChildImagePreviewFragment();

    Bundle args = new Bundle();
    args.putString(ARG_CHILD_PHOTO, childImage);
    childFragment.setArguments(args);

    return childFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    childImageUrl = this.getArguments().getString(ARG_CHILD_PHOTO);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sizing runs on every resume once the window exists, so it is redone after the app returns
    // from the background.
    if (getDialog().getWindow() != null)
      GeneralUtils.setDialogDimensions(getActivity(), getDialog(), 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // requestFeature must come before the dialog's content is set, which DialogFragment does only
    // after onCreateView returns. The window check covers a dialog that has no window.
    if (getDialog().getWindow() != null)
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View v = inflater.inflate(R.layout.dialogue_child_image, container, false);
    unbinder = ButterKnife.bind(this, v);
    // Lets the back key dismiss the dialog.
    setCancelable(true);
    // The loading drawable shows until the image arrives, and nopic replaces it when the load
    // fails.
    Glide.with(getActivity())
            .load(childImageUrl)
            .placeholder(R.drawable.loading)
            .error(R.drawable.nopic)
            .into(imgChild);

    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) unbinder.unbind();
  }
}
