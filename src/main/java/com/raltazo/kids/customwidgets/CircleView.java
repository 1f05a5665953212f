/*
 * Places the given child views on a circle whose radius is converted from dp to pixels. Every
 * child is anchored to a zero-size view centred in the layout, then shifted into place by margins
 * worked out from its measured size. Child 0 goes on top, the middle child at the bottom when the
 * count is even, and the rest in mirrored right and left pairs.
 */
package com.raltazo.kids.customwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public class CircleView extends RelativeLayout {
    private final int radius;
    static final int centerId = 111;

    private RelativeLayout.LayoutParams createNewRelativeLayoutParams(){
        final RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //elements are positioned relative to the center helper view
        params.addRule(RelativeLayout.ABOVE, centerId);
        params.addRule(RelativeLayout.RIGHT_OF, centerId);
        return params;
    }

    private View prepareElementForCircle(View v, int xCoordinate, int yCoordinate){
        RelativeLayout.LayoutParams params = createNewRelativeLayoutParams();
        //the elements must be measured here, v.getWidth() or v.getHeight()
        // would return zero as they are not laid out yet.
        v.measure(0,0); //measure all the elements.
        int measuredViewWidth = v.getMeasuredWidth();
        int measuredViewHeight = v.getMeasuredHeight();
        int shiftX = measuredViewWidth / 2;
        int shiftY = measuredViewHeight / 2;
        // The child's centre lands x to the right of the helper and radius - y above it, so y runs
        // from 0 at the top of the circle to 2*radius at the bottom; a negative x gives a negative
        // left margin.
        params.setMargins(xCoordinate-shiftX, 0, 0, radius - yCoordinate - shiftY);
        v.setLayoutParams(params);
        return v;
    }

    public CircleView(Context c, int radiusInDp, View[] children) {
        super(c);
        this.radius = (int) (radiusInDp * c.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        final View centerHelper = new View(c);
        centerHelper.setId(centerId);
        RelativeLayout.LayoutParams aboveParameters = new RelativeLayout.LayoutParams(0, 0);
        aboveParameters.addRule(RelativeLayout.CENTER_VERTICAL);
        aboveParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerHelper.setLayoutParams(aboveParameters);
        this.addView(centerHelper);
        // An empty children array throws here.
        this.addView(prepareElementForCircle(children[0], 0, 0));

        if(children.length%2==0){
            this.addView(prepareElementForCircle(children[children.length/2], 0, 2*radius));
        }

        if(children.length>2) {
            //we set coordinates for each element except 0 element
            int x, y;
            for (int i = 1; i <= (children.length - 1) / 2; i++) {
                // Rows are evenly spaced in height, not in angle: with 4 children and radius 100,
                // i=1 gives y=100 and x=sqrt(10000-0)=100, so children 1 and 3 sit at the ends of
                // the horizontal diameter.
                y = i * 4 * radius / children.length;
                x = (int) Math.sqrt(Math.pow(radius, 2) - Math.pow(radius - y, 2));
                this.addView(prepareElementForCircle(children[i], x, y));
                this.addView(prepareElementForCircle(children[children.length - i], -x, y));
            }
        }

    }
}
