/*
 * Builds a single Glide image load through a fluent API typed as GlideRequest, so every chained
 * call can still reach the option setters declared here and not only those of RequestBuilder. The
 * methods fall into two groups. Option setters obtain a GlideOptions that holds the current
 * options, call the matching setter, store the result in requestOptions and return this. Overrides
 * such as load, listener, thumbnail, error, transition, apply and clone delegate to RequestBuilder
 * and cast the result back. The builder is mutable, so a setter changes this instance for everyone
 * holding the same reference, and clone() branches a copy before the two diverge. Download-only
 * requests are routed back into this class with File as the result type.
 */
package com.ellador.house.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Glide Requests 的扩展类。
 *
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package creates requests. The Glide instance, request
     * manager and context are handed straight to RequestBuilder, and transcodeClass fixes what the
     * load finally produces, such as Drawable or Bitmap.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the settings of another builder under a new result type; createDownloadOnlyRequest
     * uses it to turn this request into one that yields a File.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Overridden only to narrow the return type: RequestBuilder applies the options, and the cast
     * lets GlideOptions setters follow in the same chain.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * Supplies the download-only request for RequestBuilder, and routing it through
     * createDownloadOnlyRequest keeps that request a GlideRequest.
     */
    @NonNull
    @CheckResult
    @Override
    protected RequestBuilder getDownloadOnlyRequest() {
        return createDownloadOnlyRequest();
    }

    /**
     * Builds a new request from this one with File as its result type, then applies
     * DOWNLOAD_ONLY_OPTIONS to that new builder and returns it.
     */
    @NonNull
    @CheckResult
    protected GlideRequest<File> createDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Scales the image to fill the requested size and crops the overflow while keeping the aspect
     * ratio. For example, a 400x200 image for a 100x100 target is scaled to 200x100, and its
     * center 100x100 is kept.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Every option setter below repeats this step. If getMutableOptions already returns a
        // GlideOptions, that object is changed; otherwise the current requestOptions are copied
        // into a new GlideOptions, so the setter call works either way. Example: on a fresh
        // request whose options are a plain RequestOptions, the else branch runs and the first
        // setter's result becomes requestOptions. On a later chained call the instanceof test can
        // then succeed, and no further copy is made.
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        // The setter's returned object, not the local reference, is what the request goes on to
        // use, so it must be stored back.
        this.requestOptions = options.centerCrop();
        // Returns this rather than a copy, so even a call whose result is ignored has already
        // changed this builder.
        return this;
    }

    /**
     * Shrinks the image to fit inside the requested size without cropping and never enlarges it; a
     * 50x50 image stays 50x50 for a 100x100 target.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.centerInside();
        return this;
    }

    /**
     * Center-crops to a square and masks it to a circle, the usual avatar shape.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.circleCrop();
        return this;
    }

    /**
     * Branches this request through RequestBuilder.clone, so one base setup can feed several loads
     * with different options.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Sets the class of resource to decode into before transcoding, for example Bitmap.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.decode(decodeClass);
        return this;
    }

    /**
     * Stops decoding into hardware bitmaps, whose pixels cannot be read back or drawn on a
     * software canvas.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.disallowHardwareConfig();
        return this;
    }

    /**
     * Chooses what goes to the disk cache. For example, DiskCacheStrategy.NONE skips it, and ALL
     * keeps both the source and the transformed data.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.diskCacheStrategy(strategy);
        return this;
    }

    /**
     * Turns off transition animations when the result replaces the placeholder.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.dontAnimate();
        return this;
    }

    /**
     * Removes transformations set earlier on this request, so a centerCrop or transform call must
     * come after it to take effect.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.dontTransform();
        return this;
    }

    /**
     * Picks how a large source is reduced while decoding, relative to the target size.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.downsample(strategy);
        return this;
    }

    /**
     * Sets the compression format used when transformed bitmaps are written to the disk cache.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.encodeFormat(format);
        return this;
    }

    /**
     * Sets the quality for that encoding, annotated as 0 to 100. For example, 80 trades some
     * detail for smaller cached files, and lossless formats such as PNG ignore the value.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.encodeQuality(quality);
        return this;
    }

    /**
     * Drawable resource shown when the load fails.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.error(resourceId);
        return this;
    }

    /**
     * Takes an already built Drawable instead of a resource id.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.error(drawable);
        return this;
    }

    /**
     * Runs a whole separate request when the main load fails, rather than showing a fixed image as
     * the two overloads above do.
     */
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    /**
     * Shown when the model passed to load is null, a case Glide treats separately from a failed
     * load.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.fallback(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.fallback(drawable);
        return this;
    }

    /**
     * Scales so the whole image fits the target while keeping its aspect ratio; a 400x200 image
     * for a 100x100 target becomes 100x50.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.fitCenter();
        return this;
    }

    /**
     * Sets the preferred bitmap format. For example, DecodeFormat.PREFER_RGB_565 uses two bytes
     * per pixel against four for ARGB_8888.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.format(format);
        return this;
    }

    /**
     * For video sources, picks the frame at the given time in microseconds; for example, 1000000
     * selects the frame at one second.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.frame(frameTimeMicros);
        return this;
    }

    /**
     * Registers a callback for the success or failure of this request, and the cast keeps the
     * chain typed as GlideRequest.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    /**
     * Each load overload sets the model to fetch and delegates to RequestBuilder. The casts only
     * restore the GlideRequest type, and one would throw ClassCastException if the superclass
     * returned a builder of another class.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * Takes a boxed resource id, so a null Integer reaches Glide's null-model handling, which
     * shows the fallback image.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * Catch-all for any model type that has a registered loader, such as a custom model class.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Usual entry point for URL strings and file paths.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * Kept deprecated to match RequestBuilder; String or Uri models cover the same loads.
     */
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Decodes from encoded image bytes held in memory.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * When true, the request fails unless the resource is already cached, instead of fetching it
     * from its source.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.onlyRetrieveFromCache(onlyRetrieveFromCache);
        return this;
    }

    /**
     * The optional variants skip resource types that have no matching transformation instead of
     * failing, whereas the plain forms such as centerCrop do not skip them.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.optionalCenterCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.optionalCenterInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.optionalCircleCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.optionalFitCenter();
        return this;
    }

    /**
     * Applies a custom Bitmap transformation under the same skip-instead-of-fail rule.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.optionalTransform(transformation);
        return this;
    }

    /**
     * Binds a transformation to one resource class, for example Bitmap.class, in the optional
     * form.
     */
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.optionalTransform(resourceClass, transformation);
        return this;
    }

    /**
     * Uses size for both width and height, so override(300) behaves like override(300, 300).
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.override(size);
        return this;
    }

    /**
     * Loads at this pixel size instead of the target view's measured size, which helps when the
     * view has no size yet.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.override(width, height);
        return this;
    }

    /**
     * Shown while the load runs; fallback and error images take its place for null models and
     * failures.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.placeholder(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.placeholder(drawable);
        return this;
    }

    /**
     * Orders this load against others waiting in the same Glide instance, for example
     * Priority.HIGH for images already on screen.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.priority(priority);
        return this;
    }

    /**
     * Sets any typed Option, including ones that decoders read; the value must match the option's
     * type T.
     */
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.set(option, value);
        return this;
    }

    /**
     * Adds a key to the cache key, so changing it, for example to a file's modification time,
     * makes the next load miss the old cached entry.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.signature(signature);
        return this;
    }

    /**
     * Scales the target size by a factor from 0 to 1; for example, 0.5 on a 400x300 target loads
     * 200x150.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.sizeMultiplier(sizeMultiplier);
        return this;
    }

    /**
     * When true, the memory cache is neither read nor written; diskCacheStrategy governs the disk
     * cache separately.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.skipMemoryCache(skipMemoryCache);
        return this;
    }

    /**
     * Theme used to resolve placeholder, error and fallback resources that depend on theme
     * attributes.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.theme(theme);
        return this;
    }

    /**
     * Also loads a reduced copy at the given fraction of the target size and shows it until the
     * full image arrives; for example, 0.1f on a 500x500 target requests 50x50.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Uses a separate request as the thumbnail, so it can have its own model and options.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    /**
     * Sets a timeout for loaders that honour it, such as Glide's HTTP loader; the annotation
     * allows zero or more.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeout) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.timeout(timeout);
        return this;
    }

    /**
     * Replaces earlier transformations with this single Bitmap one; use transforms below to
     * combine several.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.transform(transformation);
        return this;
    }

    /**
     * Targets one resource class, for example a transformation written for Bitmap.class.
     */
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.transform(resourceClass, transformation);
        return this;
    }

    /**
     * Applies several Bitmap transformations in the order given, for example centerCrop followed
     * by rounded corners.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.transforms(transformations);
        return this;
    }

    /**
     * Sets the animation used when the result is shown; dontAnimate turns it off.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Lets animated resources such as GIFs decode their frames on a shared animation thread pool.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.useAnimationPool(useAnimationPool);
        return this;
    }

    /**
     * When true, source fetches use a thread pool with no fixed size limit, so many parallel loads
     * do not queue behind each other.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }
}
