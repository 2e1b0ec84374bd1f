/*
 * A one-method callback, so the implementer maps the position to its own data.
 */
package com.mivorio.dev5592.app274057;

/**
 * Receives the adapter position of a tapped photo.
 */
public interface ItemClickListener {
    void openContent(int position);
}
