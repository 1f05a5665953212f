/*
 * Confirmation screen that follows a successful login and offers two paths. "Add another" restarts
 * LoginActivity, and "done" opens MainActivity. Both buttons finish this activity, so back does
 * not return here. The picture shown is the fixed demoimg drawable, not a photo of the child.
 */
package com.raltazo.kids.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltazo.kids.CustomActivity;
import com.raltazo.kids.R;
import com.raltazo.kids.main.MainActivity;
import com.raltazo.kids.utils.GeneralUtils;

public class  ChildConfirmActivity extends CustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCustomTitle(R.string.title_activity_disclaimer);

        findViewById(R.id.btnaddanother).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChildConfirmActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.btndone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChildConfirmActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The drawable is decoded into a bitmap so that GeneralUtils can round its corners, using
        // the argument 60, before it is set on the image view.
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.demoimg);
        Bitmap output = GeneralUtils.getRoundedCornerBitmap(original, 60);
        ImageView img = (ImageView)findViewById(R.id.img_child);
        img.setImageBitmap(output);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.childconfirm_activity);
    }
}
