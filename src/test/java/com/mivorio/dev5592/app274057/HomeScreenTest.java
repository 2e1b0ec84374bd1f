/*
 * Robolectric tests that build Activity000, tap its list entries and check what starts. They then
 * open the gallery from it to check its title and its Up item, which must lead back to
 * Activity000. PhotoIndexTest reuses tapEntry to reach the gallery the way a user does.
 */
package com.mivorio.dev5592.app274057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** The start (home screen) and Up navigation between the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static Intent tapEntry(Activity000 home, int position) {
        ListView list = (ListView) home.findViewById(R.id.list);
        // A null view is enough, because Activity000's onItemClick uses only the position.
        list.performItemClick(null, position, position);
        // The next started activity is read right after the click, so the start must happen within
        // the click, and null comes back if nothing started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listsEveryEntryWithItsLabel() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        ListView list = (ListView) home.findViewById(R.id.list);
        String[] titles = home.getResources().getStringArray(R.array.activity_000_titles);
        // The classes array must keep exactly 15 entries, and the adapter must show every title in
        // order.
        assertEquals(15, home.getResources().getStringArray(R.array.activity_000_classes).length);
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
        }
    }

    @Test
    public void tappingEntriesOpensTheGalleryOrTheStore() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        assertEquals(Gallery24155.class.getName(), tapEntry(home, 0).getComponent().getClassName());

        // Entry 2 yields an ACTION_VIEW intent, which only the runIntent branch can produce,
        // because the activity branch builds a component intent with no action.
        Intent store = tapEntry(home, 2);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mivorio.dev5592.app30555", store.getDataString());
    }

    /** Set as a screen's parent, it records the Up navigation that Robolectric leaves out. */
    static class UpRecorder extends Activity {
        Intent upIntent;

        @Override
        public boolean navigateUpToFromChild(Activity child, Intent intent) {
            upIntent = intent;
            return true;
        }
    }

    @Test
    public void galleryShowsUpWhichReturnsHome() {
        Intent open = tapEntry(Robolectric.setupActivity(Activity000.class), 0);
        Gallery24155 gallery = Robolectric.buildActivity(Gallery24155.class, open).setup().get();
        ActionBar actionBar = gallery.getSupportActionBar();
        assertEquals(gallery.getString(R.string.Gallery24155_activity_title), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        UpRecorder recorder = new UpRecorder();
        // With mParent set, Activity.navigateUpTo hands the Up intent to the parent's
        // navigateUpToFromChild, so the recorder sees where NavUtils sends the gallery.
        ReflectionHelpers.setField(gallery, "mParent", recorder);
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Activity000.class.getName(), recorder.upIntent.getComponent().getClassName());
    }

    @Test
    public void detailScreenShowsNoUp() {
        Gallery24155_Content detail = Robolectric.setupActivity(Gallery24155_Content.class);
        // Even when built without extras, the detail screen must leave the Up flag off.
        assertFalse((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
