/*
 * Launch screen that decides where the app starts. Each onResume reads the installed version name
 * and package name, and then checkUpdate sends them to the server. A 200 stores the returned
 * VersionBean and a 202 clears the stored one; any other reply or a failure keeps what was stored.
 * In every case, validateVersions compares the stored info with the installed version, and
 * doTransition opens the next screen and finishes this one.
 */
package com.raltazo.kids.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.main.LanguageActivity;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.update.UpdateActivity;
import com.raltazo.kids.update.VersionBean;
import com.raltazo.kids.utils.HttpUtils;
import com.raltazo.kids.utils.LangContextWrapper;
import com.raltazo.kids.utils.LangUtils;
import com.raltazo.kids.utils.StringUtils;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EntryActivity extends AppCompatActivity {

    private CustomApplication application;
    private String packageName;
    private String versionName;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        application = (CustomApplication) getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the lookup fails, the fields keep their previous values (null on first run), and
            // the request still goes out with them.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            packageName = pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("AppDebug", e.getMessage());
        }

        checkUpdate();
    }

    private void validateVersions() {
        VersionBean updateInfo = application.preferenceAccess.getNewVersionInfo();
        Boolean updateAvailable = false;
        Boolean shouldUpdate = false;

        if (updateInfo != null) {
            // The check is equality, not ordering. For example, stored "2.1" against installed
            // "2.0" marks an update as available, and also required when the server flagged
            // shouldUpdate. A matching or missing version clears the stored info, so it is not
            // offered again.
            if (updateInfo.appVersion != null && !updateInfo.appVersion.equals(versionName)) {
                if (updateInfo.shouldUpdate) {
                    updateAvailable = true;
                    shouldUpdate = true;
                } else {
                    updateAvailable = true;
                }
            } else { //Same version or no version info
                application.preferenceAccess.clearNewVersion();
            }
        }
        doTransition(updateAvailable, shouldUpdate);
    }

    public void checkUpdate() {
        // A separate Retrofit instance with the Gson converter is built against
        // BuildConfig.BASE_URL on every check.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        HttpUtils factory = retrofit.create(HttpUtils.class);
        Call<VersionBean> call = factory.CheckUpdate(versionName, packageName, ConstantStrings.ANDROID_TYPE);
        call.enqueue(new retrofit2.Callback<VersionBean>() {
            @Override
            public void onResponse(Response<VersionBean> response) {
                int statusCode = response.code();
                Log.e("AppUpdate", "Checking status code:" + String.valueOf(statusCode));
                // Other 2xx codes match no case and leave the stored version info unchanged.
                if (response.isSuccess()) {
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_OK: {
                            VersionBean updateInfo = response.body();
                            application.preferenceAccess.setNewVersionInfo(updateInfo);
                            break;
                        }
                        case HttpURLConnection.HTTP_ACCEPTED: {
                            application.preferenceAccess.clearNewVersion();
                            break;
                        }
                    }
                }
                // This is called on every reply, including error statuses, so the app always moves
                // past the launch screen once the server answers.
                validateVersions();
            }

            @Override
            public void onFailure(Throwable t) {
                validateVersions();
            }
        });
    }

    private void doTransition(Boolean updateAvailable, Boolean shouldUpdate) {
        Intent intent;
        // A required update goes straight to UpdateActivity and skips the language and login
        // steps. Otherwise, with no language stored the user picks one first. With a language
        // stored, it is applied, and the user goes to LoginActivity when no provider id is stored,
        // or to MainActivity when one is.
        if (updateAvailable && shouldUpdate) {
            intent = new Intent(this, UpdateActivity.class);
        } else {
            if (StringUtils.isNullorEmpty(application.preferenceAccess.getLang())) {
                intent = new Intent(this, LanguageActivity.class);
            } else {
                LangUtils.updateLanguage(getApplicationContext(), application.preferenceAccess.getLang(), application.preferenceAccess);
                if(StringUtils.isNullorEmpty(application.preferenceAccess.getProviderId())){
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
            }
            // An optional update adds the flag only when the user's alert preference allows it.
            // The receiving screen reads INTENT_UPDATE and shows the popup.
            if(updateAvailable && application.preferenceAccess.getUpdateAlertPreference()){ //Passing intent for update available nudge
                intent.putExtra("INTENT_UPDATE", true);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LangContextWrapper.wrap(newBase));
    }
}
