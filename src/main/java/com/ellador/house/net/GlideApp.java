/*
 * Static entry point that forwards to Glide.with(Context) and casts the returned request manager
 * to GlideRequests, so callers get GlideRequest builders.
 */
package com.ellador.house.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Glide 的入口（注解处理器为 CustomAppGlideModule 生成），返回 GlideRequests。
 *
 */
public final class GlideApp {
    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
