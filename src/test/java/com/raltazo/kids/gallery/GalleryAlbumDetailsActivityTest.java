/*
 * Exercises the album details grid, where photos are paged in and grouped under date headers.
 * openGrid launches the activity the way an album row does and waits for an adapter. photos
 * unwraps the adapter layers of the sticky header grid, and header inflates a header view to read
 * its title. The photo viewer tests reuse openGrid and photos. A separate test drives
 * EndlessScrollListener directly with scroll numbers to check which pages it requests.
 */
package com.raltazo.kids.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TestEnv;
import com.raltazo.kids.common.ConstantStrings;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapterWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GalleryAlbumDetailsActivityTest {

    @Before
    public void setUp() {
        TestEnv.service();
        TestEnv.login();
    }

    /** Opens album 11 (10 photos, 6 a page) as its row in the album list does. */
    static StickyGridHeadersGridView openGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryAlbumDetailsActivity.class)
                .putExtra(ConstantStrings.INTENT_KEY_ALBUM_NAME, "Autumn in the park")
                .putExtra(ConstantStrings.INTENT_KEY_ALBUM_ID, 11);
        GalleryAlbumDetailsActivity activity = Robolectric.buildActivity(GalleryAlbumDetailsActivity.class, intent).setup().get();
        StickyGridHeadersGridView grid = activity.findViewById(R.id.gridview);
        // The wait is asserted so a grid that never gets an adapter fails here instead of at a
        // ClassCastException or NullPointerException below.
        assertTrue(TestEnv.idleUntil(() -> grid.getAdapter() != null));
        return grid;
    }

    /** The photos as the grid groups them under headers. */
    static StickyGridHeadersSimpleAdapterWrapper photos(StickyGridHeadersGridView grid) {
        // The grid hands back its base wrapper; the simple wrapper inside it holds the photo items
        // and their header grouping, so both casts are needed.
        return (StickyGridHeadersSimpleAdapterWrapper) ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
    }

    private static String header(StickyGridHeadersGridView grid, int index) {
        // Passing null as the convert view makes the wrapper build a fresh header view for that
        // header index.
        return ((TextView) photos(grid).getHeaderView(index, null, grid).findViewById(R.id.tvPhotosHeader)).getText().toString();
    }

    @Test
    public void showsPagesOfPhotosUnderDateHeaders() {
        StickyGridHeadersGridView grid = openGrid();
        StickyGridHeadersSimpleAdapterWrapper adapter = photos(grid);
        // Only the first page has loaded here, so at least one page's worth of photos must be
        // present.
        assertTrue(adapter.getCount() >= 6);
        assertEquals("Leaves", ((GalleryPhotoBean) adapter.getItem(0)).description);
        assertEquals("Today", header(grid, 0));
        assertEquals("Yesterday", header(grid, 1));
        // A photo from three days ago is headed by its full weekday name in the default locale,
        // not by "Today" or "Yesterday".
        assertEquals(LocalDate.now().minusDays(3).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()),
                header(grid, 2));

        // Selecting the last position scrolls to the end, which should pull in the next page until
        // all 10 photos are shown.
        grid.setSelection(grid.getCount() - 1);
        assertTrue(TestEnv.idleUntil(() -> adapter.getCount() == 10));
        // Photos further back are headed by their date in dd/MM/yyyy form.
        assertEquals(LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), header(grid, 3));
        List<GalleryPhotoBean> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add((GalleryPhotoBean) adapter.getItem(i));
        }
        // Ten distinct items after two pages means the second page added no photo twice.
        assertEquals(10, new HashSet<>(shown).size());

        CustomApplication application = (CustomApplication) RuntimeEnvironment.getApplication();
        // The shown list must also be stored in the cache under CACHEPHOTO, keyed by current
        // child, album 11 and language, and kept in application.albumSelected.
        GalleryPhotoBean[] cached = application.cachingPreferences.loadPhotos("CACHEPHOTO",
                String.valueOf(application.preferenceAccess.getCurrentChildID()), 11, application.preferenceAccess.getLang());
        assertEquals(shown, Arrays.asList(cached));
        assertEquals(shown, application.albumSelected);
    }

    @Test
    public void theScrollListenerAsksForEachPageOnce() {
        List<Integer> pages = new ArrayList<>();
        // The override only records each requested page number; the order and count of the calls
        // decide the assertion.
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
                return true;
            }
        };
        // Arguments are first visible item, visible count and total. First call: 0 + 20 is below
        // 24, so no request is expected. Second: 4 + 20 reaches 24, so page 2 is expected. Third:
        // the total grows to 36 and 16 + 20 reaches it, so page 3 is expected. The repeated fourth
        // call must ask for nothing, giving exactly [2, 3].
        listener.onScroll(null, 0, 20, 24);
        listener.onScroll(null, 4, 20, 24);
        listener.onScroll(null, 16, 20, 36);
        listener.onScroll(null, 16, 20, 36);
        assertEquals(Arrays.asList(2, 3), pages);
    }
}
