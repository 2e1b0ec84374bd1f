/*
 * Opens the store page named by a string resource in whichever store the build targets, Amazon,
 * Samsung or Google Play, and logs the visit. Each branch hands an app URI and a web fallback to
 * MarketLinks.openMarket, then logs and flushes analytics. The category is logged and dispatched
 * after every branch.
 */
package com.mivorio.dev5592.app274057;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1613505456_0c0c62ed2d {
    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources()
                .getString(R.string.Googleplay_1613505456_0c0c62ed2d_sublink);
        String link;
        String marketUri;
        if (MarketLinks.isAmazon()) {
            link = MarketLinks.toAmazonAsin(sublink);
            // An empty ASIN means the sublink can't be mapped. The user sees a toast and no store
            // opens.
            if (link.length() <= 0) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            } else {
                marketUri = "amzn://apps/" + link;
                MarketLinks.openMarket(context, marketUri, "http://www.amazon.com/gp/mas/dl/" + link);
                Analytics.logEvent("Market", marketUri, null);
                Analytics.logAction("Market", "Amazon");
                Analytics.flush();
            }
        } else if (MarketLinks.isSamsung()) {
            link = MarketLinks.toSamsungLink(context, sublink);
            // A null or empty Samsung link opens nothing; only the category logging below still
            // runs.
            if (link != null && !link.equals("")) {
                MarketLinks.openMarket(context, link, link);
                Analytics.logEvent("Market", link, null);
                Analytics.logAction("Market", "Samsung Apps");
                Analytics.flush();
            }
        } else {
            String webPrefix;
            // Sublinks starting "details?" or "developer?" get an http prefix with the apps path,
            // "dev?" gets https with the apps path, and anything else gets the bare store path.
            // "details?id=x" becomes the market scheme plus that sublink, with the apps-path web
            // page as fallback.
            if (!sublink.startsWith("details?") && !sublink.startsWith("developer?")) {
                if (sublink.startsWith("dev?")) {
                    webPrefix = "https://play.google.com/store/apps/";
                } else {
                    webPrefix = "http://play.google.com/store/";
                }
            } else {
                webPrefix = "http://play.google.com/store/apps/";
            }

            marketUri = "market://" + sublink;
            link = webPrefix + sublink;
            MarketLinks.openMarket(context, marketUri, link);
            Analytics.logEvent("Market", marketUri, null);
            Analytics.logAction("Market", "Google Play");
            Analytics.flush();
        }

        // Runs after every branch, even when no store was opened.
        Analytics.logCategory("Market");
        Analytics.dispatch();
    }
}
