/*
 * Keeps the target store as a mutable static int and turns Google Play style sublinks into Amazon
 * or Samsung store links. An unknown prefix converts to an empty string, which callers must check
 * for. openMarket tries a primary URI and then a fallback URI, each as a new-task VIEW intent,
 * before it settles for a toast.
 */
package com.mivorio.dev5592.app274057;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Store links for the store this build targets.
 */
final class MarketLinks {
    static final int GOOGLE_PLAY = 0;
    static final int AMAZON = 1;
    static final int SAMSUNG = 2;

    /** The store this build targets. */
    static int market = GOOGLE_PLAY;

    private MarketLinks() {
    }

    static boolean isAmazon() {
        return market == AMAZON;
    }

    static boolean isSamsung() {
        return market == SAMSUNG;
    }

    /** The Amazon build offers no wallpaper action. */
    static boolean isRestrictedMarket() {
        return isAmazon();
    }

    /**
     * "details?id=PKG" gives "android?p=PKG", a developer link gives "android?s=NAME&showAll=1",
     * anything else "".
     */
    static String toAmazonAsin(String sublink) {
        if (sublink.startsWith("details?id=")) {
            return "android?p=" + sublink.substring("details?id=".length());
        } else if (sublink.startsWith("developer?id=")) {
            // The developer?id= and dev?id= forms give the same search link with no URL encoding
            // of the name, so dev?id=Some Dev becomes android?s=Some Dev&showAll=1.
            return "android?s=" + sublink.substring("developer?id=".length()) + "&showAll=1";
        } else if (sublink.startsWith("dev?id=")) {
            return "android?s=" + sublink.substring("dev?id=".length()) + "&showAll=1";
        }
        return "";
    }

    /** "details?id=PKG" gives "samsungapps://ProductDetail/PKG", anything else "". */
    static String toSamsungLink(Context context, String sublink) {
        // Prefixes are tested with startsWith, so a null sublink throws NullPointerException here
        // and in toAmazonAsin.
        if (sublink.startsWith("details?id=")) {
            return "samsungapps://ProductDetail/" + sublink.substring("details?id=".length());
        }
        return "";
    }

    /**
     * Opens uri, or fallbackUri when nothing handles it, or shows a toast when neither opens.
     */
    static void openMarket(Context context, String uri, String fallbackUri) {
        // Only ActivityNotFoundException is caught, so any other start failure propagates to the
        // caller.
        try {
            context.startActivity(viewIntent(uri));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(viewIntent(fallbackUri));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static Intent viewIntent(String uri) {
        // The context may be no activity.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
