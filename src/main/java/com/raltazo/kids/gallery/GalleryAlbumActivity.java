/*
 * Loads the current child's albums whenever the screen resumes or the selected child changes, and
 * lists them with GalleryAlbumAdapter. Every reply, failed or not, ends in setAlbumData, which
 * displays whatever the album cache holds for that child and language. A successful 200 reply
 * first overwrites that cache, so after an error or a network failure the last stored albums still
 * appear.
 */
package com.raltazo.kids.gallery;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the available albums for a given child
 */
public class GalleryAlbumActivity extends TopBarActivity {

    private GalleryAlbumAdapter albumsAdapter;
    private ListView albumsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMainBtn();
        setCustomTitle(R.string.title_activity_gallery);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to this screen fetches the list again.
        getAlbums();
        super.onResume();
    }

    /**
     * Reloads the albums when the selected child changes
     */
    @Override
    protected void onChildChanged() {
        getAlbums();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.gallery_activity);
    }

    /**
     * Retrieves the list of albums from the server side or retrieves it from the caching if possible
     */
    public void getAlbums() {
        // Child id and language are captured now and passed to setAlbumData, so the cache read
        // matches the request even if the child changes before the reply arrives.
        final String token = application.preferenceAccess.getProviderId();
        final String currentlang = application.preferenceAccess.getLang();
        final String childId = String.valueOf(application.preferenceAccess.getCurrentChildID());
        mProgressDialog.show();
        HttpUtils httpUtils = retrofit.create(HttpUtils.class);
        Call<GalleryAlbumBean[]> call = httpUtils.GetAlbum(childId, token, currentlang);
        call.enqueue(new Callback<GalleryAlbumBean[]>() {
            @Override
            public void onResponse(Response<GalleryAlbumBean[]> response) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                int statusCode = response.code();
                // A non-success reply shows an error toast but still falls through to the cached
                // albums below.
                if (response.isSuccess()) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        GalleryAlbumBean[] mAlbums = response.body();
                        application.cachingPreferences.storeData(mAlbums, "CACHEALBUM", childId, currentlang);
                    }
                } else {
                    String sMessage = getResources().getString(R.string.errorretrieve);
                    Toast.makeText(getApplicationContext(), sMessage, Toast.LENGTH_LONG).show();
                }
                setAlbumData(childId, currentlang);
            }

            @Override
            public void onFailure(Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                setAlbumData(childId, currentlang);
            }
        });
    }

    /**
     * Builds a new adapter from the cached array on each call. If nothing is cached, it detaches
     * any adapter already set and then calls ServiceHelper.noData(true, this).
     */
    private void setAlbumData(String childId, String lang) {
        GalleryAlbumBean[] retrivedAlbums = application.cachingPreferences.loadAlbums("CACHEALBUM", childId, lang);

        if (retrivedAlbums != null) {
            albumsList = (ListView) findViewById(R.id.listalbums);
            albumsAdapter = new GalleryAlbumAdapter(this, R.layout.gallery_listitem, Arrays.asList(retrivedAlbums));
            albumsList.setAdapter(albumsAdapter);
            albumsAdapter.notifyDataSetChanged();
        } else {
            // albumsList is only assigned in the branch above, so it is non-null whenever
            // albumsAdapter is.
            if (albumsAdapter != null) {
                albumsList.setAdapter(null);
                albumsAdapter.notifyDataSetChanged();
            }
            ServiceHelper.noData(true, this);
        }
    }
}
