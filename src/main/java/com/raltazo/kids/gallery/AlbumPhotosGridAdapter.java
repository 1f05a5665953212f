/*
 * Shows an album's photos in a RecyclerView grid, grouped under sticky headers by date. Each cell
 * loads the photo's bigPhoto address with Glide. The header decoration asks getHeaderId for each
 * position, and photos whose dates parse to the same day share one header. onBindHeaderViewHolder
 * turns that day into a label and background based on its distance in days from today. The list
 * given to the constructor is kept by reference.
 */
package com.raltazo.kids.gallery;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class AlbumPhotosGridAdapter
        extends RecyclerView.Adapter<AlbumPhotosGridAdapter.ViewHolder>
        implements StickyHeaderAdapter<AlbumPhotosGridAdapter.HeaderHolder> {

    private ArrayList<GalleryPhotoBean> photos;
    private Context mContext;

    AlbumPhotosGridAdapter(Context context, ArrayList<GalleryPhotoBean> objects) {
        photos = objects;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View galleryAlbumListItem = LayoutInflater.from(mContext)
                .inflate(R.layout.item_album_image, viewGroup, false);

        return new ViewHolder(galleryAlbumListItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the bean it shows alongside its image view.
        GalleryPhotoBean photo = photos.get(position);

        holder.galleryPhoto = photo;

        // load the photo into the grid cell
        Glide.with(mContext)
                .load(holder.galleryPhoto.bigPhoto)
                .placeholder(R.drawable.loading)
                .error(R.drawable.nopic)
                .into(holder.imgAlbumPhoto);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Parses the photo's date as dd/MM/yyyy in the default time zone and returns that day's
     * midnight in epoch milliseconds. For example, every photo dated "05/03/2017" gets the same id
     * and so the same header. A date that fails to parse returns -1, so all such photos share one
     * header.
     */
    @Override
    public long getHeaderId(int position) {
        GalleryPhotoBean photoBean = photos.get(position);
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        try {
            return simpleDateFormat.parse(photoBean.date).getTime();
        } catch (ParseException e) {
            // ignored
        }

        return -1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_gallery_images_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        int headerTextValue;
        int headerBackgroundImage;
        // The header id is the photo's day, and its distance from today picks the group 1 to 6
        // (upcoming, today, yesterday, this week, this month, earlier). -1 shows "not specified".
        long day = getHeaderId(position);
        int days = DateUtils.daysBetween(new Date(day));
        // -1 is tested first, so an unparsed date never reaches the day checks. The remaining
        // cases work out as: -2 gives UPCOMING, 0 TODAY, 1 YESTERDAY, 2 to 7 PAST_WEEK, 8 to 29
        // THIS_MONTH, and 30 or more EARLIER.
        int dateGroupID = day == -1 ? ConstantStrings.UNKNOWN : days < 0 ? ConstantStrings.UPCOMING : days == 0 ? ConstantStrings.TODAY
                : days == 1 ? ConstantStrings.YESTERDAY : days <= 7 ? ConstantStrings.PAST_WEEK : days < 30 ? ConstantStrings.THIS_MONTH : ConstantStrings.EARLIER;
        // Only TODAY gets the new-data background. Every other group, the unknown one included,
        // uses the old-data background.
        switch (dateGroupID) {
            case ConstantStrings.UPCOMING:
                headerTextValue = R.string.date_group_new;
                headerBackgroundImage = R.drawable.background_old_data_header;
                break;
            case ConstantStrings.TODAY:
                headerTextValue = R.string.date_group_today;
                headerBackgroundImage = R.drawable.background_new_data_header;
                break;
            case ConstantStrings.YESTERDAY:
                headerTextValue = R.string.date_group_yesterday;
                headerBackgroundImage = R.drawable.background_old_data_header;
                break;
            case ConstantStrings.PAST_WEEK:
                headerTextValue = R.string.date_group_past_week;
                headerBackgroundImage = R.drawable.background_old_data_header;
                break;
            case ConstantStrings.THIS_MONTH:
                headerTextValue = R.string.date_group_this_month;
                headerBackgroundImage = R.drawable.background_old_data_header;
                break;
            case ConstantStrings.EARLIER:
                headerTextValue = R.string.date_group_earlier;
                headerBackgroundImage = R.drawable.background_old_data_header;
                break;
            default:
                headerTextValue = R.string.date_group_not_specified;
                headerBackgroundImage = R.drawable.background_old_data_header;
                break;
        }


        holder.header.setText(headerTextValue);
        holder.header.setBackground(ContextCompat.getDrawable(mContext, headerBackgroundImage));
    }

    /**
     * Holds the header's title view, looked up by id. The adapter sets its text and background for
     * each date group.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public AutofitTextView header;

        HeaderHolder(View view) {
            super(view);
            header = (AutofitTextView) view.findViewById(R.id.tvHeaderTitle);
        }
    }

    /**
     * Holder used to display album images
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The album image view object
         */
        @BindView(R.id.imgAlbumPhoto)
        ImageView imgAlbumPhoto;

        /**
         * The photo shown by this holder
         */
        GalleryPhotoBean galleryPhoto;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
