/*
 * Shows a child's QR code image in a cancellable dialog with no title. newInstance stores a
 * ChildQRCode in the arguments and onCreate reads it back. onCreateView binds the image view and
 * has Glide load the code's qrCodeImage into it. onResume resizes the window through GeneralUtils
 * on every resume.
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
import com.raltazo.kids.beans.ChildQRCode;
import com.raltazo.kids.utils.GeneralUtils;

public class ChildQRCodePreviewFragment extends DialogFragment {
  private static final String ARG_CHILD_QR_CODE = "ARG_CHILD_QR_CODE";
  @BindView(R.id.imgChild)
  ImageView imgChild;
  private ChildQRCode childQRCode;
  private Unbinder unbinder;

  public static ChildQRCodePreviewFragment newInstance(ChildQRCode code) {
    ChildQRCodePreviewFragment childFragment = new ChildQRCodePreviewFragment();

    Bundle args = new Bundle();
    args.putSerializable(ARG_CHILD_QR_CODE, code);
    childFragment.setArguments(args);

    return childFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be non-null by the time onCreateView runs, which reads qrCodeImage from it without a
    // check.
    childQRCode = (ChildQRCode) this.getArguments().getSerializable(ARG_CHILD_QR_CODE);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getDialog().getWindow() != null)
      GeneralUtils.setDialogDimensions(getActivity(), getDialog(), 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The no-title feature has to be requested before the dialog's content is set, which happens
    // after onCreateView returns.
    if (getDialog().getWindow() != null)
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View v = inflater.inflate(R.layout.dialogue_child_qr_code, container, false);
    unbinder = ButterKnife.bind(this, v);
    setCancelable(true);
    // Glide.with(this) ties the request to this fragment's lifecycle, so the load is paused or
    // dropped along with the fragment. The loading drawable shows in the meantime, and nopic shows
    // on failure.
    Glide.with(this)
            .load(childQRCode.qrCodeImage)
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
