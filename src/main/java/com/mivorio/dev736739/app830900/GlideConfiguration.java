package com.mivorio.dev736739.app830900;

import com.bumptech.glide.GlideBuilder;

/**
 * Sets ARGB_8888 as the preferred decode format on the builder.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public void a(GlideBuilder builder) {
        builder.g = (com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }
}
