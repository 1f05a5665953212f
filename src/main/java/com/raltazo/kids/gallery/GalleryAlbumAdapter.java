package com.raltazo.kids.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.StringUtils;

import java.util.List;

/**
 * The adapter used to display available albums in {@link GalleryAlbumActivity}
 */
class GalleryAlbumAdapter extends ArrayAdapter<GalleryAlbumBean> {

    /**
     * Must be an Activity, since getView casts it to get the layout inflater.
     */
    private Context context;
    private int layoutResID;

    GalleryAlbumAdapter(Context context, int layoutResourceId, List<GalleryAlbumBean> data) {
        super(context, layoutResourceId, data);

        this.layoutResID = layoutResourceId;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        final AlbumsViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);

            holder = new AlbumsViewHolder();

            holder.tvAlbumDescription = (TextView) row.findViewById(R.id.tvAlbumDescription);
            holder.tvAlbumName = (TextView) row.findViewById(R.id.tvalbumname);
            holder.tvAlbumPhotosCount = (TextView) row.findViewById(R.id.tvPhotoCount);
            holder.tvLastUpdate = (TextView) row.findViewById(R.id.tvalbumdate);
            holder.imgAlbumCover = (ImageView) row.findViewById(R.id.imgalbumthumb);

            row.setTag(holder);
        } else {
            holder = (AlbumsViewHolder) row.getTag();
        }

        holder.albumBean = getItem(position);

        // onClick of the rows
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same link test as the text binding below, so a row that shows no
                // description is the one that opens the address.
                if (holder.albumBean.description.startsWith("http://") || holder.albumBean.description.startsWith("https://")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.albumBean.description)));
                } else {
                    Intent i = new Intent(context, GalleryAlbumDetailsActivity.class);
                    i.putExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME, holder.albumBean.title);
                    // albumId arrives as a string and is converted to an Integer here; a
                    // non-numeric id throws NumberFormatException.
                    i.putExtra(ConstantStrings.INTENT_KEY_ALBUM_ID, Integer.valueOf(holder.albumBean.albumId));
                    context.startActivity(i);
                }
            }
        });

        holder.tvAlbumName.setText(holder.albumBean.title);
        // The numeric id is also stored as the name view's tag. parseInt runs on every bind, so a
        // non-numeric id fails here before any tap.
        holder.tvAlbumName.setTag(Integer.parseInt(holder.albumBean.albumId));

        String lastUpdateDateFormatted = GeneralUtils.getLocaleDateTime(holder.albumBean.lastUpdate);
        // A null or empty formatted date leaves the line blank instead of showing the label with
        // no date.
        if (!StringUtils.isNullorEmpty(lastUpdateDateFormatted)) {
            // The album_last_updated string is used as a format pattern, with the formatted date
            // filling its placeholder.
            lastUpdateDateFormatted = String.format(context.getString(R.string.album_last_updated), lastUpdateDateFormatted);

            holder.tvLastUpdate.setText(lastUpdateDateFormatted);

        } else {
            holder.tvLastUpdate.setText("");
        }

        if (holder.albumBean.description.startsWith("http://") || holder.albumBean.description.startsWith("https://")) {
            holder.tvAlbumPhotosCount.setText("");
            holder.tvAlbumDescription.setText("");
        } else {
            // The count is wrapped in parentheses, so a count of "12" shows as "(12)".
            holder.tvAlbumPhotosCount.setText(String.format("(%s)", holder.albumBean.photoCounts));
            holder.tvAlbumDescription.setText(holder.albumBean.description);
        }

        // load the album cover into the thumbnail
        Glide.with(context)
                .load(holder.albumBean.coverPhoto)
                .placeholder(R.drawable.loading)
                .error(R.drawable.nopic)
                .into(holder.imgAlbumCover);

        return row;
    }

    /**
     * Holds a view with a given album content
     */
    private static class AlbumsViewHolder {

        /**
         * The album this row currently shows; the click listener reads it when tapped.
         */
        GalleryAlbumBean albumBean;

        /**
         * The description of the given album
         */
        TextView tvAlbumDescription;

        /**
         * The name of the given album
         */
        TextView tvAlbumName;

        /**
         * The photo count of the given album
         */
        TextView tvAlbumPhotosCount;

        /**
         * The last update date of the given album
         */
        TextView tvLastUpdate;

        /**
         * The album cover photo
         */
        ImageView imgAlbumCover;
    }
}
