/*
 * Shows a full screen about an available update, using the version info stored in the
 * application's preferenceAccess. The title is filled from the app name and the new version
 * number, and the features text can scroll when it is long. The update button passes this activity
 * to GeneralUtils.updateApp. This screen has no dismiss button.
 */
package com.raltazo.kids.update;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.LangContextWrapper;

public class UpdateActivity extends AppCompatActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        CustomApplication application = (CustomApplication) getApplicationContext();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvFeatures = (TextView) findViewById(R.id.tv_features);
        VersionBean versionBean = application.preferenceAccess.getNewVersionInfo();
        // new_update_dialog takes two format arguments: the app name first, then the new version.
        // Without stored version info, the title and features keep their layout defaults.
        if (versionBean != null) {
            tvTitle.setText(String.format(getString(R.string.new_update_dialog), getString(R.string.app_name), versionBean.appVersion));
            tvFeatures.setText(versionBean.newFeatures);
            tvFeatures.setMovementMethod(new ScrollingMovementMethod());
        }

        Button btnUpdate = (Button) findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is passed as the context, so GeneralUtils.updateApp decides how the
                // update is started.
                GeneralUtils.updateApp(UpdateActivity.this);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped so the strings used in the title follow the app's chosen
        // language.
        super.attachBaseContext(LangContextWrapper.wrap(base));
    }
}
