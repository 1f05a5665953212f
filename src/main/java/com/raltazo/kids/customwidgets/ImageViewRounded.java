/*
 * Draws the image as a square cut from the middle of the source bitmap, scaled to the view's
 * measured size, with rounded corners. onDraw crops and scales, then getRoundedCornerBitmap paints
 * a rounded mask on a new bitmap and composites the scaled image into it with SRC_IN. super.onDraw
 * is never called, so ImageView's own scale type and matrix do not apply.
 */
package com.raltazo.kids.customwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewRounded extends ImageView
{
    public ImageViewRounded(Context context)
    {
        super(context);
    }

    public ImageViewRounded(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageViewRounded(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        // The image must be set as a BitmapDrawable; any other drawable type fails this cast.
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();

        if (drawable == null)
        {
            return;
        }

        // A zero-sized view would ask for a zero-sized bitmap below, which Bitmap.createBitmap
        // rejects, so nothing is drawn until layout gives the view a size.
        if (getWidth() == 0 || getHeight() == 0)
        {
            return;
        }

        Bitmap sourceBitmap = drawable.getBitmap();

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        Bitmap croppedBitmap;

        //Crop the source image
        if (sourceBitmap.getWidth() >= sourceBitmap.getHeight())
        {

            // Wide or square source: keep the full height and take a centred square across it. For
            // 400x300, x = 200 - 150 = 50, giving a 300x300 square.
            croppedBitmap = Bitmap.createBitmap(
                    sourceBitmap,
                    sourceBitmap.getWidth() / 2 - sourceBitmap.getHeight() / 2,
                    0,
                    sourceBitmap.getHeight(),
                    sourceBitmap.getHeight()
            );

        }
        else
        {

            // Tall source: keep the full width and take a centred square down it, so 300x400 gives
            // y = 50 and a 300x300 square.
            croppedBitmap = Bitmap.createBitmap(
                    sourceBitmap,
                    0,
                    sourceBitmap.getHeight() / 2 - sourceBitmap.getWidth() / 2,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getWidth()
            );
        }

        //Scale if required
        Bitmap scaledBitmap;
        if (viewWidth == croppedBitmap.getWidth() && viewHeight == croppedBitmap.getHeight())
        {
            scaledBitmap = croppedBitmap;
        }
        else
        {
            // A non-square view stretches the square crop to its own aspect ratio; the filter flag
            // smooths the resampling.
            scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, viewWidth, viewHeight, true);
        }

        //draw the bitmap with rounded corners
        canvas.drawBitmap(getRoundedCornerBitmap(getContext(), scaledBitmap, 5, viewWidth, viewHeight, false, false, false, false), 0, 0, null);

    }

    /**
     * Returns a new w by h bitmap holding input clipped to a rounded rectangle. The radius is
     * pixels in dp, so at density 2 a value of 5 gives 10 px. input is drawn unscaled at the
     * origin, so it should already be w by h.
     */
    public Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels, int w, int h, boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR)
    {

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float densityMultiplier = context.getResources().getDisplayMetrics().density;

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels * densityMultiplier;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        //make sharp edges in case they are not rounded
        if (squareTL)
        {
            // Filling the whole quadrant covers that rounded corner of the mask, leaving it
            // square.
            canvas.drawRect(0, 0, w / 2, h / 2, paint);
        }

        if (squareTR)
        {
            canvas.drawRect(w / 2, 0, w, h / 2, paint);
        }

        if (squareBL)
        {
            canvas.drawRect(0, h / 2, w / 2, h, paint);
        }

        if (squareBR)
        {
            canvas.drawRect(w / 2, h / 2, w, h, paint);
        }

        // SRC_IN keeps each input pixel only where the mask is opaque, so the area outside the
        // rounded corners stays transparent and the mask colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, 0, 0, paint);

        return output;
    }
}
