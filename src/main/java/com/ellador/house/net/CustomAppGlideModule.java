/*
 * Registers the app's Glide module; its empty body keeps Glide's default configuration.
 */
package com.ellador.house.net;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomAppGlideModule extends AppGlideModule {
}
