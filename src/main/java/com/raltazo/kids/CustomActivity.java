/*
 * Base activity for the app's screens. Subclasses supply the layout through setContentView(), and
 * onCreate then sets up a shared Retrofit client, a wait dialog the user cannot cancel, a logout
 * receiver and the top-bar info and settings buttons. Center info is fetched from the service,
 * cached per language, and read back from that cache when the info button is pressed. Two
 * protected flags carry pending requests across the asynchronous fetch: when the reply arrives,
 * checkRequests sets the title from the center name, opens the info screen, or both, as asked. The
 * info button's listener can be swapped so it acts as a home or share button.
 */
package com.raltazo.kids;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.info.CenterInfoActivity;
import com.raltazo.kids.preferences.SettingsActivity;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;
import com.raltazo.kids.utils.LangContextWrapper;
import com.raltazo.kids.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class CustomActivity extends FragmentActivity {

    /**
     * Top-bar image button; showMainBtn and showShareBtn replace both its click action and its
     * image.
     */
    private ImageView infoButton;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance holds one
     * registration for its whole lifetime.
     */
    private BroadcastReceiver receiver;
    protected CustomApplication application;
    protected ProgressDialog mProgressDialog;
    protected String date;
    protected Retrofit retrofit;
    /**
     * Set when the info screen was asked for before any center info was cached; checkRequests
     * opens the screen and clears the flag once a fetch succeeds.
     */
    protected boolean centerInfoRequested = false;
    /**
     * When true, the next successful center fetch sets the title to the center name;
     * setCustomTitle(String) clears it.
     */
    protected boolean centerNameRequested = false;

    public void show(){}

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; Android reports a leaked receiver if it is
        // still registered when the activity is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Sets the content layout
     */
    public abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, because the top-bar views have to exist in the
        // subclass layout before their listeners are set.
        setContentView();
        application = (CustomApplication) getApplicationContext();

        date = GeneralUtils.getCurrentDate();


        //Init Retrofit Client
        OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(ConstantStrings.DEFAULT_READ_TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .connectTimeout(ConstantStrings.DEFAULT_CONNECT_TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .build();
        // Each activity instance builds its own client; the read and connect timeouts come from
        // ConstantStrings and are in minutes.
        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();


        //Init Progress dialog
        mProgressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getResources().getString(R.string.dialogWaitTitle));
        // Because it cannot be cancelled, the Back key does not close it; only code that calls
        // dismiss does.
        mProgressDialog.setCancelable(false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.raltazo.kids.ACTION_LOGOUT");

        // Every live CustomActivity registers one of these, so a single ACTION_LOGOUT broadcast
        // finishes all of them.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };

        registerReceiver(receiver, intentFilter);


        //Check if provider id has been stored
        if (!StringUtils.isNullorEmpty(application.preferenceAccess.getProviderId())) {
            //Fetch center info
            getCenterInfo();
        }
        //Set up top bar buttons click listeners
        infoButton = (ImageView)findViewById(R.id.btninfo);
            // By default the button opens center info; showMainBtn and showShareBtn later replace
            // this listener.
            infoButton.setOnClickListener(infoButtonListener);

        //Set up top bar buttons click listeners
        findViewById(R.id.btnsettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CustomActivity.this,SettingsActivity.class);
                startActivity(i);
            }
        });
    }



  /**
   * Field initializers run when the object is built, before onCreate, so these listeners already
   * exist when onCreate attaches one.
   */
  View.OnClickListener infoButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCenterInfo();
        }
    };

    View.OnClickListener homeButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    View.OnClickListener shareButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareBtnOnClick();
        }
    };

    protected void shareBtnOnClick(){}

    protected void hideAllBtn(){
        findViewById(R.id.btninfo).setVisibility(View.GONE);
        findViewById(R.id.btnsettings).setVisibility(View.GONE);
    }

    protected void showMainBtn(){
        infoButton.setOnClickListener(homeButtonListener);
        infoButton.setImageDrawable(getResources().getDrawable(R.drawable.btnmain));
    }

    protected void showShareBtn(){
        infoButton.setOnClickListener(shareButtonListener);
        infoButton.setImageDrawable(getResources().getDrawable(R.drawable.btnshare));
    }

    protected void setCustomTitle(int sTitle){
        ((AutofitTextView) findViewById(R.id.tvpagetitle)).setText(getString(sTitle));
    }

    protected void setCustomTitle(String sTitle){
        ((TextView) findViewById(R.id.tvpagetitle)).setText(sTitle);
        // A title set directly answers any pending name request, so a later center fetch will not
        // overwrite it.
        centerNameRequested = false;
    }

    /**
     * Runs asynchronously. Only an HTTP 200 with a non-empty array is used: the array is cached
     * under CACHEINFO with id -1 for the request's language, the first element's centerID goes to
     * preferences, and pending requests are served from that element. Other codes, an empty array
     * or a network failure leave both the cache and the flags unchanged.
     */
    protected void getCenterInfo() {

        String centerID = application.preferenceAccess.getProviderId();
        // Final, so the callback caches under the language in effect when the request was sent,
        // even if the language changes before the reply.
        final String currentlang = application.preferenceAccess.getLang();

        HttpUtils service = retrofit.create(HttpUtils.class);
        Call<CareCenterBean[]> call = service.GetInfo(centerID, currentlang);
        call.enqueue(new Callback<CareCenterBean[]>() {
            @Override
            public void onResponse(Response<CareCenterBean[]> response) {
                int statusCode = response.code();
                if (response.isSuccess()) {
                    // isSuccess accepts any 2xx code, so a success other than 200, such as 204,
                    // stores nothing.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        CareCenterBean[] centerBeans = response.body();

                        if (centerBeans.length > 0) {
                            application.cachingPreferences.storeData(centerBeans, "CACHEINFO", "-1", currentlang);
                            //Get centerid
                            application.preferenceAccess.setCenterID(centerBeans[0].centerID);
                            checkRequests(centerBeans[0]);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    private void checkRequests(CareCenterBean bean){
        if(centerNameRequested){
            setCustomTitle(bean.name);
        }
        //Open center info if it was requested
        if(centerInfoRequested){
            showCenterInfo();
            centerInfoRequested = false;
        }
    }

    /**
     * Example: the first tap with an empty cache sets centerInfoRequested and starts a fetch. When
     * the reply has been cached, checkRequests calls this method again; the cache load now
     * succeeds, the info screen opens and the flag is cleared.
     */
    private void showCenterInfo(){
        //Load cached center info
        String currentlang = application.preferenceAccess.getLang();
        CareCenterBean[] careCenterBeans = application.cachingPreferences.loadInfo("CACHEINFO", "-1", currentlang);
        if (careCenterBeans != null){
            // The beans are passed on through the shared application object; the intent carries no
            // extras.
            application.careCenterBeans = careCenterBeans;
            Intent i = new Intent(this, CenterInfoActivity.class);
            this.startActivity(i);
            this.overridePendingTransition(R.anim.grow_fade_from_bottom, R.anim.shrink_fade_out_from_bottom);
        } else {
            //Nothing cached yet: open it when the center info arrives
            centerInfoRequested = true;
            getCenterInfo();
        }
    }


    /**
     * Method to dismiss progress dialog
     */
    public void dismissProgressDialog() {
        // Checks that the dialog exists and is showing, so repeated calls do nothing.
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // attachBaseContext runs before onCreate, so every resource lookup in the activity already
        // goes through the wrapped context.
        super.attachBaseContext(LangContextWrapper.wrap(newBase));
    }
}
