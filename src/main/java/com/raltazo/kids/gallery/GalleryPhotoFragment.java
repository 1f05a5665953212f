/*
 * Displays one photo page of the gallery pager. newInstance stores the photo, its position and the
 * photo count in the fragment arguments, and onCreate reads the photo back. onCreateView binds the
 * views, tags the root with its position for the share lookup in GalleryPhotoActivity, shows the
 * date and description, loads the image into the zoomable view, and wires the arrow buttons to
 * move the pager. When the store-images preference is on, a second Glide request decodes the
 * bitmap and saves it through GeneralUtils.
 */
package com.raltazo.kids.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment;
import com.raltazo.kids.customwidgets.TouchImageView;
import com.raltazo.kids.utils.GeneralUtils;

public class GalleryPhotoFragment extends PagerFragment {

	@BindView(R.id.iv_photo)
	TouchImageView imgView;
	@BindView(R.id.tvimgcaption)
	TextView picDate;

	private Context mContext;
	public GalleryPhotoBean photoBean;

	public static GalleryPhotoFragment newInstance(int position, int photosNumber, GalleryPhotoBean photoBean) {
		GalleryPhotoFragment cf = new GalleryPhotoFragment();
		Bundle args = new Bundle();
		// Arguments survive fragment re-creation; this photo key must match the key read in
		// onCreate character for character.
		args.putSerializable("ARG_CHILD_SCHEDULE ", photoBean);
		args.putInt("ARG_OBJECT_POSITION", position);
		args.putInt("ARG_OBJECTS_COUNT", photosNumber);
		cf.setArguments(args);
		return cf;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public GalleryPhotoFragment() {}

	/**
	 * When creating, retrieve this instance's photo from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoBean = (GalleryPhotoBean) getArguments().getSerializable("ARG_CHILD_SCHEDULE ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.gallery_photofragment, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		mContext = getActivity();
		// GalleryPhotoActivity finds the current page by this tag, so it must be the pager
		// position.
		rootView.setTag(position);

		// A missing photo closes the whole viewer rather than showing an empty page.
		if (photoBean == null) {
			getActivity().finish();
			return null;
		}

		// Set image date
		picDate.setText(photoBean.date);

		// Set image caption
		tvDayTitle.setText(photoBean.description);

		if (((CustomApplication) getActivity().getApplication()).preferenceAccess.getStoreImages()) {
			// The saving request is separate from the display load below and decodes as ARGB_8888,
			// so the saved bitmap keeps full colour depth.
			Glide
					.with(mContext)
					.load(photoBean.bigPhoto)
					.asBitmap()
					.format(DecodeFormat.PREFER_ARGB_8888)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, GlideAnimation glideAnimation) {
							GeneralUtils.saveImage(mContext, photoBean.bigPhoto, resource);
						}
					});
		}

		Glide
				.with(mContext)
				.load(photoBean.bigPhoto)
				.asBitmap()
				.placeholder(R.drawable.loading)
				.error(R.drawable.nopic)
				.into(imgView);
		setRightLeftAction(false);
		btnMoveLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving left is clamped at 0, so on the first page the left arrow keeps the pager
				// in place.
				if (getActivity() != null && getActivity() instanceof GalleryPhotoActivity) {
					((GalleryPhotoActivity) getActivity()).movePagerToPosition(position > 0 ? position - 1 : 0, true);
				}
			}
		});
		btnMoveRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null && getActivity() instanceof GalleryPhotoActivity) {
					// Clamped to the last index: with totalCount 5, position 4 stays at 4 while
					// position 2 moves to 3.
					int lastPosition = totalCount - 1;
					((GalleryPhotoActivity) getActivity()).movePagerToPosition(position < lastPosition ? position + 1 : lastPosition, true);
				}
			}
		});

		return rootView;
	}
}
