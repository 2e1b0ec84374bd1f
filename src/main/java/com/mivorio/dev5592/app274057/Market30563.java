package com.mivorio.dev5592.app274057;

import android.content.Context;
import android.widget.Toast;

public class Market30563 {
	public void runIntent(Context context) {
		String link = context.getApplicationContext().getResources().getString(R.string.Market30563_sublink);
		if (MarketLinks.isAmazon()) {
		    String asin = MarketLinks.toAmazonAsin(link);
		    // An empty ASIN shows a toast instead, so only the end and flush below are logged.
		    if (asin.length() > 0) {
		        link = "amzn://apps/" + asin;
		        String fallbackLink = "http://www.amazon.com/gp/mas/dl/" + asin;
		        MarketLinks.openMarket(context, link, fallbackLink);

                EventTracker.logOpen("Market", link, null);
                EventTracker.logStore("Market", "Amazon");
                EventTracker.markOpened();
		    } else {
		    	Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
		    }
		} else if (MarketLinks.isSamsung()) {
		    String assetId = MarketLinks.toSamsungLink(context, link);
		    // A null or empty result opens nothing and shows no toast.
		    if (assetId != null && !assetId.equals("")) {
		        MarketLinks.openMarket(context, assetId, assetId);

                EventTracker.logOpen("Market", assetId, null);
                EventTracker.logStore("Market", "Samsung Apps");
                EventTracker.markOpened();
		    }
		} else {
		    String fallbackLink = "http://play.google.com/store/";
		    // For example, details?id=x adds the apps/ segment before the path in the Play
		    // fallback, and dev?id=x switches the fallback to its https apps/ base. Any other
		    // prefix is appended directly after store/.
		    if (link.startsWith("details?") || link.startsWith("developer?")) {
		        fallbackLink += "apps/";
		    } else if (link.startsWith("dev?")) {
		        fallbackLink = "https://play.google.com/store/apps/";
		    }
		    fallbackLink += link;
		    link = "market://" + link;

		    MarketLinks.openMarket(context, link, fallbackLink);

            EventTracker.logOpen("Market", link, null);
            EventTracker.logStore("Market", "Google Play");
            EventTracker.markOpened();
		}
        EventTracker.endEvent("Market");
        EventTracker.flush();
	}
}
