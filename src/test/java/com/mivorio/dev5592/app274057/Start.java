/*
 * Builds Activity000 through Robolectric's full create-start-resume sequence, then prints its
 * action-bar title and one numbered line per list entry, each paired with the class name at the
 * same index of activity_000_classes.
 */
package com.mivorio.dev5592.app274057;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README: start command, left out of the test run): launches
 * Activity000 and prints what the home screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        ListView list = (ListView) home.findViewById(R.id.list);
        String[] classes = home.getResources().getStringArray(R.array.activity_000_classes);
        System.out.println("== " + home.getSupportActionBar().getTitle() + " ==");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The class name is looked up by adapter position, so the array must be at least as
            // long as the list. The i + 1 makes numbering start at 1.
            System.out.println((i + 1) + ". " + list.getAdapter().getItem(i) + "  (" + classes[i] + ")");
        }
    }
}
