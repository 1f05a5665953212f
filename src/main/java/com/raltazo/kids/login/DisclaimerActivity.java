/*
 * Shows the disclaimer layout with a custom title and the base activity's buttons hidden; pressing
 * accept starts LoginActivity.
 */
package com.raltazo.kids.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.R;

/**
 * Disclaimer shown before login. Accepting it opens LoginActivity and finishes, so Back does not
 * return here.
 */
public class DisclaimerActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideAllBtn();
        setCustomTitle(R.string.title_activity_disclaimer);

        findViewById(R.id.btnaccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The explicit intent names LoginActivity directly and passes no extras.
                Intent intent = new Intent(DisclaimerActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Overrides the base class's no-argument hook to supply this screen's layout.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.disclaimer_activity);
    }
}
