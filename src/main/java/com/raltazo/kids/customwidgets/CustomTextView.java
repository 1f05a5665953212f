/*
 * A TextView that sets its typeface to the font/ubuntu.ttf asset through FontCache from every
 * constructor, skipping this in the layout editor preview, where isInEditMode() is true.
 */
package com.raltazo.kids.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public CustomTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public void init() {
        // When the asset fails to load, the null result is passed on to setTypeface.
        Typeface tf = FontCache.get("font/ubuntu.ttf", getContext());
        this.setTypeface(tf, Typeface.NORMAL);
    }
}
