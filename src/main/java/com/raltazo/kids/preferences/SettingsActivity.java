/*
 * Shows the app's settings screen and wires its items: the version label, a manual update check,
 * app sharing, login or logout, a language switch, and an image-storage checkbox that asks for the
 * write-storage permission at runtime. onCreate reads the package version into static fields,
 * which the static checkUpdate sends to the server. The application object and the progress dialog
 * are also held statically so that the asynchronous callbacks can reach them. Logout first asks
 * the server to unregister the device token, and only a 204 reply (or a failure message containing
 * "204") clears local state and returns to the login screen. The shared-preference listener keeps
 * list summaries current while the screen is resumed.
 */
package com.raltazo.kids.preferences;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.login.DisclaimerActivity;
import com.raltazo.kids.login.LoginActivity;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.update.UpdateActivity;
import com.raltazo.kids.update.UpdateDialogActivity;
import com.raltazo.kids.update.VersionBean;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;
import com.raltazo.kids.utils.LangContextWrapper;
import com.raltazo.kids.utils.LangUtils;
import com.raltazo.kids.utils.StringUtils;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The static fields are shared with checkUpdate, which reads versionName, packageName, application
 * and progressDialog. So it relies on onCreate having run and on the dialog having been shown
 * before the call.
 */
@TargetApi(23)
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static CustomApplication application ;
    /**
     * Filled from PackageInfo in onCreate. If the package lookup fails it stays null, and the
     * version label then ends in "null".
     */
    private static String versionName ;
    private static String packageName ;
    private SharedPreferences prefs;
    /**
     * Shown by the update preference click and dismissed in both checkUpdate callbacks, so
     * checkUpdate expects it to have been shown first.
     */
    private static ProgressDialog progressDialog;
    /**
     * Kept as a field so that onRequestPermissionsResult can uncheck it when the storage
     * permission is denied.
     */
    CheckBoxPreference storeImagesPref ;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        application = (CustomApplication)getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Registered here and again in onResume, and removed in onPause.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Must come before the findPreference calls below, because those only find preferences
        // that have already been inflated from this XML.
        this.addPreferencesFromResource(R.xml.prefs);
        try {
            PackageManager manager = getPackageManager() ;
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            packageName = info.packageName ;
        } catch (PackageManager.NameNotFoundException e) {
        	 Log.d("Jorin", e.getMessage());
        }
        // The label is the version string resource followed by ": " and versionName.
        String text = getString(R.string.version)+": ";
        text+=versionName;
        TextView tv = (TextView) findViewById(R.id.tvVersion);
        tv.setText(text);

		android.preference.Preference checkUpdatePref = findPreference("PREF_CHECKUPDATE");
		checkUpdatePref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(android.preference.Preference preference) {
                final Context mContext = SettingsActivity.this ;
				// Stored in the static field because checkUpdate's callbacks dismiss it when the
				// reply or failure arrives.
				progressDialog = ProgressDialog.show(SettingsActivity.this, getString(R.string.checkingforupdate),
						getString(R.string.waitText), true);
                progressDialog.getWindow().setGravity(Gravity.CENTER);
				checkUpdate(mContext);
				return false;
			}
		});
		android.preference.Preference shareAppPref = findPreference("SHARE_APP");
		shareAppPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(android.preference.Preference preference) {
				GeneralUtils.shareApp(SettingsActivity.this);
				return false;
			}
		});

        android.preference.Preference loginPref = findPreference("login");
        // A non-empty provider id means a logged-in user, so the item becomes logout. Otherwise it
        // finishes this screen and opens the disclaimer screen.
        if (!StringUtils.isNullorEmpty(application.preferenceAccess.getProviderId())) {
            loginPref.setTitle(R.string.titlelogout);
            loginPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    logout();
                    return false;
                }
            });
        } else {
            loginPref.setTitle(R.string.titlelogin);
            loginPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    finish();
                    Intent intent = new Intent(SettingsActivity.this, DisclaimerActivity.class) ;
                    startActivity(intent);
                    return false;
                }
            });
        }

        ListPreference langPref = (ListPreference) findPreference("language");
        // Syncs the list with the stored language before the screen is shown.
        langPref.setValue(application.preferenceAccess.getLang());
		langPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
                String newLang = (String) newValue ;
                LangUtils.updateLanguage(getApplicationContext(),newLang,application.preferenceAccess);
                changeLanguage();
				// Returning false stops the ListPreference from saving the new value itself. The
				// language is applied through LangUtils.updateLanguage instead, and changeLanguage
				// then restarts at MainActivity.
				return false;
			}
		});

        storeImagesPref = (CheckBoxPreference) getPreferenceManager()
                .findPreference("storeimages");
        storeImagesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean value = (Boolean) newValue;
                checkStoragePermission(value);
                // Returning true saves the checked state at once. If the permission is later
                // denied, onRequestPermissionsResult unchecks the box again.
                return true;
            }
        });
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only list preferences change; for any other key setSummaryText does nothing.
		setSummaryText(key);
	}

	@Override
	protected void onResume() {
	    super.onResume();
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Refreshes the language summary, since the listener was unregistered while the screen was
        // paused.
        setSummaryText("language");
        
	    android.preference.Preference pref = findPreference("PREF_UPDATE_ALERT");
	    if (pref instanceof CheckBoxPreference) {
	        CheckBoxPreference checkboxPref = (CheckBoxPreference) pref;
	        // With the default of true, the update alert shows as checked until the user turns it
	        // off.
	        checkboxPref.setChecked(prefs.getBoolean("PREF_UPDATE_ALERT", true));
	    }
	}
	@Override
        protected void onDestroy() {
            super.onDestroy();

	}

    @Override
    protected void onPause() {
        super.onPause();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

	/**
	 * Sets the summary to the label of the selected entry. An unknown key gives null from
	 * findPreference, which fails the instanceof check and leaves everything unchanged.
	 */
	private void setSummaryText(String key) {
		android.preference.Preference pref = findPreference(key);
		if (pref instanceof ListPreference) {
			pref.setSummary(((ListPreference) pref).getEntry());
		}
	}

    /**
     * Logout goes entirely through the server unregistration; local data is cleared only in
     * finalizeLogout after a success.
     */
    private void logout() {
       doUnRegisterDevice();
    }
    /**
     * Broadcasts the logout action and drops the cached children list so that screens are rebuilt.
     * It then starts MainActivity with CLEAR_TOP and NEW_TASK and finishes this screen.
     */
    public void  changeLanguage() {
        Intent intent = new Intent() ;
        intent.setAction("com.raltazo.kids.ACTION_LOGOUT") ;
        sendBroadcast(intent);
        application.childrenList = null ;
        Intent mainIntent = new Intent(SettingsActivity.this,MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    private void ShowErrorMsg() {
        Toast toast = Toast.makeText(this, getString(R.string.unabletologout), Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Written by the unregister callbacks; finalizeLogout runs only after a 204 reply.
     */
    private boolean TokenDeleteresult = false;
    private void doUnRegisterDevice() {
        // Reads the provider id and registration token that the server unregister call needs.
        PreferenceAccess access = new PreferenceAccess(getApplicationContext());
        String providerId = access.getProviderId();
        String regID = access.getRegID();
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpUtils httpUtils = retrofit.create(HttpUtils.class);

        retrofit2.Call<retrofit2.Response<Void>> call =httpUtils.UnRegisterDevice(providerId, regID);
        call.enqueue(new Callback<Response<Void>>() {
            @Override
            public void onResponse(Response<Response<Void>> response) {
                int statusCode = response.code();
                // Only HTTP 204 counts as success. Any other code, including 200, shows the logout
                // error toast and leaves the user logged in.
                if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {// Success from the server     
                    TokenDeleteresult = true ;
                }
                else {
                    TokenDeleteresult = false ;
                    ShowErrorMsg();
                }
                if (TokenDeleteresult) {
                    finalizeLogout(); 
                }
            }

            @Override
            public void onFailure(Throwable t) {
                String errorMsg = t.getLocalizedMessage();
                    // A failure whose message contains "204" is treated as a finished unregister.
                    // Any other failure is logged and shows the error toast.
                    if (errorMsg != null && errorMsg.contains("204")) {
                        finalizeLogout();
                    } else {
                        Log.d("Belam", " Failure in post RegisterDevice: " + errorMsg);
                        ShowErrorMsg();
                        TokenDeleteresult = false;
                    }
            }
        });
    }
    /**
     * Clears the stored preferences and the children list before broadcasting logout. It then
     * opens LoginActivity with CLEAR_TOP and NEW_TASK and finishes this screen.
     */
    private void finalizeLogout() {
        PreferenceAccess prefAccess = application.preferenceAccess ;
        prefAccess.clearPreferences() ;
        application.childrenList = null ;
        Intent intent = new Intent() ;
        intent.setAction("com.raltazo.kids.ACTION_LOGOUT") ;
        sendBroadcast(intent);
        intent = new Intent(SettingsActivity.this,LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the current version, package name and platform type to the server, and the reply code
     * decides the outcome. 200 saves the returned VersionBean and opens an update screen. 202
     * clears the stored new-version info and shows the up-to-date toast.
     */
    public static void checkUpdate(final Context mContext){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpUtils httpUtils = retrofit.create(HttpUtils.class);

        Call<VersionBean> call = httpUtils.CheckUpdate(versionName,packageName,ConstantStrings.ANDROID_TYPE);
        call.enqueue(new Callback<VersionBean>() {
            @Override
            public void onResponse(Response<VersionBean> response) {
                int statusCode = response.code();
                // Dismissed first, before any reply is handled.
                progressDialog.dismiss();
                Log.e("AppUpdate", "Checking status code:"+statusCode);
                if(response.isSuccess()){
                    // isSuccess covers every 2xx code, so a success code other than 200 or 202
                    // (for example 204) matches no case and nothing happens once the dialog
                    // closes.
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_OK://update exists
                            //save the new version bean
                            application.preferenceAccess.setNewVersionInfo(response.body());
                            //parse the response
                            Intent intent = null;
                            if (response.body().shouldUpdate) {
                                //there is need to update immediately
                                intent = new Intent(mContext, UpdateActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the task's existing activities,
                                // leaving the forced update screen alone.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            } else {
                                //dialog
                                intent = new Intent(mContext, UpdateDialogActivity.class);
                            }
                            // mContext is the activity passed in, so the optional update dialog
                            // starts from it without NEW_TASK.
                            mContext.startActivity(intent);
                            break;
                        case HttpURLConnection.HTTP_ACCEPTED://already up to date
                            application.preferenceAccess.clearNewVersion();
                            Toast.makeText(mContext, mContext.getString(R.string.upTodate), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }else{
                    // A non-2xx reply shows the retrieval-error toast.
                    Toast.makeText(mContext, mContext.getString(R.string.errorretrieve), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Network or conversion failures close the dialog and show the server-error toast.
                progressDialog.dismiss();
                Toast.makeText(mContext,mContext.getString(R.string.servererror),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks only on API 23 and above, and only when the box was just checked; unchecking never
     * asks. Both branches request the same permission, and the one with no rationale to show first
     * displays a long toast.
     */
    private void checkStoragePermission(Boolean value) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && value){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},ConstantStrings.REQUEST_STORAGE_ASK_PERMISSIONS);
                } else {
                    Toast.makeText(this, getString(R.string.storagepermission),Toast.LENGTH_LONG).show();
                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},ConstantStrings.REQUEST_STORAGE_ASK_PERMISSIONS);

                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources come from the context returned by LangContextWrapper.wrap
        // rather than the original one.
        newBase = LangContextWrapper.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode==ConstantStrings.REQUEST_STORAGE_ASK_PERMISSIONS){
            // An empty grantResults array, as when the request is cancelled, counts as denied and
            // unchecks the box.
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                return;
            }
            storeImagesPref.setChecked(false);
        }
    }
}
