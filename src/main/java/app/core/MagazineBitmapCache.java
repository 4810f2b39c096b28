/*
 * Supplies decoded bitmaps for magazine content, serving them from a BitmapCache2 keyed by the
 * content's file path and loading them from storage on a miss. Static content is read as a single
 * image file through StoragePaths and BitmapLoader. Dynamic content is a zip archive whose
 * background entry is decoded and scaled. The getter fills the cache after each successful load,
 * putMagazineBitmap loads ahead of time, and clearCache empties the store. All three return early
 * while caching is disabled or no cache is set.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MagazineBitmapCache {

    private Logger log = Logs.getLogger(this.getClass());

    private static MagazineBitmapCache instance;

    /**
     * When false, every public method logs and returns before touching the cache or storage, so
     * the getter returns null.
     */
    private boolean enabled = true;

    /**
     * Backing store; while it is null the getter returns null and put and clear do nothing,
     * without reading any file.
     */
    @Nullable
    private BitmapCache2 cache;

    private MagazineBitmapCache() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * first callers from each building one.
     */
    public static MagazineBitmapCache getInstance() {
        if (instance == null) {
            synchronized (MagazineBitmapCache.class) {
                if (instance == null) {
                    instance = new MagazineBitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the key from the content type, where only "static" and "dynamic" are recognised, then
     * tries the cache, and on a miss loads from storage and stores the result. Example: static
     * content whose file path is bg/a.jpg looks up bg/a.jpg, misses, loads through
     * loadStaticBitmap and is cached under bg/a.jpg, so the next call for the same content returns
     * straight from the cache. Returns null when nothing could be found or loaded.
     */
    @Nullable
    public Bitmap getMagazineBitmap(@NonNull MagazineContent magazineContentData) {
        if (!enabled) {
            log.debug("[EngineView] [cache_test] Dont use cache");
            return null;
        }
        if (cache == null) {
            return null;
        }
        log.debug("[EngineView] [cache_test] ==================================>get start");
        String magazineType = magazineContentData.getType();
        String magazineId = magazineContentData.getId();
        log.debug("[EngineView] [cache_test] [getMagazineBitmapCache] [magazineId:{}] [magazineType:{}]", magazineId, magazineType);
        Bitmap magazineBitmap = null;
        String key = null;
        // Records which loader fits the key: 1 for static, 2 for dynamic, and -1 for an
        // unrecognised type or missing file info.
        int flag = -1;
        if ("static".equals(magazineType)) {
            FileInfo file = magazineContentData.getFile();
            if (file != null) {
                key = file.getPath();
                flag = 1;
            }
        } else if ("dynamic".equals(magazineType)) {
            FileInfo dynamicFile = magazineContentData.getDynamicFile();
            if (dynamicFile != null) {
                key = dynamicFile.getPath();
                flag = 2;
            }
        }
        // A null or empty key skips the lookup, leaving the bitmap null for the miss branch below.
        if (!TextUtils.isEmpty(key)) {
            magazineBitmap = cache.getBitmap(key);

            log.debug("[EngineView] [cache_test] [getMagazineBitmapCache] [magazineId:{}] [path:{}] [flag:{}]======================> get bitmap:{}", magazineId, key, flag, magazineBitmap);
        }
        log.debug("[EngineView] [cache_test] [getMagazineBitmapCache] [magazineId:{}] [path:{}] [flag:{}] [bitmap:{}]", magazineId, key, flag, magazineBitmap);
        if (magazineBitmap == null) {
            log.debug("[EngineView] [cache_test] [getMagazineBitmapCache] [magazineId:{}] [path:{}] [flag:{}]======================> bitmap is null", magazineId, key, flag);
            // Flag -1 matches no case, so unrecognised types fall through and return null without
            // reading storage.
            switch (flag) {
                case 1:
                    magazineBitmap = loadStaticBitmap(key);
                    break;
                case 2:
                    magazineBitmap = loadDynamicBitmap(key);
                    break;
            }
            //put
            if (magazineBitmap != null && !TextUtils.isEmpty(key)) {
                cache.putBitmap(key, magazineBitmap);
            }
            log.debug("[EngineView] [cache_test] [getMagazineBitmapCache] [magazineId:{}] [final bitmap:{}]==================================>get finish", magazineId, magazineBitmap);
            return magazineBitmap;
        } else {
            log.debug("[EngineView] [cache_test] [getMagazineBitmapCache] [magazineId:{}] [path:{}] [flag:{}]======================> bitmap not null", magazineId, key, flag);
            return magazineBitmap;
        }

    }

    /**
     * Empties the whole backing store, so every content item is loaded again on its next request.
     */
    public void clearCache() {
        if (!enabled) {
            log.debug("[EngineView] [cache_test] Dont use cache");
            return;
        }
        if (cache == null) {
            return;
        }
        log.debug("[EngineView] [cache_test] [clearMagazineBitmapCache]");
        cache.clear();
    }

    /**
     * Preloads an entry: unlike the getter it never checks the cache first, so an existing entry
     * for the same path is replaced by a newly decoded bitmap. Nothing is stored for null content,
     * unrecognised types, missing file info, empty paths or failed loads.
     */
    public void putMagazineBitmap(@Nullable MagazineContent magazineContentData) {
        if (!enabled) {
            log.debug("[EngineView] [cache_test] Dont use cache");
            return;
        }
        if (cache == null) {
            return;
        }
        if (magazineContentData == null) {
            log.debug("[EngineView] [cache_test] magazineContentData is null return");
            return;
        }
        log.debug("[EngineView] [cache_test] ==================================>put start");
        String magazineType = magazineContentData.getType();
        String magazineId = magazineContentData.getId();
        log.debug("[EngineView] [cache_test] [putMagazineBitmapCache] [magazineId:{}] [magazineType:{}]", magazineId, magazineType);
        String key = null;
        Bitmap putBitmap = null;
        if ("dynamic".equals(magazineType)) {
            FileInfo dynamicFile = magazineContentData.getDynamicFile();
            if (dynamicFile != null) {
                key = dynamicFile.getPath();
                putBitmap = loadDynamicBitmap(key);
            }
        } else if ("static".equals(magazineType)) {
            FileInfo file = magazineContentData.getFile();
            if (file != null) {
                key = file.getPath();
                putBitmap = loadStaticBitmap(key);
            }
        }
        log.debug("[EngineView] [cache_test] [putMagazineBitmapCache] [magazineId:{}] [put key:{} bitmap:{}]", magazineId, key, putBitmap);
        if (putBitmap != null && !TextUtils.isEmpty(key)) {
            log.debug("[EngineView] [cache_test] [putMagazineBitmapCache] [magazineId:{}] [final put]", magazineId);
            cache.putBitmap(key, putBitmap);
        }
        log.debug("[EngineView] [cache_test] [putMagazineBitmapCache] [magazineId:{}] [path:{}]======================>put finish", magazineId, key);
    }


    /**
     * Treats the resolved path as a zip archive and searches its entries in stored order for a
     * background image, which is then passed through BitmapLoader.scaleBitmap with 860 and 1280.
     * Any exception, including a missing or unreadable archive, is logged and yields null instead
     * of propagating.
     */
    @Nullable
    private Bitmap loadDynamicBitmap(String relativePath) {
        log.debug("[EngineView] [cache_test] [getDynamicBitmap] relativePath:{}", relativePath);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(relativePath)) {
            String realPath = StoragePaths.resolvePath(relativePath, true);
            log.debug("[EngineView] [cache_test] [getDynamicBitmap] fullPath:{}", realPath);
            ZipFile zipFile = null;
            ZipInputStream zipInputStream = null;
            try {
                // Two handles on one archive: ZipInputStream walks the entries, while ZipFile
                // supplies a separate stream for a matching entry so decoding does not consume the
                // walking stream.
                zipFile = new ZipFile(realPath);
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(realPath)));
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    String name = zipEntry.getName();
                    // Substring match, so an entry such as x/wallpaper/background/a.png qualifies
                    // as well as one that starts with the folder name.
                    if (name.contains("wallpaper/background/") || name.contains("desity_theme/background/")) {
                        InputStream is = zipFile.getInputStream(zipEntry);
                        boolean decoded = false;
                        try {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(is);
                            Bitmap drawableBitmap = bitmapDrawable.getBitmap();
                            if (drawableBitmap != null) {
                                log.debug("[EngineView] [cache_test] [getDynamicBitmap]  bitmap:{}", drawableBitmap);
                                drawableBitmap = BitmapLoader.scaleBitmap(drawableBitmap, 860, 1280);
                                bitmap = drawableBitmap;
                                decoded = true;
                            }
                        } catch (Exception e) {
                            log.error(LogTag.zhangyiming, e);
                        } finally {
                            // The entry stream is closed whether decoding succeeded or threw,
                            // before the walk moves on or stops.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                                log.error(LogTag.zhangyiming, e);
                            }
                        }
                        // entries that fail to decode are skipped; the first decoded one ends the search
                        if (decoded) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                log.error(LogTag.zhangyiming, e);
            } finally {
                // Both archive handles are closed here on every path out of the search, including
                // after an exception.
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (IOException e) {
                    log.error(LogTag.zhangyiming, e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Resolves the relative path with StoragePaths.resolveDefaultPath and hands the result to
     * BitmapLoader; a null or empty path returns null without any resolution.
     */
    @Nullable
    private Bitmap loadStaticBitmap(String relativePath) {
        log.debug("[EngineView] [cache_test] [getStaticBitmap] relativePath:{}", relativePath);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(relativePath)) {
            String realPath = StoragePaths.resolveDefaultPath(relativePath);
            log.debug("[EngineView] [cache_test] [getStaticBitmap] fullPath:{}", realPath);
            bitmap = BitmapLoader.loadBitmap(realPath);
        }
        return bitmap;
    }
}
