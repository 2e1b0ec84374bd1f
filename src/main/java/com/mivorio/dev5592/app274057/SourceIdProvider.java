/*
 * Maps the installer package name to a small code, with the constant first in each equals so that
 * a null installer falls through to 0. These codes are one above MarketLinks' store constants.
 */
package com.mivorio.dev5592.app274057;

import android.content.Context;

/**
 * Identifies the store that installed the app: 1 Google Play, 2 Amazon, 3 Samsung, 0 any other.
 */
final class SourceIdProvider {
    private SourceIdProvider() {
    }

    static int getSourceId(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if ("com.android.vending".equals(installer)) {
            return 1;
        } else if ("com.amazon.venezia".equals(installer)) {
            return 2;
        } else if ("com.sec.android.app.samsungapps".equals(installer)) {
            return 3;
        }
        return 0;
    }
}
