/*
 * Shows the details of the first care center held in application.careCenterBeans. onCreate
 * inflates the layout, finds the views, copies the bean's fields into them and loads the photo
 * with Glide. Nothing here fetches the array, so it must already be filled before this screen
 * starts. attachBaseContext wraps the base context with LangContextWrapper so resources follow the
 * chosen language.
 */
package com.raltazo.kids.info;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.utils.LangContextWrapper;

public class CenterInfoActivity  extends Activity {

    CustomApplication application;
    CareCenterBean centerInfo;

    TextView centerWebsite;
    TextView centerEmail;
    TextView centerMobile;
    TextView centerLandline;
    TextView centerAbout;
    TextView centerName;
    ImageView centerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_info);
        application = (CustomApplication) getApplicationContext();

        // Only element 0 is shown, and any other centers in the array are ignored.
        centerInfo = application.careCenterBeans[0];

        centerWebsite = (TextView)findViewById(R.id.tv_ciUrl);
        centerEmail = (TextView)findViewById(R.id.tv_ciEmail);
        centerMobile = (TextView)findViewById(R.id.tv_ciMobile);
        centerLandline = (TextView)findViewById(R.id.tv_ciLandLine);
        centerAbout = (TextView)findViewById(R.id.tv_ciAbout);
        centerName = (TextView)findViewById(R.id.tv_ciCenterName);
        centerImage = (ImageView)findViewById(R.id.iv_cilogo);

        centerWebsite.setText(centerInfo.url);
        centerEmail.setText(centerInfo.email);
        centerMobile.setText(centerInfo.mobile);
        centerLandline.setText(centerInfo.landLine);
        centerAbout.setText(centerInfo.text);
        centerName.setText(centerInfo.name);

        // Linkify turns phone numbers in the two number fields into tappable links. The website
        // and email stay plain text.
        Linkify.addLinks(centerMobile, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(centerLandline, Linkify.PHONE_NUMBERS);

        // No placeholder or error drawable is set, so a failed load leaves the image view empty.
        Glide.with(this).load(centerInfo.logo).into(centerImage);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LangContextWrapper.wrap(newBase));
    }
}
