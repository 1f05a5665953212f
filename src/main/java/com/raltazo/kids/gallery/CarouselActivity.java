/*
 * Shows the photos of the album stored in the application's albumSelected list in a carousel. It
 * centres on the index passed in the intent, uses the album name as the title, and offers a share
 * button. onCreate finishes the activity at once when no album is stored. Sharing takes the
 * drawable of the carousel's currently selected view.
 */
package com.raltazo.kids.gallery;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.digitalaria.gama.carousel.Carousel;
import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.GeneralUtils;

import java.io.IOException;
import java.util.List;

public class CarouselActivity extends CustomActivity {

    private Carousel carousel;
    private ImageAdapter adapter;
    /**
     * Index of the photo to centre on; it is 0 when the intent carries no such extra.
     */
    private int selectedImg = 0;
    private List<GalleryPhotoBean> photoItems;

    /**
     * Initialize the carousel of photos
     */
    private void initCarousel() {
        carousel = (Carousel) findViewById(R.id.carousel);
        carousel.setType(0);
        carousel.setInfiniteScrollEnabled(false);
        carousel.setItemRearrangeEnabled(false);

        adapter = new ImageAdapter(this, photoItems);
        carousel.setAdapter(adapter);
        carousel.setCenterPosition(selectedImg);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no stored album there is nothing to show, so the activity closes before the
        // carousel is built.
        if(application.albumSelected == null){
            this.finish();
            return;
        }

        photoItems = application.albumSelected;

        selectedImg = getIntent().getIntExtra(ConstantStrings.INTENT_KEY_SELECTED_IMAGE, 0);

        String currentAlbumName = getIntent().getStringExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME);

        showShareBtn();
        setCustomTitle(currentAlbumName);

        initCarousel();
    }

    @Override
    protected void shareBtnOnClick() {
        try {
            // The carousel's centred view is the photo on show.
            ImageView selectedView = (ImageView) carousel.getSelectedView();

            GeneralUtils.shareImage(selectedView.getDrawable(),this);

        } catch (IOException e) {
            // Shown when shareImage throws IOException. The base class share handling below still
            // runs afterwards.
            Toast.makeText(this, getString(R.string.noimagetoshare),Toast.LENGTH_LONG).show();
        }
        super.shareBtnOnClick();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.carousel_main);
    }
}
