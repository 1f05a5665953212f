/*
 * Shows a dialog-styled screen with the stored new version info, an update button, a dismiss
 * button and a checkbox for update alerts. The checkbox starts from the stored update alert
 * preference. Each later toggle writes the new state straight back to preferenceAccess, so the
 * choice is saved even if the user leaves by dismissing. The title and features are filled only
 * when stored version info exists.
 */
package com.raltazo.kids.update;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.LangContextWrapper;

public class UpdateDialogActivity extends AppCompatActivity {

    private CheckBox cbNotify;
    private CustomApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialogue_whatsnew);

        application = (CustomApplication) getApplicationContext();

        VersionBean versionBean = application.preferenceAccess.getNewVersionInfo();

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvFeatures = (TextView) findViewById(R.id.tv_features);
        Button btDismiss = (Button) findViewById(R.id.btn_dismiss);
        Button btUpdate = (Button) findViewById(R.id.btn_update);

        cbNotify = (CheckBox) findViewById(R.id.cb_showupdates);
        // The saved state is applied before the listener is attached, so setting the box's initial
        // value does not write the preference back.
        getNotificationPreference();

        cbNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each check or uncheck is stored at once, with no separate save step.
                application.preferenceAccess.setUpdateAlertPreference(isChecked);
            }
        });

        if (versionBean != null) {
            // The new_update_dialog string takes the app name and then the version number, in that
            // order.
            tvTitle.setText(String.format(getString(R.string.new_update_dialog), getString(R.string.app_name), versionBean.appVersion));
            tvFeatures.setText(versionBean.newFeatures);
            tvFeatures.setMovementMethod(new ScrollingMovementMethod());
        }

        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralUtils.updateApp(UpdateDialogActivity.this);
            }
        });
        btDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes the screen; the checkbox state has already been stored.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // This only delegates to the superclass, so nothing is saved when the screen pauses.
        super.onPause();
    }

    private void getNotificationPreference() {
        Boolean status = application.preferenceAccess.getUpdateAlertPreference();
        cbNotify.setChecked(status);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped so the dialog's strings follow the app's chosen language.
        super.attachBaseContext(LangContextWrapper.wrap(base));
    }
}
