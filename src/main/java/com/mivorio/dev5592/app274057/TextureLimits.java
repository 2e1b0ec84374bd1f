/*
 * Shared static fields: readers must treat 0 in either field as unknown, and tests reset both to
 * 0.
 */
package com.mivorio.dev5592.app274057;

/**
 * The largest bitmap a hardware canvas can draw, recorded by MaxTextureSizeLinearLayout; 0 until
 * known.
 */
final class TextureLimits {
    static int maxWidth = 0;
    static int maxHeight = 0;

    private TextureLimits() {
    }
}
