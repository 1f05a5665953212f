/*
 * A pinch goes to a ScaleGestureDetector whose listener scales one shared matrix about the
 * fingers' focus point. A one-finger move translates the same matrix, and zoom tracks the total
 * scale that both paths check.
 */
package com.raltazo.kids.customwidgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers (up to MAX_ZOOM) and pan while zoomed. A new
 * image starts unzoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    /**
     * zoom is the product of all applied factors, with 1 as the fitted size; lastX and lastY hold
     * the previous touch point.
     */
    private float zoom = 1f, lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so zoom stays between 1 and MAX_ZOOM: at zoom 3 a raw factor of
                // 2 becomes 4/3, giving zoom 4; at zoom 1.5 a raw 0.5 becomes 2/3, giving zoom 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                // The first zoom starts from the fitted image the view shows.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Going back to FIT_CENTER makes the next pinch copy the new image's fitted matrix instead
        // of keeping the old zoom.
        zoom = 1f;
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(zoomMatrix);
        }
        // Updated on every event, DOWN included, so the first move of a new touch measures from
        // where that finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
