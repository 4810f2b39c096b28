/*
 * Serves image requests whose URI points into the app's bundled assets. It opens the asset through
 * the Context's AssetManager and reports the stream as loaded from disk. load relies on the URI
 * form that canHandle accepts.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class AssetRequestHandler extends RequestHandler {

    private static final int ASSET_PATH_LENGTH = "file:///android_asset/".length();

    private final AssetManager assets;

    public AssetRequestHandler(final Context context) {
        this.assets = context.getAssets();
    }

    /////////////////////////////////////////////////////////////////////////
    /// RequestHandler start
    /////////////////////////////////////////////////////////////////////////
    @Override
    public boolean canHandle(final Request data) {
        Uri uri = data.uri;
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        InputStream inputStream = assets.open(getFilePath(data));
        // networkPolicy is ignored, and nothing here touches the network.
        return new Result(inputStream, ImageLoader.LoadedFrom.DISK);
    }

    /////////////////////////////////////////////////////////////////////////
    /// RequestHandler end
    /////////////////////////////////////////////////////////////////////////

    static String getFilePath(final Request data) {
        // Assumes the URI string starts with exactly this prefix, while canHandle checks only the
        // scheme and the first path segment.
        return data.uri.toString().substring(ASSET_PATH_LENGTH);
    }
}
