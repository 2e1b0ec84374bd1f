/*
 * Opens Gallery24155_Content at a chosen position through the index_position extra and inspects
 * its pages through the pager adapter's fragment references. Photo loads are awaited with
 * PhotoIndexTest.awaitDrawable. Tests that change the static TextureLimits restore them, so later
 * tests see unknown limits again.
 */
package com.mivorio.dev5592.app274057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail pager: pages, captions, their state across a restart, and Glide's set-up. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    static ActivityController<Gallery24155_Content> openDetail(int position) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery24155_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery24155_Content.class, open).setup();
    }

    static View page(Gallery24155_Content detail, int position) {
        // The page at this position must already exist, which holds for the current page and the
        // pages the pager keeps beside it.
        return detail.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static ImageView loadedPhoto(Gallery24155_Content detail, int position) throws Exception {
        ImageView photo = (ImageView) page(detail, position).findViewById(R.id.photo);
        // The photo decodes off the main thread, so the view may stay empty until the wait ends.
        PhotoIndexTest.awaitDrawable(photo);
        assertNotNull(photo.getDrawable());
        return photo;
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitleCaptionAndImage() throws Exception {
        Gallery24155_Content detail = openDetail(2).get();
        // The pager starts on the index_position given in the intent.
        assertEquals(2, detail.photoPager.getCurrentItem());
        View page = page(detail, 2);
        assertEquals(detail.getResources().getStringArray(R.array.Gallery24155_photo_titles)[2],
                ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(detail.getResources().getStringArray(R.array.Gallery24155_photo_captions)[2],
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // With both limits at 0 no override applies, so a height above 100 shows the photo was not
        // shrunk to the bound tested next.
        assertTrue(loadedPhoto(detail, 2).getDrawable().getIntrinsicHeight() > 100);
    }

    @Test
    public void photosStayWithinKnownTextureLimits() throws Exception {
        // A 100 by 100 limit makes the Glide override cap the decoded size, so the height must not
        // exceed 100.
        TextureLimits.maxWidth = 100;
        TextureLimits.maxHeight = 100;
        try {
            assertTrue(loadedPhoto(openDetail(3).get(), 3).getDrawable().getIntrinsicHeight() <= 100);
        } finally {
            // Reset in finally because the limits are static and would otherwise shrink photos in
            // later tests.
            TextureLimits.maxWidth = 0;
            TextureLimits.maxHeight = 0;
        }
    }

    @Test
    public void swipingMovesToAnotherPhoto() {
        Gallery24155_Content detail = openDetail(0).get();
        // setCurrentItem stands in for a swipe, and the new current page must show the matching
        // title.
        detail.photoPager.setCurrentItem(1);
        assertEquals(1, detail.photoPager.getCurrentItem());
        assertEquals(detail.getResources().getStringArray(R.array.Gallery24155_photo_titles)[1],
                ((TextView) page(detail, 1).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void captionStateSurvivesARestart() {
        ActivityController<Gallery24155_Content> controller = openDetail(1);
        // Captions start hidden on a freshly opened detail screen.
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());

        controller.recreate();
        // Restored as false; a lost "CaptionState" would default to shown.
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void glideFindsTheConfigurationInTheManifest() {
        boolean found = false;
        // ManifestParser lists the GlideModule classes declared as meta-data in the manifest, and
        // GlideConfiguration must be among them for Glide to apply it.
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }
}
