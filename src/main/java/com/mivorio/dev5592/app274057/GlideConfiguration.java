package com.mivorio.dev5592.app274057;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(GlideBuilder builder) {
        // Images decode as ARGB_8888: full color with alpha, four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
