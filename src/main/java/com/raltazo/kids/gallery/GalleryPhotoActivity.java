/*
 * Shows the photos of application.albumSelected one per page in a swipeable pager, starting at the
 * index passed in the intent. PhotoPagerAdapter builds each page on demand as a
 * GalleryPhotoFragment. Each fragment tags its root view with its position, which shareBtnOnClick
 * uses to find the current page's image and share its drawable. The fragments call
 * movePagerToPosition for their arrow buttons.
 */
package com.raltazo.kids.gallery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.GeneralUtils;

import java.io.IOException;
import java.util.List;

public class GalleryPhotoActivity extends CustomActivity {

	/**
	 * Set once in onCreate, so the page count does not follow later changes to the album list.
	 */
	private int photosNumber = 0;
	private List<GalleryPhotoBean> photoItems;
	private GalleryViewPager photoPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a selected album there is nothing to show, so the screen closes before any view
        // setup.
        if (application.albumSelected == null) {
            finish();
            return;
        }

		int selectedImage = getIntent().getIntExtra(ConstantStrings.INTENT_KEY_SELECTED_IMAGE, 0);
		String albumName = getIntent().getStringExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME);

		showShareBtn();

		// Set activity title
		setCustomTitle(albumName);

		// Get photo data
		photoItems = application.albumSelected;
		photosNumber = photoItems.size();

		// Initialize the ViewPager and set an adapter
		photoPager = (GalleryViewPager) findViewById(R.id.vp_photos);
		// Keeps three pages on each side of the current one alive, so nearby photos stay loaded
		// while swiping.
		photoPager.setOffscreenPageLimit(3);
		PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		photoPager.setAdapter(pagerAdapter);
		photoPager.setCurrentItem(selectedImage);
	}

	private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return GalleryPhotoFragment.newInstance(position, photosNumber, photoItems.get(position));
		}

		@Override
		public int getCount() {
			return photosNumber;
		}
	}

    @Override
    protected void shareBtnOnClick() {
        try {
            // Relies on each page's root view being tagged with its Integer position in
            // GalleryPhotoFragment.
            View selectedPhotoView = photoPager.findViewWithTag(photoPager.getCurrentItem());
            View imgPhotoView = selectedPhotoView.findViewById(R.id.iv_photo);
            if (imgPhotoView != null && imgPhotoView instanceof ImageView) {
                Drawable drawable = ((ImageView) imgPhotoView).getDrawable();
                if (drawable != null) {
                    GeneralUtils.shareImage(drawable, this);
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.noimagetoshare), Toast.LENGTH_LONG).show();
        }

        // The parent handler runs whether or not sharing succeeded.
        super.shareBtnOnClick();
    }

	public void movePagerToPosition(int position, boolean smoothScroll) {
		photoPager.setCurrentItem(position, smoothScroll);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.gallery_photoactivity);
	}
}
