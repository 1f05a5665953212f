/*
 * The adapter reads the caller's list directly, so its size and items are whatever the list holds
 * when the Gallery asks. Each position's view is filled by an asynchronous Glide load.
 */
package com.raltazo.kids.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;

import java.util.List;

/**
 * Shows each photo of the album as one image of the carousel.
 */
class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<GalleryPhotoBean> photos;

    ImageAdapter(Context context, List<GalleryPhotoBean> photos) {
        mContext = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public GalleryPhotoBean getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new view needs size and scale type; a recycled view keeps the layout params it
        // got here.
        if (imageView == null) {
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.carousel_image_size);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide shows the loading drawable until the photo arrives and nopic if the load fails; a
        // reused view gets a new load started into it.
        Glide.with(mContext)
                .load(getItem(position).bigPhoto)
                .placeholder(R.drawable.loading)
                .error(R.drawable.nopic)
                .into(imageView);
        return imageView;
    }
}
