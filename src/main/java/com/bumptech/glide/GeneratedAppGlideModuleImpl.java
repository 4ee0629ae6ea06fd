/*
 * Adapts the app's own Glide module to the GeneratedAppGlideModule contract that Glide's core
 * expects. Options, component registration and the manifest-parsing choice are all forwarded to
 * one CustomAppGlideModule instance.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ellador.house.net.CustomAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide 注解处理器为 @GlideModule CustomAppGlideModule 生成的类，Glide 通过反射加载。
 *
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * This single delegate is created in the constructor, and every forwarded call goes to the
     * same instance.
     */
    private final CustomAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new CustomAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // Returns an empty set, so no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory is returned on each call.
        return new GeneratedRequestManagerFactory();
    }
}
