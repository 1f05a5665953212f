// Stand-in for the gama carousel widget (not served): a Gallery row of the adapter's views.
package com.digitalaria.gama.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Shows the adapter's views in one row that the user swipes through, the selected one centred.
 * It neither wraps around nor lets the user reorder items.
 */
@SuppressWarnings("deprecation")
public class Carousel extends Gallery {

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the flat row (type 0) is drawn.
     */
    public void setType(int type) {
    }

    public void setInfiniteScrollEnabled(boolean enabled) {
    }

    public void setItemRearrangeEnabled(boolean enabled) {
    }

    public void setCenterPosition(int position) {
        setSelection(position);
    }
}
