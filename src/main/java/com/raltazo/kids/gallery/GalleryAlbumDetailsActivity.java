/*
 * Shows one album's photos for the currently selected child in a date-headed grid, and loads more
 * pages as the user scrolls. onCreate reads the album from the intent and the child, provider and
 * language from preferences, then getPhotos requests page 1. On an error response or a failure it
 * falls back to the cached copy, keyed by child, album and language. setPhotoData creates the
 * adapter over the shared photosData list once, and appendData merges the later pages fetched by
 * loadNextPhotosData into that same list, re-caches it and publishes it as
 * application.albumSelected for GalleryPhotoActivity to page through. initializeViews fills the
 * child header, or returns to MainActivity when no children are loaded.
 */
package com.raltazo.kids.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.customwidgets.CustomTextView;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import me.grantland.widget.AutofitTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryAlbumDetailsActivity extends TopBarActivity {

	@BindView(R.id.tvchildname)
	CustomTextView tvChildName;
	@BindView(R.id.albumtitle)
	AutofitTextView tvAlbumTitle;
	@BindView(R.id.tvclassname)
	CustomTextView tvClassName;
	@BindView(R.id.gridview)
	StickyGridHeadersGridView photosList;
	@BindView(R.id.pbRetrievingData)
	ProgressBar pbRetrieval;
	@BindView(R.id.img_child)
	ImageView imgChild;

	/**
	 * Defaults to 0 when the intent carries no album id, and is sent unchanged in every page
	 * request and cache key.
	 */
	private int albumId;
	private String albumName;
	private String childID;
	private String parentID;
	private String currentLang;
	/**
	 * This is the same list instance the adapter displays, so appending to it and notifying the
	 * adapter is enough to show new pages. It stays null until a response or a cache hit supplies
	 * data.
	 */
	private ArrayList<GalleryPhotoBean> photosData;
	private GalleryAlbumDetailsAdapter albumsAdapter;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so the child header is refreshed
		// whenever the screen returns to the front, and the screen closes if the children list has
		// been lost.
		initializeViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		hideTopScrollBar();
		showMainBtn();
		// Set activity title
		setCustomTitle(R.string.title_activity_gallery);

		albumName = getIntent().getStringExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME);
		albumId = getIntent().getIntExtra(ConstantStrings.INTENT_KEY_ALBUM_ID, 0);

		childID = String.valueOf(application.preferenceAccess.getCurrentChildID());
		parentID = application.preferenceAccess.getProviderId();
		currentLang = application.preferenceAccess.getLang();

		// The request is asynchronous, so initializeViews below runs before any photo arrives.
		getPhotos();

		initializeViews();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.gallery_detailactivity);
	}

	@Override
	protected void onChildChanged() {
		finish();
	}

	public void getPhotos() {
		mProgressDialog.show();

		HttpUtils httpService = retrofit.create(HttpUtils.class);
		// Pages start at 1 here; the scroll listener asks for later pages through
		// loadNextPhotosData.
		int firstPage = 1;
		Call<ArrayList<GalleryPhotoBean>> call = httpService.getAlbumPhotos(childID, albumId, firstPage, parentID, currentLang);
		call.enqueue(new Callback<ArrayList<GalleryPhotoBean>>() {
			@Override
			public void onResponse(Response<ArrayList<GalleryPhotoBean>> response) {
				dismissProgressDialog();
				int statusCode = response.code();
				// Only a successful 200 response replaces the cache; any other status falls
				// through to the cached copy and an error toast.
				if (response.isSuccess() && statusCode == HttpURLConnection.HTTP_OK) {
					ArrayList<GalleryPhotoBean> photos = response.body();
					application.cachingPreferences.storeAlbumPhotos(photos, "CACHEPHOTO", childID, albumId, currentLang);
					photosData = photos;
				} else {
					GalleryPhotoBean[] cachedPhotos = application.cachingPreferences.loadPhotos("CACHEPHOTO", childID,
							albumId, currentLang);
					if (cachedPhotos != null) {
						photosData = new ArrayList<>(
								Arrays.asList(cachedPhotos));
					}
					String errorMessage = getResources().getString(R.string.errorretrieve);
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
				}
				// Called on both branches so that the no-data message appears when neither the
				// server nor the cache produced photos.
				setPhotoData();
			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure uses the cache silently, without the toast shown for a bad
				// response.
				dismissProgressDialog();

				GalleryPhotoBean[] photos = application.cachingPreferences.loadPhotos("CACHEPHOTO", childID,
						albumId, currentLang);
				if (photos != null) {
					photosData = new ArrayList<>(
							Arrays.asList(photos));
				}
				setPhotoData();
			}
		});
	}

	private void setPhotoData() {
		if ((photosData != null)) {
			// The adapter and listeners are attached only once; a repeated call just refreshes the
			// grid over the current list.
			if (albumsAdapter == null) {
				albumsAdapter = new GalleryAlbumDetailsAdapter(this, R.layout.item_album_image, photosData);
				photosList.setAdapter(albumsAdapter);

				// Publishes the list for GalleryPhotoActivity, which opens at the tapped position
				// within it.
				application.albumSelected = photosData;

				photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
						Intent intent = new Intent(GalleryAlbumDetailsActivity.this, GalleryPhotoActivity.class);
						// The grid position is passed as an index into application.albumSelected,
						// so both must hold the photos in the same order.
						intent.putExtra(ConstantStrings.INTENT_KEY_SELECTED_IMAGE, position);
						intent.putExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME, albumName);
						startActivity(intent);
					}
				});
				photosList.setOnScrollListener(new EndlessScrollListener() {
					@Override
					public boolean onLoadMore(int page, int totalItemsCount) {
						loadNextPhotosData(page);
						return true;
					}
				});
			} else {
				albumsAdapter.notifyDataSetChanged();
			}
		} else {
			ServiceHelper.noData(true, this);
		}
	}

	public void loadNextPhotosData(int page) {
		// Without a network the page is silently skipped; later pages have no cache fallback.
		if (!GeneralUtils.isNetworkAvailable(this)) {
			return;
		}
		pbRetrieval.setVisibility(View.VISIBLE);
		HttpUtils httpService = retrofit.create(HttpUtils.class);
		Call<ArrayList<GalleryPhotoBean>> call = httpService.getAlbumPhotos(childID, albumId, page, parentID, currentLang);
		call.enqueue(new Callback<ArrayList<GalleryPhotoBean>>() {
			@Override
			public void onResponse(Response<ArrayList<GalleryPhotoBean>> response) {
				pbRetrieval.setVisibility(View.GONE);
				int statusCode = response.code();
				if (response.isSuccess() && statusCode == HttpURLConnection.HTTP_OK) {
					appendData(response.body());
				}
			}

			@Override
			public void onFailure(Throwable t) {
				pbRetrieval.setVisibility(View.GONE);
			}
		});
	}

	private void appendData(ArrayList<GalleryPhotoBean> photos) {
		// Does nothing until the first page has produced a list. Photos already present, as judged
		// by GalleryPhotoBean.equals, are skipped, so a re-requested page adds no duplicates.
		if (photosData != null) {
			for (GalleryPhotoBean temp: photos) {
				if (!photosData.contains(temp)) {
					photosData.add(temp);
				}
			}
			application.albumSelected = photosData;
			// The whole merged list is cached, so reopening the album offline shows every page
			// loaded so far.
			application.cachingPreferences.storeAlbumPhotos(photosData, "CACHEPHOTO", childID, albumId, currentLang);
			albumsAdapter.notifyDataSetChanged();
		}
	}

	private void initializeViews() {
		// All three lookups use the same selected-child index from preferences. A null children
		// list sends the user back to MainActivity.
		if (application.childrenList != null) {
			tvAlbumTitle.setText(albumName);
			tvChildName.setText(String.valueOf(
					application.childrenList.get(application.preferenceAccess.getCurrentChildSelected()).childname));
			tvClassName.setText(
					String.valueOf(
							application.childrenList.get(application.preferenceAccess.getCurrentChildSelected()).className));
			Glide.with(this)
					.load(application.childrenList.get(application.preferenceAccess.getCurrentChildSelected()).childphoto)
					.placeholder(R.drawable.loading).error(R.drawable.nopic).into(imgChild);
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
