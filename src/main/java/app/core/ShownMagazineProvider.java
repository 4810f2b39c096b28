/*
 * Keeps the magazine content currently chosen for display and advances it when told which one was
 * shown. notifyShown marks the shown id in the magazine_content table and picks the next existing
 * record after it, or the first existing one. When the pick is null or none of its files exist, it
 * falls back to the first entry of the bundled content list, after copying that entry's asset to
 * storage. A pick whose files are gone has its exist flag set to 0, and with no database the
 * bundled entry is used directly.
 */
package app.core;

import android.text.TextUtils;

import java.util.List;

public class ShownMagazineProvider implements MagazineCurrentHolder {

    private Logger log = Logs.getLogger(getClass());
    /**
     * Replaced on every notifyShown call; null when neither the database nor the bundled asset
     * yields content.
     */
    private MagazineContent currentMagazine;

    @Override
    public MagazineContent getCurrent() {
        return currentMagazine;
    }

    @Override
    public void notifyShown(MagazineContent magazineContentData) {
        log.traceEnter(this);
        log.debug("[notifyShown] start");

        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        log.debug("[notifyShown] [(contentDatabase == null):{}]", (contentDatabase == null));
        // Example: shown content with id A marks A as shown and then queries the next existing
        // record after A; null content marks nothing and queries the first existing record.
        if (contentDatabase != null) {
            String prevId = null;
            if (magazineContentData != null) {
                prevId = magazineContentData.getId();
                // TimeCost start and elapsed bracket the update and the query only to feed the
                // log.
                TimeCost.start();
                contentDatabase.updateShow(prevId);
                log.debug("[notifyShown] [magazineContentData != null] [prevId:{}] [cost-time updateShown:{}]", prevId, TimeCost.elapsed());
            } else {
                log.debug("[notifyShown] [magazineContentData == null]");
            }
            log.debug("[notifyShown] [prevId:{}]", prevId);
            TimeCost.start();
            if (TextUtils.isEmpty(prevId)) {
                log.debug("[notifyShown] [prevId == null] queryOneExist()");
                currentMagazine = contentDatabase.queryOneExist();
            } else {
                log.debug("[notifyShown] [prevId:{}] queryOneExist(.)", prevId);
                currentMagazine = contentDatabase.queryNextExist(prevId);
            }
            log.debug("[notifyShown] [cost-time query:{}] [prevId:{}] [preparedOne:{}]", TimeCost.elapsed(), prevId, currentMagazine);
            protectPreparedOne();

        } else {
            log.warn("[notifyShown] [contentDatabase is null!]");
            currentMagazine = loadAssetsMagazine();
            if (currentMagazine != null) {
                log.info("[notifyShown] [contentDatabase is null!] [preparedOne.getId:{}]", currentMagazine.getId());
            }
        }

        // Runs after both branches, even when currentMagazine ended up null; only this overload
        // fills the bitmap cache.
        MagazineBitmapCache.getInstance()
                .putMagazineBitmap(currentMagazine);
        log.traceExit(this);
    }


    /**
     * Validates the pick. A null pick, or one whose static and dynamic files are both absent, is
     * replaced by the bundled asset content. Only the second case first sets the record's exist
     * flag to 0.
     */
    private void protectPreparedOne() {
        if (currentMagazine == null) {
            // get from assets:
            log.info("[notifyShown] [protect] use ContentDataFromAssets.");
            currentMagazine = loadAssetsMagazine();
        } else if (!FileUtils.exists(currentMagazine.getFile()) && !FileUtils.exists(currentMagazine.getDynamicFile())) {
            log.info("[notifyShown] [protect] preparedOne file not exist mark not exist [id:{}]", currentMagazine.getId());
            // mark as not exist and prepare again
            markFailure(currentMagazine);
            // The fallback goes to the bundled asset, not to the next database record.
            currentMagazine = loadAssetsMagazine();
        }
        if (currentMagazine != null) {
            log.info("[notifyShown] [protect] [preparedOne.getId:{}]", currentMagazine.getId());
        }
    }


    @Override
    public void notifyShown(String prevId) {
        log.debug("[notifyShown(.)] start [prevId:{}]", prevId);
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase != null) {
            // Unlike notifyShown(MagazineContent), this marks the id as shown even when it is
            // empty.
            contentDatabase.updateShow(prevId);
            // Same choice as the other overload: an empty id selects the first existing record,
            // otherwise the one after prevId.
            if (TextUtils.isEmpty(prevId)) {
                log.debug("[notifyShown(.)] [prevId == null] queryOneExist()");
                currentMagazine = contentDatabase.queryOneExist();
            } else {
                log.debug("[notifyShown(.)] [prevId:{}] queryOneExist(.)", prevId);
                currentMagazine = contentDatabase.queryNextExist(prevId);
            }
            // Unlike the other overload, the chosen content's bitmap is not put into the cache.
            protectPreparedOne();
        } else {
            log.warn("[notifyShown(.)] [contentDatabase is null!]");
            currentMagazine = loadAssetsMagazine();
            if (currentMagazine != null) {
                log.debug("[notifyShown] [contentDatabase is null!] [preparedOne.getId:{}]", currentMagazine.getId());
            }
        }
    }

    public void markFailure(MagazineContent previousMagazine) {
        log.debug("[markFailureData] start");
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        // A null database, null content or empty id makes this a no-op.
        if (contentDatabase != null && previousMagazine != null) {
            String prevId = previousMagazine.getId();
            if (!TextUtils.isEmpty(prevId)) {
                contentDatabase.setExist(prevId, 0);
            }
        }
    }

    /**
     * Only the first entry of the bundled list for the current language is tried. It is returned
     * only if its type is static or dynamic and the matching asset was copied to storage.
     */
    private MagazineContent loadAssetsMagazine() {
        log.traceEnter(this);
        MagazineContentListBySourceProtocol documentData = (MagazineContentListBySourceProtocol) AppContext.getDocumentManager()
                .getDocumentData("magazine_content_list_by_source", AppContext.getAppInfo().getLangugeType());
        if (documentData != null) {
            log.debug("[notifyShown()] [Assets]");
            List<MagazineContent> contentList = documentData.getContentList();
            if (contentList != null && contentList.size() > 0) {
                MagazineContent magazineContentData = contentList.get(0);
                if (magazineContentData != null) {
                    String type = magazineContentData.getType();
                    log.debug("[notifyShown()] [Assets] [type:{}]", type);
                    // Both loaders run, but each acts only for its own type value, so at most one
                    // of them can succeed.
                    boolean fileIsExist = loadStaticAssets(magazineContentData, type);
                    boolean dynamicFileIsExist = loadDynamicAssets(magazineContentData, type);
                    log.debug("[notifyShown()] [Assets] [fileIsExist:{}] [dynamicFileIsExist:{}]", fileIsExist, dynamicFileIsExist);
                    if (fileIsExist || dynamicFileIsExist) {
                        return magazineContentData;
                    }
                }
            }
        }
        log.traceExit(this);
        return null;
    }

    /**
     * Returns true once non-empty decrypted bytes were handed to writeFile without an exception,
     * at the asset's own relative path under the default storage root. Any Exception or
     * OutOfMemoryError yields false.
     */
    private boolean loadDynamicAssets(MagazineContent magazineContentData, String type) {
        boolean assetsIsExist = false;
        if ("dynamic".equals(type)) {
            FileInfo fileData = magazineContentData.getDynamicFile();
            if (fileData != null) {
                String filePath = fileData.getPath();
                log.debug("[notifyShown()] [Assets] [dynamic] [FilePath:{}]", filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    log.debug("[notifyShown()] [Assets] [dynamic]");
                    try {
                        byte[] bytes = FileIo.readAssetDecrypted(filePath);
                        if (bytes != null && bytes.length > 0) {
                            FileUtils.writeFile(
                                    bytes,
                                    StoragePaths.resolveDefaultPath(filePath));
                            assetsIsExist = true;
                        }
                    } catch (Exception e) {
                        log.error(LogTag.zhangyiming, "Dynamic Assets res exception", e);
                    } catch (OutOfMemoryError e) {
                        log.error(LogTag.zhangyiming, "Static Assets res error", e);
                    }
                }
            }
        }
        return assetsIsExist;
    }

    /**
     * Same copy as loadDynamicAssets, but for the static file of content whose type is static.
     */
    private boolean loadStaticAssets(MagazineContent magazineContentData, String type) {
        boolean assetsIsExist = false;
        if ("static".equals(type)) {
            FileInfo fileData = magazineContentData.getFile();
            if (fileData != null) {
                String filePath = fileData.getPath();
                log.debug("[notifyShown()] [Assets] [static] [FilePath:{}]", filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    log.debug("[notifyShown()] [Assets] [static]");
                    try {
                        byte[] bytes = FileIo.readAssetDecrypted(filePath);
                        if (bytes != null && bytes.length > 0) {
                            FileUtils.writeFile(
                                    bytes,
                                    StoragePaths.resolveDefaultPath(filePath));
                            assetsIsExist = true;
                        }
                    } catch (Exception e) {
                        log.error(LogTag.zhangyiming, "Static Assets res exception", e);
                    } catch (OutOfMemoryError e) {
                        log.error(LogTag.zhangyiming, "Static Assets res error", e);
                    }

                }
            }
        }
        return assetsIsExist;
    }
}
