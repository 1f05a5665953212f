/*
 * Drives the album list screen against the test service. openAlbums launches the activity and
 * waits for three rows. One test checks the row contents and what tapping a photo album versus a
 * link album starts. The other removes the service's album data after a first load, so the second
 * launch must fall back to the cached list and show an error toast.
 */
package com.raltazo.kids.gallery;

import static com.raltazo.kids.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.common.ConstantStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import careservice.CareService;

@RunWith(RobolectricTestRunner.class)
public class GalleryAlbumActivityTest {

    /**
     * Kept so a test can edit the data the service returns to the app.
     */
    private CareService service;
    private GalleryAlbumActivity activity;

    @Before
    public void setUp() {
        service = TestEnv.service();
        TestEnv.login();
    }

    private ListView openAlbums() {
        activity = Robolectric.buildActivity(GalleryAlbumActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listalbums);
        // The result of idleUntil is asserted so that rows that never appear fail here, before
        // getChildAt returns null later.
        assertTrue(TestEnv.idleUntil(() -> list.getChildCount() == 3));
        return list;
    }

    @Test
    public void listsTheChildsAlbumsAndOpensThem() {
        ListView list = openAlbums();
        View photos = list.getChildAt(0);
        assertEquals("Autumn in the park", text(photos, R.id.tvalbumname));
        assertEquals("(10)", text(photos, R.id.tvPhotoCount));
        assertEquals("Our walks in the park", text(photos, R.id.tvAlbumDescription));
        // The date is checked piece by piece because the full text depends on the current day: it
        // must carry the label, the 10:15 time and the current year.
        String updated = text(photos, R.id.tvalbumdate);
        assertTrue(updated, updated.startsWith("Last updated: ") && updated.contains("10:15")
                && updated.contains(String.valueOf(LocalDate.now().getYear())));

        View link = list.getChildAt(1);
        assertEquals("Spring show video", text(link, R.id.tvalbumname));
        // A link album shows no photo count at all, not "(0)".
        assertEquals("", text(link, R.id.tvPhotoCount));
        // Tapping a link album starts an ACTION_VIEW intent on BASE_URL plus the file path instead
        // of the photo grid.
        link.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(BuildConfig.BASE_URL + "files/spring-show", open.getDataString());

        // Tapping a photo album opens the details screen, passing album id 11 and the album name
        // as extras.
        photos.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryAlbumDetailsActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(11, grid.getIntExtra(ConstantStrings.INTENT_KEY_ALBUM_ID, 0));
        assertEquals("Autumn in the park", grid.getStringExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME));
    }

    @Test
    public void aFailedRequestShowsTheCachedAlbumsAndAnError() {
        openAlbums();
        // The first openAlbums filled the cache; without the "albums" entry the next request
        // fails, so the rows can only come from that cache.
        service.data().remove("albums");
        ListView list = openAlbums();
        assertEquals("Autumn in the park", text(list.getChildAt(0), R.id.tvalbumname));
        assertEquals(activity.getString(R.string.errorretrieve), ShadowToast.getTextOfLatestToast());
    }
}
