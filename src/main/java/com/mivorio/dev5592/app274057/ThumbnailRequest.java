/*
 * Pairs a view with the asset path it asked for, and the caller must set the view's tag to that
 * path first or deliver never sets the image. For example, a view tagged b.jpg that gets a
 * delivery for path a.jpg is left untouched.
 */
package com.mivorio.dev5592.app274057;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A pending thumbnail for one ImageView. The view's tag holds the path it still waits for.
 */
final class ThumbnailRequest {
    private final ImageView imageView;
    private final String assetPath;

    ThumbnailRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /**
     * Sets the drawable unless the view was recycled for another path, then clears the tag.
     */
    void deliver(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
