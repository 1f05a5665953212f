/*
 * Feeds the album grid: each cell shows a photo's bigPhoto image through Glide, and photos are
 * grouped under sticky date headers. getHeaderId parses each photo's date as dd/MM/yyyy and
 * returns its time in milliseconds, so photos from the same day share one header id. getHeaderView
 * labels a header from the same date string by its distance in days from now, as computed by
 * DateUtils.daysBetween, and highlights only today's header.
 */
package com.raltazo.kids.gallery;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.DateUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

class GalleryAlbumDetailsAdapter extends ArrayAdapter<GalleryPhotoBean> implements StickyGridHeadersSimpleAdapter {
	private int layoutResID;
	private Context context;
	/**
	 * The same list handed to ArrayAdapter; the header methods index it directly by grid position.
	 */
	private List<GalleryPhotoBean> photos;

	GalleryAlbumDetailsAdapter(Context context, int layoutResourceID, List<GalleryPhotoBean> photos) {
		super(context, layoutResourceID, photos);
		layoutResID = layoutResourceID;
		this.context = context;
		this.photos = photos;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		AlbumPhotoViewHolder holder;

		if (convertView == null) {
			// The cast requires the adapter to be built with an Activity context, as
			// GalleryAlbumDetailsActivity does.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResID, parent, false);

			holder = new AlbumPhotoViewHolder();
			holder.imgAlbumPhoto = (ImageView) convertView.findViewById(R.id.imgAlbumPhoto);
			// The holder is stored on the view so that a recycled cell skips the findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (AlbumPhotoViewHolder) convertView.getTag();
		}
		holder.galleryPhoto = getItem(position);

		Glide.with(context).load(holder.galleryPhoto.bigPhoto).placeholder(R.drawable.loading).error(R.drawable.nopic)
				.into(holder.imgAlbumPhoto);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		GalleryPhotoBean currentPhotoBean = photos.get(position);
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		try {
			Date date = formatter.parse(currentPhotoBean.date);
			return date.getTime();
		} catch (ParseException e) {
			// Every unparsable date gets -1, so all such photos share one header id.
			return -1;
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gallery_images_header, parent, false);

			holder.textView = (AutofitTextView) convertView.findViewById(R.id.tvPhotosHeader);
			holder.lineSeparator = convertView.findViewById(R.id.separator);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		GalleryPhotoBean currentPhotoBean = photos.get(position);
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		String formattedDate = currentPhotoBean.date;

		// The older-photo style is applied first on every bind, so a recycled header that was
		// previously styled as today is reset; only case 0 overrides it.
		holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.background_old_gallery_images_header));
		holder.lineSeparator.setBackground(ContextCompat.getDrawable(context, R.color.oldDataHeaderColor));

		try {
			Date date = formatter.parse(currentPhotoBean.date);
			// For example, a result of 1 shows the Yesterday string, 3 shows the full weekday
			// name, and 7 or more shows the date string unchanged.
			switch (DateUtils.daysBetween(date)) {
				case 0:
					formattedDate = context.getString(R.string.stringToday);
					holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_gallery_images_header));
					holder.lineSeparator.setBackground(ContextCompat.getDrawable(context, R.color.newDataHeaderColor));
					break;
				case 1:
					formattedDate = context.getString(R.string.stringYesterday);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					formattedDate = android.text.format.DateFormat.format("EEEE", date).toString();
					break;
				default:
					formattedDate = currentPhotoBean.date;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.textView.setText(formattedDate);

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class HeaderViewHolder {
		AutofitTextView textView;
		View lineSeparator;
	}

	private static class AlbumPhotoViewHolder {
		ImageView imgAlbumPhoto;
		GalleryPhotoBean galleryPhoto;
	}
}
