/*
 * Keeps an ImageView square: after the normal measure pass, the measured width is reused as the
 * height.
 */
package com.raltazo.kids.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must run first so getMeasuredWidth holds the width resolved from the
        // spec.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
