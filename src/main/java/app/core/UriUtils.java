/*
 * Helpers that turn paths, drawable ids and MediaStore URIs into strings, plus a size check for
 * cached image files. Each lookup catches its own exceptions and returns null instead of throwing.
 * checkFileAvailable is the exception and passes I/O errors on to its caller.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uri工具类
 */
public class UriUtils {

    private static Logger log = Logs.getLogger(UriUtils.class);
    
    public static String getUri(String path){
        log.debug("[uri_test] [getUri] [path:{}]",path);
        try {
            if (!TextUtils.isEmpty(path)) {
                if (!path.startsWith("http")) {
                    String uri = ContentResolver.SCHEME_FILE + "://" + path;
                    log.debug("[uri_test] [getUri] [final] [uri:{}]",uri);
                    return uri;
                } else {
                    log.debug("[uri_test] [getUri] [final] [path:{}]",path);
                    return path;
                }
            }
        }catch (Exception e){
            log.error(LogTag.zhangyiming,e);
        }
        return null;
    }

    public static String getResourceUri(Context context, @DrawableRes int id) {
        Resources r = context.getResources();
        try {
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    r.getResourcePackageName(id) + '/' + r.getResourceTypeName(id) + '/'
                    + r.getResourceEntryName(id));
            return uri != null ? uri.toString() : null;
        } catch (Exception ex) {
            log.warn(ex);
        }
        return null;
    }

    public static String getImagePath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Reads the DATA column of the first row; a missing row or column throws inside the
            // try and returns null, and the cursor is closed either way.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, proj);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            return cursor.getString(column_index);
        }catch (Exception e) {
            Logs.getLogger("UriUtils").error(LogTag.zhangyiming,e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True only for an existing file with more than 2000 bytes available; a missing file is
     * created empty and reports false. The opened stream is closed before returning.
     */
    public static boolean checkFileAvailable(File image) throws IOException {
        if (image.exists()) {
            FileInputStream in = new FileInputStream(image);
            try {
                if (in.available() > 2000) {
                    return true;
                }
            } finally {
                in.close();
            }
        } else {
            // Creating the file, like the stream calls above, can throw an IOException that
            // reaches the caller.
            image.createNewFile();
        }
        return false;
    }
}
