/*
 * Serializable so that one instance can be put into each page's Bundle, and from(Context) is the
 * only way to build it.
 */
package com.mivorio.dev5592.app274057;

import android.content.Context;

import java.io.Serializable;

/**
 * Display settings the photo pages share; travels in each page's arguments.
 */
final class PhotoViewerSettings implements Serializable {
    final int captionFadeDuration;

    private PhotoViewerSettings(int captionFadeDuration) {
        this.captionFadeDuration = captionFadeDuration;
    }

    static PhotoViewerSettings from(Context context) {
        // Uses the platform's short animation time, in milliseconds.
        return new PhotoViewerSettings(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
