/*
 * RequestOptions subclass whose apply merges another options object into this one and returns it
 * typed as GlideOptions, so chained calls keep the subclass type.
 */
package com.ellador.house.net;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide RequestOptions 的扩展类。
 *
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions apply(@NonNull RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }
}
