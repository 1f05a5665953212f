/*
 * Shows the about screen. onCreate starts getAbout, which fetches an AboutBean array for the
 * stored language through the shared Retrofit instance and shows the first element's text and
 * logo. A 200 reply is written to the caching preferences under "CACHEABOUT" and kept in
 * application.aboutBeans. A network failure reads that cache back instead, so the last fetched
 * text can still be shown offline. Both callbacks dismiss the progress dialog that getAbout
 * opened.
 */
package com.raltazo.kids.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.customwidgets.CustomTextView;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class AboutActivity extends CustomActivity {

    private Context context;
    ImageView logoView;
    CustomTextView textView;

    /**
     * Glide loads the url into logoView, showing the loading drawable while it waits and the nopic
     * drawable if the load fails.
     */
    public void setImage(String url) {
        Glide.with(this).load(url).placeholder(R.drawable.loading).error(R.drawable.nopic).into(logoView);
    }

    public void getAbout() {
        mProgressDialog.show();
        // Captured as final so both callbacks store and look up the cache under the language the
        // request used, even if the preference changes while the call is in flight.
        final String currentlang = application.preferenceAccess.getLang();
        HttpUtils factory = retrofit.create(HttpUtils.class);
        Call<AboutBean[]> call = factory.GetAbout(currentlang);
        call.enqueue(new retrofit2.Callback<AboutBean[]>() {
            @Override
            public void onResponse(Response<AboutBean[]> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                int statusCode = response.code();
                if (response.isSuccess()) {
                    // Only a 200 is rendered. Other 2xx codes count as success but leave the
                    // screen unchanged, apart from the dismissed dialog.
                    if (statusCode == HttpURLConnection.HTTP_OK) { //Successfully got info
                        AboutBean[] beans = response.body();
                        application.cachingPreferences.storeData(beans, "CACHEABOUT", "0", currentlang);
                        application.aboutBeans = beans;
                        // Hides a no-data alert from an earlier failed load, if the layout has
                        // one, now that fresh data is shown.
                        View cacheAlert = findViewById(R.id.nodata);
                        if (cacheAlert != null)
                            cacheAlert.setVisibility(View.GONE);
                        textView.setText(beans[0].text);
                        setImage(beans[0].logo);
                    }
                } else {
                    String serverError = getResources().getString(R.string.errorretrieve);
                    Toast.makeText(getApplicationContext(), serverError, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // A non-2xx reply goes to onResponse, so this branch handles only errors such as a
                // lost connection. With no cache, ServiceHelper.noData is shown. With a cache, the
                // cached text is shown along with an offline toast, and the logo is not loaded.
                AboutBean[] beans = application.cachingPreferences.loadAbout("CACHEABOUT", "0", currentlang);
                application.aboutBeans = beans;

                if (beans == null) {
                    ServiceHelper.noData(true, AboutActivity.this);
                } else {
                    Toast.makeText(AboutActivity.this, R.string.error_workingoffline, Toast.LENGTH_SHORT).show();
                    textView.setText(beans[0].text);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAbout only enqueues the request. The views that its callbacks write to are looked up
        // further down.
        getAbout();
        hideAllBtn();
        this.setCustomTitle(R.string.about_tv_title);
        logoView = (ImageView) findViewById(R.id.img_logo);
        textView = (CustomTextView) findViewById(R.id.tvinfotext);
        // The back button just finishes this activity and returns to whatever screen opened it.
        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.about_activity);
    }
}
