/*
 * Checks that the album photo grid adapter gives each date group the right header title. It builds
 * photos dated relative to today, plus one whose date string is not a dd/MM/yyyy date. It then
 * binds a header holder for each group index in turn and compares the title text with the expected
 * group names.
 */
package com.raltazo.kids.gallery;

import static com.raltazo.kids.TestEnv.text;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.raltazo.kids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumPhotosGridAdapterTest {

    @Test
    public void headersNameTheDateGroupOfTheirPhotos() {
        ArrayList<GalleryPhotoBean> photos = new ArrayList<>();
        // Each offset is meant to land in a different group, in the order of the groups array
        // below; a negative offset makes minusDays give a future date.
        for (int daysAgo : new int[]{-2, 0, 1, 5, 20, 40}) {
            GalleryPhotoBean photo = new GalleryPhotoBean();
            photo.date = LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            photos.add(photo);
        }
        // A date that does not parse as dd/MM/yyyy, expected to end up under the last header, "Not
        // specified".
        GalleryPhotoBean undated = new GalleryPhotoBean();
        undated.date = "soon";
        photos.add(undated);
        AlbumPhotosGridAdapter adapter = new AlbumPhotosGridAdapter(RuntimeEnvironment.getApplication(), photos);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] groups = {"Upcoming", "Today", "Yesterday", "This week", "This month", "Earlier", "Not specified"};
        // Header index i is paired with groups[i], so the adapter must produce exactly these
        // groups in this order. A fresh holder per index keeps one bind from leaking text into the
        // next check.
        for (int i = 0; i < groups.length; i++) {
            AlbumPhotosGridAdapter.HeaderHolder header = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(header, i);
            assertEquals(groups[i], text(header.itemView, R.id.tvHeaderTitle));
        }
    }
}
