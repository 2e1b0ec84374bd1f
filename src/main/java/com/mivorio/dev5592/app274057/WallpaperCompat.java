/*
 * Both checks return a constant false, so callers always take their default path.
 * openAlternativeHandler wraps ACTION_SET_WALLPAPER in a chooser titled from
 * R.string.set_as_chooser_title.
 */
package com.mivorio.dev5592.app274057;

import android.app.Activity;
import android.content.Intent;

/**
 * Device quirks of setting a wallpaper. No quirk is known to the app, so the "Set as" chooser and
 * the direct WallpaperManager fallback are used everywhere.
 */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    static boolean prefersChooser() {
        return false;
    }

    static boolean hasAlternativeHandler() {
        return false;
    }

    /** Opens the system wallpaper picker. */
    static void openAlternativeHandler(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
