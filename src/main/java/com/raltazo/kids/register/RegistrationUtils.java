/*
 * Wraps the server calls that register and unregister a device token. Each runs asynchronously
 * through Retrofit and reports to the single RegistrationListener. The listener must be set before
 * a call completes, since every callback path calls it. Each method builds its own Retrofit client
 * against BuildConfig.BASE_URL.
 */
package com.raltazo.kids.register;

import android.util.Log;

import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.main.RegisterBean;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;

public class RegistrationUtils {
    public RegistrationListener registrationListener;


    public void setRegistrationListener(RegistrationListener registrationListener) {
        this.registrationListener = registrationListener;
    }

    public void unRegisterDevice(String regID, String providerID) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpUtils httpUtils = retrofit.create(HttpUtils.class);

        retrofit2.Call<retrofit2.Response<Void>> call = httpUtils.UnRegisterDevice(providerID, regID);
        call.enqueue(new Callback<retrofit2.Response<Void>>() {
            @Override
            public void onResponse(retrofit2.Response<retrofit2.Response<Void>> response) {
                int statusCode = response.code();
                // Success needs a 2xx response with code 204 or 200; for example, 201 is reported
                // as a failure.
                boolean isSuccess = response.isSuccess() && (statusCode == HttpURLConnection.HTTP_NO_CONTENT || statusCode == HttpURLConnection.HTTP_OK);
                if (isSuccess) registrationListener.onUnregisterSuccess();
                else {
                    registrationListener.onUnregisterFail();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                String errorMsg = t.getLocalizedMessage();
                // A failure whose message contains "204" is reported as an unregister success.
                if (errorMsg != null && errorMsg.contains("204")) {
                    registrationListener.onUnregisterSuccess();
                } else {
                    registrationListener.onUnregisterFail();
                }
            }
        });
    }

    public void registerDevice(final String regID, String providerId) {
        RegisterBean bean = new RegisterBean();
        bean.deviceId = regID;
        // The language is the first two characters of the default locale string, for example
        // "en_US" gives "en".
        String lang = Locale.getDefault().toString().substring(0,2) ;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpUtils httpUtils = retrofit.create(HttpUtils.class);

        Call<String> call = httpUtils.RegisterDevice(bean,providerId, lang);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Response<String> response) {
                int statusCode = response.code();
                // Only 302, 204 and 201 count as success; any other code, including 200, is
                // reported as a failure.
                if (statusCode != HttpURLConnection.HTTP_MOVED_TEMP && statusCode != HttpURLConnection.HTTP_NO_CONTENT && statusCode != HttpURLConnection.HTTP_CREATED) {
                    registrationListener.onRegisterFail();
                    Log.d("Belam", "No Success in post RegisterDevice: " + statusCode);
                } else {
                    // Exceptions thrown by the listener are caught and logged so they do not
                    // escape the Retrofit callback.
                    try {
                        registrationListener.onRegisterSuccess(regID);
                        Log.d("Belam", "Registration set: " + statusCode);
                    } catch (Exception e) {
                        Log.d("Belam", "Registration Set Error: " + e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                String errorMsg = t.getLocalizedMessage();
                // As with unregister, a failure message containing "204" is reported as a
                // registration success with the same token.
                if (errorMsg != null && errorMsg.contains("204")) {
                    registrationListener.onRegisterSuccess(regID);
                    Log.d("Belam", "Registration set: 204");

                } else {
                    registrationListener.onRegisterFail();
                    Log.d("Belam", " Failure in post RegisterDevice: " + errorMsg);
                }
            }
        });
    }


}
