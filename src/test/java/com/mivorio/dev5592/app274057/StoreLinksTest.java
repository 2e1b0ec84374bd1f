/*
 * Taps home-screen entries through HomeScreenTest.tapEntry and compares the data string of each
 * started intent with the expected store address. The store is switched between Google Play,
 * Amazon and Samsung through the static MarketLinks.market field. The last test calls the
 * MarketLinks mapping methods directly, with a link they cannot map.
 */
package com.mivorio.dev5592.app274057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store entries of the home screen, for each store a build can target. */
@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void targetGooglePlayAgain() {
        // market is static and outlives a test, so without this reset a test that switches to
        // Amazon or Samsung would change the store for every later test.
        MarketLinks.market = MarketLinks.GOOGLE_PLAY;
    }

    /**
     * Gives null when tapEntry returns no intent, which these tests read as nothing having opened.
     */
    private static String open(Activity000 home, int entry) {
        Intent intent = HomeScreenTest.tapEntry(home, entry);
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void withoutAStoreAppTheWebAddressOpensElseAToastShows() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // so this first tap lands on the path that shows the toast.
        shadowOf(app).checkActivities(true);
        assertNull(open(home, 2));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Registering a browser with a default VIEW filter for http lets the web address resolve,
        // so the same tap now opens it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev5592.app30555", open(home, 2));
        assertEquals("http://play.google.com/store/apps/developer?id=Mivorio", open(home, 1));
    }

    @Test
    public void amazonAndSamsungBuildsOpenTheirOwnStores() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        MarketLinks.market = MarketLinks.AMAZON;
        assertEquals("amzn://apps/android?p=com.mivorio.dev5592.app30557", open(home, 3));
        assertEquals("amzn://apps/android?s=Mivorio&showAll=1", open(home, 1));

        MarketLinks.market = MarketLinks.SAMSUNG;
        // Activity checking is never turned on in this test, so any intent that gets started
        // counts as opened.
        assertEquals("samsungapps://ProductDetail/com.mivorio.dev5592.app95390", open(home, 14));
        // Samsung has no developer page link: nothing opens.
        assertNull(open(home, 1));
    }

    @Test
    public void linksThatCannotBeMappedGiveNothing() {
        assertEquals("", MarketLinks.toAmazonAsin("search?q=x"));
        assertEquals("", MarketLinks.toSamsungLink(app, "search?q=x"));
    }
}
