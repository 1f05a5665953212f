/*
 * Shows a sponsor image in a square area as wide as the screen, with a close button that ends the
 * activity. The sponsor data comes from the sponsorBean field shared on CustomApplication. When
 * that field is null, no image is loaded and tapping the image does nothing. When it is set, the
 * image is loaded from its image value, and a tap opens its url with an ACTION_VIEW intent.
 */
package com.raltazo.kids.sponsor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.LangContextWrapper;

public class SponsorActivity extends Activity {

    private CustomApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);

        application = (CustomApplication) getApplicationContext();

        // This runs after setContentView because it looks up the container view in the inflated
        // layout.
        fixImageDimensions();

        final ImageView sponsorImage = (ImageView) findViewById(R.id.iv_Sponsor);
        ImageButton btnCloseAdd = (ImageButton) findViewById(R.id.btnClose);

        btnCloseAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (application.sponsorBean != null) {
            sponsorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The url is read from the application again at tap time and checked first, so
                    // a missing or malformed url makes the tap do nothing instead of starting a
                    // broken intent.
                    if (URLUtil.isValidUrl((application.sponsorBean.url))) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(application.sponsorBean.url)));
                    }
                }
            });
            // Glide shows the loading drawable while the image loads and the nopic drawable if
            // loading fails.
            Glide.with(this).load(application.sponsorBean.image)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.nopic)
                    .into(sponsorImage);
        }
    }

    /**
     * The container's height is set to the screen width, so a screen 1080 px wide gives a 1080 px
     * tall container. The existing params object is changed in place rather than replaced.
     */
    private void fixImageDimensions() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        View container = findViewById(R.id.adParentLayout);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = width;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped so this screen uses the language chosen by
        // LangContextWrapper.
        super.attachBaseContext(LangContextWrapper.wrap(base));
    }
}
