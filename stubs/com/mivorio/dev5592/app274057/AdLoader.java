// Stand-in for the ad network's banner loader: no ad network here, so the ad slot stays empty and
// hidden.
package com.mivorio.dev5592.app274057;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
