/*
 * Tests the full-screen photo pager and the carousel, both opened with the intent a tap in album
 * 11's grid produces. setUp reuses the details grid from GalleryAlbumDetailsActivityTest, walks
 * its items to the "Swings" photo, clicks it and keeps the started intent. Each test then builds a
 * different activity from that same intent.
 */
package com.raltazo.kids.gallery;

import static com.raltazo.kids.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.digitalaria.gama.carousel.Carousel;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoActivityTest {

    private Intent photoIntent;

    /** Taps the third photo ("Swings", taken yesterday) in album 11's grid. */
    @Before
    public void setUp() {
        TestEnv.service();
        TestEnv.login();
        StickyGridHeadersGridView grid = GalleryAlbumDetailsActivityTest.openGrid();
        // Header entries in the grid are not GalleryPhotoBean, so description returns null for
        // them and the loop passes over them until it reaches "Swings".
        int position = 0;
        while (!"Swings".equals(description(grid.getAdapter().getItem(position)))) {
            position++;
        }
        grid.performItemClick(null, position, 0);
        // The grid's context is the details activity, so its shadow holds the intent the click
        // started.
        photoIntent = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
    }

    private static String description(Object item) {
        return item instanceof GalleryPhotoBean ? ((GalleryPhotoBean) item).description : null;
    }

    @Test
    public void pagesThroughThePhotosSharesAndSavesThem() {
        // Setting "storeimages" before launch makes the viewer save the shown photo, which the
        // test waits for below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("storeimages", true).commit();
        GalleryPhotoActivity activity = Robolectric.buildActivity(GalleryPhotoActivity.class, photoIntent).setup().get();
        GalleryViewPager pager = activity.findViewById(R.id.vp_photos);
        // The pager must start on index 2, the tapped third photo.
        assertEquals(2, pager.getCurrentItem());
        // Pages are tagged with their position, which is how each page view is found.
        View page = pager.findViewWithTag(2);
        // The caption view shows the photo's date and tvday its description.
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(page, R.id.tvimgcaption));
        assertEquals("Swings", text(page, R.id.tvday));

        // Expected save location: the public Pictures directory, a folder named after the app,
        // then the photo's file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name) + "/park-3.png");
        assertTrue(TestEnv.idleUntil(saved::exists));

        activity.findViewById(R.id.btninfo).performClick();
        // The info button starts a chooser, and the SEND intent sits in its EXTRA_INTENT; that
        // intent must carry a stream for the image.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Each left tap steps back one page. At page 0 the left button is gone, and on the last
        // page the right button is gone.
        page.findViewById(R.id.btnleft).performClick();
        TestEnv.idleUntil(() -> pager.getCurrentItem() == 1);
        pager.findViewWithTag(1).findViewById(R.id.btnleft).performClick();
        TestEnv.idleUntil(() -> pager.getCurrentItem() == 0);
        assertEquals(View.GONE, pager.findViewWithTag(0).findViewById(R.id.btnleft).getVisibility());
        int last = pager.getAdapter().getCount() - 1;
        // Jumping without smooth scroll, then waiting for the last page's view to be created
        // before reading its button.
        pager.setCurrentItem(last, false);
        TestEnv.idleUntil(() -> pager.findViewWithTag(last) != null);
        assertEquals(View.GONE, pager.findViewWithTag(last).findViewById(R.id.btnright).getVisibility());
    }

    @Test
    public void theCarouselShowsTheAlbumCentredOnThePhoto() {
        CarouselActivity activity = Robolectric.buildActivity(CarouselActivity.class, photoIntent).setup().get();
        Carousel carousel = activity.findViewById(R.id.carousel);
        assertEquals("Autumn in the park", ((TextView) activity.findViewById(R.id.tvpagetitle)).getText().toString());
        assertTrue(carousel.getCount() >= 6);
        assertEquals(2, carousel.getSelectedItemPosition());
        View shown = carousel.getSelectedView();
        // The selected item's centre must sit within 1 pixel of the carousel's centre; the
        // tolerance absorbs integer halving of odd widths.
        assertEquals(carousel.getWidth() / 2, (shown.getLeft() + shown.getRight()) / 2, 1);

        activity.findViewById(R.id.btninfo).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
