/*
 * The phone field's editor action and the login button both call loginEntryValues. It checks both
 * fields, stores them in preferences and calls login. login enqueues Authenticate with the stored
 * language and, on a 200, caches the children array and hands it to ProcessChildInfo. Three
 * language buttons pass a fixed entry of application.langs to updateLanguage, which restarts the
 * screen. Back goes to the home screen instead of to a previous activity, and an INTENT_UPDATE
 * extra from EntryActivity shows the update popup once.
 */
package com.raltazo.kids.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.main.ChildBean;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;
import com.raltazo.kids.utils.LangUtils;
import com.raltazo.kids.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Login by provider id and phone number; on success it caches the children list and opens the child
 * confirmation screen.
 */
public class LoginActivity extends CustomActivity {

    public CustomApplication application;
    public EditText txtProviderId;
    public EditText txtPhoneNumber;
    public Context context;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The home intent is sent rather than calling finish, so back leaves the app while this
        // activity stays in its task and no earlier screen is shown.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        application = (CustomApplication)getApplicationContext();

        hideAllBtn();
        txtProviderId = (EditText) findViewById(R.id.evprovidedid);
        txtPhoneNumber = (EditText) findViewById(R.id.evphonenumber);

        findViewById(R.id.btn_enLang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each language button uses a fixed index into application.langs, so that array
                // needs at least three entries.
                updateLanguage(application.langs[0]);
            }
        });
        findViewById(R.id.btn_frLang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLanguage(application.langs[1]);
            }
        });
        findViewById(R.id.btn_arLang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLanguage(application.langs[2]);
            }
        });
        findViewById(R.id.btnbacktodemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only clears both input fields. It sends no request and changes no
                // stored value.
                txtProviderId.setText("");
                txtPhoneNumber.setText("");
            }
        });

        txtPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public  boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // A key submits once, on its key down. Without an event, only the GO and UNSPECIFIED
                // actions submit, and other IME actions pass through.
                if(event == null)
                {
                    // For example, pressing Enter arrives with an event. Its key down submits and
                    // its key up is consumed, so one press logs in only once.
                    if(  actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                            && EditorInfo.IME_ACTION_GO != actionId)
                        return false;
                }
                else if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                // The soft keyboard is closed before submitting. With no focused view, a null
                // token is passed.
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        (null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                );
                loginEntryValues();
                return  true;
            }
        });

        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginEntryValues();
            }
        });

        // The extra is removed once the popup is shown, so updateLanguage, which restarts with
        // this same intent, does not show the popup again.
        if(getIntent().hasExtra("INTENT_UPDATE") && getIntent().getExtras().getBoolean("INTENT_UPDATE", false)){
            getIntent().removeExtra("INTENT_UPDATE");
            GeneralUtils.showUpdatePopup(this);
        }
    }

    public void loginEntryValues() {
        boolean valid = true;
        // Both fields are checked before the early return, so when both are empty each field shows
        // its own error at the same time.
        if (StringUtils.isNullorEmpty(txtProviderId.getText().toString())) {
            txtProviderId.setError(getResources().getString(R.string.login_errorprovidedid));
            valid = false;
        }
        if (StringUtils.isNullorEmpty(txtPhoneNumber.getText().toString())) {
            txtPhoneNumber.setError(getResources().getString(R.string.login_errorphonenumber));
            valid = false;
        }
        if (!valid) {
            return;
        }

        // Credentials are stored before the request. An error status resets them to empty strings
        // and a network failure resets them to null.
        application.preferenceAccess.setPhoneNumber(txtPhoneNumber.getText().toString());
        application.preferenceAccess.setProviderId(txtProviderId.getText().toString());

        // The bean only carries the same two strings into the login call below.
        LoginBean bean = new LoginBean();
        bean.providerId = txtProviderId.getText().toString();
        bean.phoneNumber = txtPhoneNumber.getText().toString();

        login(bean.providerId, bean.phoneNumber);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.login_activity);
    }

    public void login(String providerId, String phone) {
        mProgressDialog.show();
        // Captured as final so the cache key matches the language sent with the request.
        final String currentlang = application.preferenceAccess.getLang();
        HttpUtils factory = retrofit.create(HttpUtils.class);
        // The service takes the phone number before the provider id, which is the reverse of this
        // method's parameter order.
        Call<ChildBean[]> call = factory.Authenticate(phone, providerId, currentlang);
        call.enqueue(new retrofit2.Callback<ChildBean[]>() {
            @Override
            public void onResponse(Response<ChildBean[]> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                int statusCode  = response.code();
                if (response.isSuccess()) {
                    // Other 2xx codes only close the dialog and leave the stored credentials in
                    // place.
                    if (statusCode == HttpURLConnection.HTTP_OK) { //Successfully authenticated
                        ChildBean[] bean = response.body();
                        application.cachingPreferences.storeData(bean, "CACHECHILDREN", "0", currentlang);
                        ProcessChildInfo(bean);
                    }
                } else {
                    // An error status clears the stored credentials, so EntryActivity sends the
                    // user back to login on the next launch.
                    application.preferenceAccess.setPhoneNumber("");
                    application.preferenceAccess.setProviderId("");
                    String serverError = getResources().getString(R.string.servererror);
                    // A 401 shows invalid_credentials, while a 400 and every other status keep the
                    // generic servererror text.
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_BAD_REQUEST: {
                            serverError = getResources().getString(R.string.servererror);
                            break;
                        }
                        case HttpURLConnection.HTTP_UNAUTHORIZED: {// Invalid credentials
                            serverError = getResources().getString(R.string.invalid_credentials);
                            break;
                        }
                        default:
                            break;
                    }
                    Toast.makeText(getApplicationContext(), serverError, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // Only a network failure reaches this branch, and it clears the credentials with
                // null rather than with empty strings.
                application.preferenceAccess.setPhoneNumber(null);
                application.preferenceAccess.setProviderId(null);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The first child becomes the current child. With an empty list none is selected, but the
     * confirmation screen still opens.
     */
    private void ProcessChildInfo(ChildBean[] bean) {
        // Arrays.asList gives a fixed-size list backed by the array. The id and name of the first
        // child are stored as strings through String.valueOf.
        application.childrenList = Arrays.asList(bean);
        if(Arrays.asList(bean).size() > 0){
            application.preferenceAccess.setCurrentChildID(String.valueOf(Arrays.asList(bean).get(0).childid));
            application.preferenceAccess.setCurrentChildName(String.valueOf(Arrays.asList(bean).get(0).childname));
        }
        // Finishing here means back from the confirmation screen does not return to the login
        // form.
        Intent intent = new Intent(this, ChildConfirmActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * LangUtils stores and applies the code. The activity then restarts with its own intent so the
     * screen is rebuilt in the new language.
     */
    private void updateLanguage(String code){
        LangUtils.updateLanguage(getApplicationContext(), code, application.preferenceAccess);
        startActivity(getIntent());
        finish();
    }
}
