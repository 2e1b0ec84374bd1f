/*
 * Reaches Gallery24155 the way a user does, through the home screen's first entry. The tests then
 * check the thumbnail grid, the open intent for a tapped photo, ThumbnailRequest's recycling check
 * and how MaxTextureSizeLinearLayout fills TextureLimits. PhotoDetailTest also uses awaitDrawable
 * for photos decoded off the main thread.
 */
package com.mivorio.dev5592.app274057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo index: thumbnails, opening a photo and the texture limits its layout records. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    static Gallery24155 openIndex() {
        Intent open = HomeScreenTest.tapEntry(Robolectric.setupActivity(Activity000.class), 0);
        return Robolectric.buildActivity(Gallery24155.class, open).setup().get();
    }

    /** Waits for a background decode that hands its drawable to the view on the main looper. */
    static void awaitDrawable(ImageView view) throws InterruptedException {
        // The wait runs at most 500 rounds of 10 ms, about 5 seconds, and each round idles the
        // main looper so a posted delivery can run.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsEveryThumbnailAndOpensThePhotoTapped() throws Exception {
        Gallery24155 index = openIndex();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        // All four items are laid out as children, so child 3 is the fourth thumbnail.
        assertEquals(4, recycler.getChildCount());

        ImageView thumbnail = (ImageView) recycler.getChildAt(3).findViewById(R.id.thumbnail);
        awaitDrawable(thumbnail);
        assertNotNull(thumbnail.getDrawable());
        // A null tag shows that ThumbnailRequest.deliver set the image and cleared the wait.
        assertNull(thumbnail.getTag());

        recycler.getChildAt(2).performClick();
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery24155_Content.class.getName(), detail.getComponent().getClassName());
        // The adapter position travels as index_position, the extra the detail screen opens at.
        assertEquals(2, detail.getIntExtra("index_position", -1));
    }

    @Test
    public void thumbnailForARecycledViewIsDropped() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag("Gallery24155/gallery_0/b.jpg");
        // The view now waits for b.jpg, so the drawable for a.jpg is dropped and the tag is kept.
        new ThumbnailRequest(view, "Gallery24155/gallery_0/a.jpg").deliver(new BitmapDrawable());
        assertNull(view.getDrawable());
        assertEquals("Gallery24155/gallery_0/b.jpg", view.getTag());
    }

    /** A canvas that reports hardware acceleration and fixed limits. */
    static class HardwareCanvas extends Canvas {
        @Override
        public boolean isHardwareAccelerated() {
            return true;
        }

        @Override
        public int getMaximumBitmapWidth() {
            // Width and height differ, so a layout that swaps them is caught.
            return 4096;
        }

        @Override
        public int getMaximumBitmapHeight() {
            return 2048;
        }
    }

    @Test
    public void layoutRecordsTextureLimitsOnItsFirstHardwareDraw() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
        // A plain canvas reports no hardware acceleration, so nothing is recorded.
        layout.onDraw(new Canvas());
        assertEquals(0, TextureLimits.maxWidth);

        layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        // A fresh layout still draws, because it must reach onDraw to read the limits.
        assertFalse(layout.willNotDraw());
        layout.onDraw(new HardwareCanvas());
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(2048, TextureLimits.maxHeight);
        // After recording, the layout stops drawing, so each layout reads the limits only once.
        assertTrue(layout.willNotDraw());
        // Reset so that later tests see unknown limits.
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
    }
}
