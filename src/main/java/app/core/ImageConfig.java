/*
 * A chainable bundle of image-loading options consumed by ImageUtils.display: source uri, target
 * size, scale mode, fit, placeholder and error drawables, and whether to skip the memory cache.
 * Fields default to zero or false, which display treats as not set.
 */
package app.core;

import android.support.annotation.DrawableRes;

public class ImageConfig {


    private Object tag;
    /**
     * If either dimension is above 0, display resizes to width by height, and this takes
     * precedence over fit.
     */
    private int width;
    private int height;
    /**
     * Scale modes applied by display when true. Picasso needs a resize or fit in the same request
     * for them to take effect.
     */
    private boolean centerCrop;
    private boolean centerInside;

    private boolean fit;
    private String uri;
    @DrawableRes
    private int placeholder;
    @DrawableRes
    private int errorRes;

    public boolean isSkipCache() {
        return skipCache;
    }

    /**
     * Honoured only when a width or height is set; it has no effect on the fit path.
     */
    private boolean skipCache;

    public ImageConfig() {

    }

    public int getPlaceholder() {
        return placeholder;
    }

    public ImageConfig setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public ImageConfig setErrorRes(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public String getUri() {
        // Throws instead of returning null, so display fails fast on a config without a uri.
        if (uri == null) {
            throw new RuntimeException("uri must not be null");
        }
        return uri;
    }

    public ImageConfig setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public ImageConfig setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public boolean isCenterInside() {
        return centerInside;
    }

    public boolean isFit() {
        return fit;
    }

    public ImageConfig setFit(boolean fit) {
        this.fit = fit;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ImageConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageConfig setHeight(int height) {
        this.height = height;
        return this;
    }



    @Override
    public String toString() {
        return "ImageConfig{" +
                "tag=" + tag +
                ", width=" + width +
                ", height=" + height +
                ", centerCrop=" + centerCrop +
                ", centerInside=" + centerInside +
                ", isFit=" + fit +
                ", uri='" + uri + '\'' +
                '}';
    }
}
