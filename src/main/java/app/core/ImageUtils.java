/*
 * display copies every option out of an ImageConfig into one Picasso request, loads it into an
 * ImageView and relays Picasso's success or error to an optional ImageLoadCallback. loadBitmap
 * fetches a bitmap synchronously, and invalidateCache drops a path from Picasso's cache. All three
 * go through the Picasso instance for the application context.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

/**
 * Wraps Picasso using the options of an ImageConfig.
 */
public class ImageUtils {
    private static Logger logger = Logs.getLogger(ImageUtils.class);

    public static void display(@NonNull final ImageConfig imageConfig, @NonNull final ImageView imageView) {
        // Passes no callback, so the outcome of the load is not reported.
        display(imageConfig, imageView, null);
    }

    public static void display(@NonNull final ImageConfig imageConfig, @NonNull final ImageView imageView, final ImageLoadCallback imageLoaderCallback) {
        // getUri throws when no uri was set, so a bad config fails before any request is built.
        String uri = imageConfig.getUri();
        int width = imageConfig.getWidth();
        int height = imageConfig.getHeight();
        boolean centerCrop = imageConfig.isCenterCrop();
        boolean centerInside = imageConfig.isCenterInside();
        int placeholderRes = imageConfig.getPlaceholder();
        int error = imageConfig.getErrorRes();
        boolean fit = imageConfig.isFit();
        boolean isSkipCache = imageConfig.isSkipCache();

        RequestCreator builder = Picasso.with(AppContext.getContext())
                .load(uri);

        if (centerCrop) {
            builder.centerCrop();
        }

        if (centerInside) {
            builder.centerInside();
        }

        // An explicit size wins over fit. For example, 200 by 0 resizes to width 200 and keeps the
        // aspect ratio, because Picasso treats 0 as unspecified. The memory cache is skipped only
        // on this branch.
        if (width > 0 || height > 0) {
            builder.resize(width, height);
            if (isSkipCache) {
                builder.skipMemoryCache();
            }
        } else if (fit) {
            builder.fit();
        }

        // A resource id of 0 means none, and a null drawable is skipped instead of being passed to
        // Picasso.
        if (placeholderRes != 0) {
            Drawable placeholder = getDrawable2(placeholderRes);
            if (placeholder != null) {
                builder.placeholder(placeholder);
            }
        }

        if (error != 0) {
            Drawable errorDrawable = getDrawable2(error);
            if (errorDrawable != null) {
                builder.error(errorDrawable);
            }
        }

        // Picasso reports back on the main thread after the request finishes. With no callback,
        // both outcomes are ignored.
        builder.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadSuccess(imageView);
                }
            }

            @Override
            public void onError() {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadFailed();
                }
            }
        });
    }

    /**
     * A blocking call, so it must not run on the main thread. Returns null after logging an
     * IOException.
     */
    public static Bitmap loadBitmap(Uri uri) {
        try {
            return Picasso.with(AppContext.getContext())
                    .load(uri)
                    .get();
        } catch (IOException e) {
            logger.error(LogTag.zhangyiming, e);
        }
        return null;
    }

    /**
     * Null or empty paths are ignored. The path must match the string used when loading for the
     * cached entry to be dropped.
     */
    public static void invalidateCache(String path) {
        logger.debug("[cache_test] invalidate [path:{}]", path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Picasso.with(AppContext.getContext()).invalidate(path);
    }

    @Nullable
    private static Drawable getDrawable2(@DrawableRes int placeholderRes) {
        Drawable placeholder;
        // Context.getDrawable exists from API 21; earlier versions use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placeholder = AppContext.getContext().getDrawable(placeholderRes);
        } else {
            placeholder = AppContext.getContext().getResources().getDrawable(placeholderRes);
        }
        return placeholder;
    }
}
