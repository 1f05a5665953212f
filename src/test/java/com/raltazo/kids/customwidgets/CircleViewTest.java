/*
 * Checks that CircleView reads its radius in dp, placing the given views by bottom margins around
 * the centre.
 */
package com.raltazo.kids.customwidgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The xhdpi qualifier gives density 2, which the expected pixel margins depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CircleViewTest {

    @Test
    public void theRadiusIsGivenInDp() {
        View top = new View(RuntimeEnvironment.getApplication());
        View bottom = new View(RuntimeEnvironment.getApplication());
        // The constructor sets the views' layout params; the first view in the array goes to the
        // top and the second to the bottom.
        new CircleView(RuntimeEnvironment.getApplication(), 50, new View[]{top, bottom});
        // at density 2, 50 dp is 100 px: the top child sits 100 px above the centre, the bottom one 100 px below
        assertEquals(100, ((RelativeLayout.LayoutParams) top.getLayoutParams()).bottomMargin);
        assertEquals(-100, ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).bottomMargin);
    }
}
