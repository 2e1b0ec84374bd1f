/*
 * Drives InterstitialHelper through TestInterstitial, whose state and availability each test sets,
 * using Counter actions that show how often an action ran. The tests pin which of finishCycle and
 * finishSkipped releases a queued action in each AdState. They also check that the static audio
 * receiver leaves its state alone for unrelated broadcasts.
 */
package com.mivorio.dev5592.app274057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the interstitial runs its queued action, and the audio pause receiver. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** An ad network whose state and availability the test sets. */
    static class TestInterstitial extends InterstitialHelper {
        int state;
        boolean available = true;

        TestInterstitial(int state) {
            this.state = state;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }
    }

    static class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            // A count rather than a flag, so a second run of the same action is caught.
            runs++;
        }
    }

    @Test
    public void beforeAndWithAdRunTheActionAtOnceAndOnlyOnce() {
        for (int state : new int[] { AdState.BEFORE_AD, AdState.WITH_AD }) {
            TestInterstitial ad = new TestInterstitial(state);
            Counter action = new Counter();
            // showAd reports true when an ad is available, and these two states run the action
            // inside the call.
            assertTrue(ad.showAd(action));
            assertEquals(1, action.runs);
            ad.finishCycle();
            ad.finishSkipped();
            // Ending the cycle or skipping afterwards must not run the action again.
            assertEquals(1, action.runs);
        }
    }

    @Test
    public void afterAdWaitsForTheCycleAndASkipOnlyWhenAllowed() {
        TestInterstitial ad = new TestInterstitial(AdState.AFTER_AD);
        Counter action = new Counter();
        ad.showAd(action);
        assertEquals(0, action.runs);
        // Under AFTER_AD a skip releases nothing, and only finishCycle runs the action.
        ad.finishSkipped();
        assertEquals(0, action.runs);
        ad.finishCycle();
        assertEquals(1, action.runs);

        ad = new TestInterstitial(AdState.AFTER_AD_OR_SKIP);
        action = new Counter();
        ad.showAd(action);
        // Under AFTER_AD_OR_SKIP the skip alone runs the action.
        ad.finishSkipped();
        assertEquals(1, action.runs);
    }

    @Test
    public void withoutAnAdTheActionRunsAtOnce() {
        TestInterstitial ad = new TestInterstitial(AdState.AFTER_AD);
        ad.available = false;
        Counter action = new Counter();
        // With no ad available, showAd returns false and runs the action straight away, whatever
        // the state.
        assertFalse(ad.showAd(action));
        assertEquals(1, action.runs);
    }

    @Test
    public void aLaterShowAdReplacesAnUnrunAction() {
        TestInterstitial ad = new TestInterstitial(AdState.AFTER_AD);
        Counter first = new Counter();
        Counter second = new Counter();
        ad.showAd(first);
        ad.showAd(second);
        ad.finishCycle();
        // Only one action is queued: the second showAd drops the first, which never runs.
        assertEquals(0, first.runs);
        assertEquals(1, second.runs);
    }

    @Test
    public void audioReceiverIgnoresOtherActionsAndPlayingStates() {
        // These fields are static and outlive each test, so they are set here before the receiver
        // runs.
        InterstitialHelperBase.audioPending = true;
        InterstitialHelperBase.pendingAudioItem = null;
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        // Neither a different action nor a Playing state may clear the pending flag or store an
        // item.
        assertTrue(InterstitialHelperBase.audioPending);
        assertNull(InterstitialHelperBase.pendingAudioItem);
    }
}
