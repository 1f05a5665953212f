/*
 * Lets the user choose the app language. A button press reads the spinner's position, takes the
 * language at that index in application.langs, and applies and stores it through LangUtils. It
 * then opens DisclaimerActivity and closes itself. When launched with a true INTENT_UPDATE extra,
 * it also shows the update popup.
 */
package com.raltazo.kids.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.R;
import com.raltazo.kids.login.DisclaimerActivity;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.LangUtils;

public class LanguageActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideAllBtn();
        setCustomTitle(R.string.title_activity_main);

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerlang);

        findViewById(R.id.btnlang).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int position = spinner.getSelectedItemPosition();
                // Spinner entries and application.langs must share the same order and length; for
                // example, position 2 selects langs[2].
                String language = application.langs[position];
                LangUtils.updateLanguage(LanguageActivity.this, language, application.preferenceAccess);

                Intent intent = new Intent(LanguageActivity.this, DisclaimerActivity.class);
                startActivity(intent);
                // Finishing keeps the back key from returning to this screen.
                finish();
            }
        });

        // hasExtra guarantees that getExtras is non-null before getBoolean reads from it.
        if (getIntent().hasExtra("INTENT_UPDATE") && getIntent().getExtras().getBoolean("INTENT_UPDATE", false)) {
            GeneralUtils.showUpdatePopup(this);
        }
    }

    @Override
    public void setContentView() {
        // The layout must contain spinnerlang and btnlang, which onCreate looks up right after
        // super.onCreate.
        setContentView(R.layout.lang_activity);

    }

}
