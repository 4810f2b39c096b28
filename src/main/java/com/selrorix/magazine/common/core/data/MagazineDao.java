/*
 * Reads and writes magazine content records, sources and source types, and keeps the files on disk
 * in step with those rows. Each call fetches the database handle it needs from the app's database
 * manager. Deletion happens in stages: deleteOldMagazineContents picks candidates and marks them
 * deleted, then deleteOverDueMagazines sets an ensure flag on marked rows and, on a later run,
 * removes their files and rows. The download methods check each record's static or dynamic file
 * for existence and correctness (a hash match or a readable zip), delete bad files, update the
 * stored exist flag and build MagazineDownloadData entries for what still needs fetching.
 * copyDefaultMagazines seeds bundled content from assets when the user prefs report a version
 * change.
 */
package com.selrorix.magazine.common.core.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.selrorix.common.lib.intf.ext.IMagazineContentControl;
import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import app.core.AppContext;
import app.core.AnalyticsParams;
import app.core.Analytics;
import app.core.ContentDatabase;
import app.core.DatabaseType;
import app.core.DownloadInfo;
import app.core.FeatureToggle;
import app.core.FileInfo;
import app.core.FileUtils;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineContentDao;
import app.core.MagazineContentListBySourceProtocol;
import app.core.MagazineCurrentHolder;
import app.core.MagazineDownloadData;
import app.core.MagazineRedPointManager;
import app.core.MagazineSource;
import app.core.MagazineSourceDao;
import app.core.MagazineSourceType;
import app.core.MagazineSourceTypeDao;
import app.core.MagazineUpdateSettings;
import app.core.FileIo;
import app.core.ShownProviderHolder;
import app.core.StoragePaths;
import app.core.StringUtils;
import app.core.TrackEvent;
import app.core.UserInfoPrefs;
import app.core.WallpaperDataSource;
import app.core.WallpaperResolver;

/**
 * Holds no state beyond its logger, so each result depends only on the database and file system at
 * call time. Most methods return false, null or 0 when a table handle is unavailable instead of
 * throwing, so callers must handle these fallbacks.
 */
public class MagazineDao implements IMagazineContentControl {
    /**
     * The logger is keyed to the runtime class, so a subclass logs under its own name.
     */
    private Logger log = Logs.getLogger(this.getClass());

    @Override
    public int getAlreadyFavoritedCount() {
        int alreadyCount = 0;
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            alreadyCount = contentDatabase.countFavorite();
        }
        return alreadyCount;
    }

    @Override
    public void updateFavorite(String id, int value) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            contentDatabase.updateFavorite(id, value);
            if(value == 1) {
                contentDatabase.setDelete(id, 0);
            }
        }
    }

    @Override
    public boolean isFavorite(String id) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            return contentDatabase.isFavorite(id);
        }
        return false;
    }

    @Override
    public boolean isCustom(String id) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            return contentDatabase.isCustom(id);
        }
        return false;
    }

    @Override
    public boolean subscribeSource(String id) {
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
            .getDatabase(DatabaseType.table.magazine_source);
        if(magazineSourceDao != null) {
            int result = magazineSourceDao.updateSubscribe(id, true);
            return result == 1;
        }
        return false;
    }

    @Override
    public boolean unsubscribeSource(String id) {
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source);
        if(magazineSourceDao != null) {
            int result = magazineSourceDao.updateSubscribe(id, false);
            return result == 1;
        }
        return false;
    }

    @Override
    public boolean isSubscribe(String id) {
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source);
        if(magazineSourceDao != null) {
            return magazineSourceDao.isSubscribed(id);
        }
        return false;
    }

    @Override
    public List<MagazineSource> getSubscribedSourceList() {
        MagazineSourceTypeDao magazineSourceTypeDao = (MagazineSourceTypeDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source_type);
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source);
        if(magazineSourceDao != null && magazineSourceTypeDao != null) {
            List<MagazineSourceType> magazineSourceTypeDatas = magazineSourceTypeDao.queryEnabled();
            List<MagazineSource> magazineSourceDatas = magazineSourceDao.querySubscribed();
            if(magazineSourceTypeDatas != null && magazineSourceDatas != null) {
                List<MagazineSource> subscribeSourceList = new ArrayList<MagazineSource>();
                String typeId = null;
                for (MagazineSource magazineSource: magazineSourceDatas) {
                    if(magazineSource != null && magazineSource.getSourceType() != null) {
                        typeId = magazineSource.getSourceType().getId();
                        for (MagazineSourceType typeData: magazineSourceTypeDatas) {
                            // The source is added once for each enabled type whose id equals its
                            // type id.
                            if(typeData.getId().equals(typeId)) {
                                subscribeSourceList.add(magazineSource);
                            }
                        }
                    }
                }
                return subscribeSourceList;
            }
        }
        return null;
    }

    @Override
    public List<MagazineSource> getMagazineSourceList() {
        List<MagazineSourceType> magazineSourceTypeDatas = getMagazineSourceListByType();
        List<MagazineSource> magazineSourceDataList = new ArrayList<MagazineSource>();
        if(magazineSourceTypeDatas != null) {
            for (MagazineSourceType magazineSourceType: magazineSourceTypeDatas) {
                if(magazineSourceType.getSourceList() != null
                    && magazineSourceType.getSourceList().size() > 0) {
                    magazineSourceDataList.addAll(magazineSourceType.getSourceList());
                }
            }
        }
        return magazineSourceDataList;
    }

    /**
     * Groups enabled sources under enabled types. For each source, the type with a non-empty id
     * equal to the source's type id gets the source appended to its source list. The source's type
     * reference is also replaced by that type object, so type and source point at each other.
     * Sources whose type is disabled or absent are left out. Null only when a table is missing or
     * the type query returns null.
     */
    private List<MagazineSourceType> getMagazineSourceListByType() {
        MagazineSourceTypeDao magazineSourceTypeDao = (MagazineSourceTypeDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source_type);
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source);
        if(magazineSourceTypeDao != null && magazineSourceDao != null) {
            List<MagazineSourceType> magazineSourceTypeDatas = magazineSourceTypeDao.queryEnabled();
            List<MagazineSource> magazineSourceDatas = magazineSourceDao.queryEnabled();
            if(magazineSourceTypeDatas != null && magazineSourceDatas != null) {
                log.info("getMagazineSourceListByType() magazineSourceTypeDatas.size() = {}", magazineSourceTypeDatas.size());
                log.info("getMagazineSourceListByType() magazineSourceDatas.size() = {}", magazineSourceDatas.size());
                String typeId = null;
                for (MagazineSource magazineSource: magazineSourceDatas) {
                    if(magazineSource != null && magazineSource.getSourceType() != null) {
                        typeId = magazineSource.getSourceType().getId();
                        for (MagazineSourceType magazineSourceType: magazineSourceTypeDatas) {

                            if(!TextUtils.isEmpty(magazineSourceType.getId())
                                && magazineSourceType.getId().equals(typeId)) {
                                List<MagazineSource> magazineSources = magazineSourceType.getSourceList();
                                // A queried type may carry no source list, so one is created and
                                // attached on the first match.
                                if (magazineSources == null) {
                                    magazineSources = new ArrayList<MagazineSource>();
                                    magazineSourceType.setSourceList(magazineSources);
                                }
                                magazineSource.setSourceType(magazineSourceType);
                                magazineSources.add(magazineSource);
                            }
                        }
                    }
                }
            }
            // Returned even when the source query gave null; the types then keep whatever source
            // lists they came with.
            return magazineSourceTypeDatas;
        }
        return null;
    }

    /**
     * Turns off every currently enabled source whose type id equals the given type's id, with one
     * updateEnabled call per source. A null type or table does nothing. updateMagazineSource calls
     * it for each type whose enabled flag is not true.
     */
    private void disabledMagazineSource(MagazineSourceType magazineSourceType, MagazineSourceDao magazineSourceDao) {
        if(magazineSourceType == null) {
            return;
        }
        String sourceId = null;
        if(magazineSourceDao != null) {
            List<MagazineSource> magazineSources = magazineSourceDao.queryEnabled();
            String sourceTypeId = null;
            if(magazineSources != null) {
                for (MagazineSource magazineSource: magazineSources) {
                    sourceTypeId = magazineSource.getSourceType().getId();
                    if(magazineSourceType.getId().equals(sourceTypeId)) {
                        sourceId = magazineSource.getId();
                        magazineSourceDao.updateEnabled(sourceId, false);
                    }
                }
            }
        }
    }

    /**
     * Removes the file of each listed content first, then deletes all the rows in one deleteList
     * call. A file that cannot be deleted is only logged and its row is still deleted. The return
     * value reflects only deleteList. A null table or list returns false without touching
     * anything.
     */
    private boolean deleteMagazineContents(List<MagazineContent> list, ContentDatabase contentDatabase) {
        log.debug("[magazine_down_content] [MagazineDao] [deleteMagazineContents] start");
        boolean result = false;
        if(contentDatabase == null) {
            log.debug("[magazine_down_content] [MagazineDao] [deleteMagazineContents] contentDatabase is null");
            return result;
        }
        if(list == null) {
            log.debug("[magazine_down_content] [MagazineDao] [deleteMagazineContents] list is null");
            return result;
        }

        String type = null;
        String id = null;
        log.debug("[magazine_down_content] [MagazineDao] [deleteMagazineContents] list size:{}", list.size());
        for (MagazineContent magazineContentDatas : list) {
            type = magazineContentDatas.getType();
            id = magazineContentDatas.getId();
            log.debug("[magazine_down_content] [MagazineDao] [deleteMagazineContents] type:{} id:{}", type, id);
            // The row's own type selects the static or dynamic file entry to remove.
            boolean deleteFileResult = deleteMagazineFile(magazineContentDatas, type);
            log.debug("[magazine_down_content] [MagazineDao] [deleteMagazineContents] [delete file result:{}]", deleteFileResult);
        }
        result = contentDatabase.deleteList(list);
        return result;
    }

    /**
     * delete magazine file
     */
    public boolean deleteMagazineFile(@NonNull MagazineContent magazineContent, @NonNull String type) {
        boolean deleteResult = false;
        FileInfo fileData = getFileData(magazineContent, type);
        if(fileData != null && checkMagazineExist(fileData)) {
            String key = StoragePaths.resolveDefaultPath(fileData.getPath());
            deleteResult = FileUtils.deleteFile(key);
        }
        return deleteResult;
    }

    /**
     * Marks each row deleted with updateDelete instead of removing it; removal happens later in
     * deleteOverDueMagazines. The returned flag is overwritten for each row, so it reports the
     * last row, and an empty list returns false.
     */
    private boolean updateDeleteMagazineContents(@NonNull List<MagazineContent> list, @NonNull ContentDatabase contentDatabase) {
        log.debug("[magazine_down_content] [updateDeleteMagazineContents] start");
        boolean result = false;
        String id = null;
        log.debug("[magazine_down_content] [updateDeleteMagazineContents] list size:{}", list.size());
        for (MagazineContent magazineContentDatas : list) {
            id = magazineContentDatas.getId();
            result = contentDatabase.updateDelete(id);
            log.debug("[magazine_down_content] [updateDeleteMagazineContents] [add_old_list] [mark_delete id:{} result:{}]", id, result);
        }
        log.debug("[magazine_down_content] [updateDeleteMagazineContents] [add_old_list] [mark_delete_result:{}]", result);
        return result;
    }

    /**
     * delete magazine contents whose delete mark is confirmed.
     *
     * @return delete result
     */
    public boolean deleteOverDueMagazines() {
        log.debug("[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] start");
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase == null) {
            log.error(LogTag.zhangyiming, "[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] error contentDatabase is null");
            return false;
        }
        List<MagazineContent> allDelete = contentDatabase.queryAllDelete();
        List<MagazineContent> shouldDeleteList = new ArrayList<MagazineContent>();
        if (allDelete != null) {
            String dataId = null;
            log.debug("[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] [delete_flag_size:{}]", allDelete.size());
            for (MagazineContent magazineContentData : allDelete) {
                dataId = magazineContentData.getId();
                if (contentDatabase.isEnsureDelete(dataId)) {
                    log.debug("[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] [add_final_delete_list] [id:{}]", dataId);
                    shouldDeleteList.add(magazineContentData);
                } else {
                    log.debug("[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] [mark_ensure_flag] [id:{}]", dataId);
                    contentDatabase.updateEnsureDelete(dataId);
                }
            }
        } else {
            log.error(LogTag.zhangyiming, "[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] error allDelete is null");
        }
        // Runs even when the marked query was null or no row was ensured. deleteMagazineContents
        // then gets an empty list, and the result is whatever deleteList returns for it.
        boolean result = deleteMagazineContents(shouldDeleteList, contentDatabase);
        log.debug("[magazine_down_content] [delete_over_due_task] [deleteOverDueMagazines] [delete_flag_size:{}] [result:{}]", shouldDeleteList.size(), result);
        return result;
    }

    /**
     * delete old magazine contents
     *
     * @param isKeepMagazine
     * @return
     */
    public synchronized boolean deleteOldMagazineContents(boolean isKeepMagazine) {
        log.info("[magazine_down_content] [delete_old] =======>start");
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase == null) {
            log.debug("[magazine_down_content] [delete_old] [contentDatabase is null]");
            return false;
        }
        List<MagazineContent> shouldDeleteList = new ArrayList<MagazineContent>();
        int canShowSize = contentDatabase.countCanShow();
        int keepMinSize = 6;
        if (isKeepMagazine) {
            keepMinSize = 12;
        }
        log.debug("[magazine_down_content] [delete_old] [can show size:{}] [keep size:{}]", canShowSize, keepMinSize);
        // Example: keepMinSize 6 and canShowSize 4 give surplusSize 2. With 5 overdue rows the
        // loop may go on; with 2 or fewer the method returns false because none can be spared.
        if (canShowSize < keepMinSize) {
            log.debug("[magazine_down_content] [delete_old] [can show size < {}]", keepMinSize);
            int surplusSize = keepMinSize - canShowSize;
            log.debug("[magazine_down_content] [delete_old] [can show size < {}] [surplusSize:{}]", keepMinSize, surplusSize);
            List<MagazineContent> onlyOverDueContentList = contentDatabase.queryAllOverdue();
            if (onlyOverDueContentList == null) {
                return false;
            }
            int onlyOverDueSize = onlyOverDueContentList.size();
            log.debug("[magazine_down_content] [delete_old] [can show size < {}] [over due but not delete size:{}]", keepMinSize, onlyOverDueSize);
            if (onlyOverDueSize <= surplusSize) {
                log.debug("[magazine_down_content] [delete_old] [can show size < {}] [size is too little] return", keepMinSize);
                return false;
            }
            String dataId = null;
            int removeSize = 0;
            int keepSize = 0;
            List<MagazineContent> readyDeleteList = new ArrayList<MagazineContent>();
            // Rows with a missing file and ad rows are taken unconditionally. For any other row,
            // keepSize is the overdue count minus what is already taken. The loop stops once that
            // no longer exceeds surplusSize, and otherwise takes the row unless it is a favorite.
            // Trace with 5 overdue rows and surplus 2: missing file (taken, 1), ad (taken, 2),
            // plain row at keepSize 3 (taken, 3), then the next plain row sees keepSize 2 and
            // stops the loop.
            for (MagazineContent magazineContentDatas : onlyOverDueContentList) {
                dataId = magazineContentDatas.getId();
                boolean isFavorite = contentDatabase.isFavorite(dataId);
                boolean isFileExist = isMagazineExist(magazineContentDatas);
                String isAd = magazineContentDatas.getAd();
                log.debug("[magazine_down_content] [delete_old] [loop overdue] [can show size < {}] [dataId:{}] [isFavorite:{}] [ad:{}] [isMagazineExist:{}] [already removeSize:{}] [keepSize:{}]", keepMinSize, dataId, isFavorite, isAd, isFileExist, removeSize, keepSize);
                if (!isFileExist) {
                    readyDeleteList.add(magazineContentDatas);
                    removeSize++;
                    log.info("[magazine_down_content] [delete_old] [can show size < {}] [magazine is not exist continue] [===>delete id:{}] [removeSize:{}]", keepMinSize, dataId, removeSize);
                    continue;
                }
                if (StringUtils.isTrue(isAd)) {
                    removeSize++;
                    log.info("[magazine_down_content] [delete_old] [can show size < {}] [ad continue] [===>delete id:{}]", keepMinSize, dataId);
                    readyDeleteList.add(magazineContentDatas);
                    continue;
                }
                keepSize = onlyOverDueSize - readyDeleteList.size();
                log.debug("[magazine_down_content] [delete_old] [can show size < {}] [==========>keepSize:{}]", keepMinSize, keepSize);
                if (keepSize <= surplusSize) {
                    log.info("[magazine_down_content] [delete_old] [can show size < {}] [overdueSize - removeSize <= surplusSize] [break] [overdueSize:{} removeSize:{} surplusSize:{} keepSize:{}]", keepMinSize, onlyOverDueSize, removeSize, surplusSize, keepSize);
                    break;
                }
                // A favorite that passes the keepSize check is neither taken nor stops the loop,
                // so it stays.
                if (!isFavorite) {
                    removeSize++;
                    log.info("[magazine_down_content] [delete_old] [can show size < {}] [not favorite continue] [===>delete id:{}]", keepMinSize, dataId);
                    readyDeleteList.add(magazineContentDatas);
                }
            }
            log.debug("[magazine_down_content] [delete_old] [can show size < {}] [=============>can delete final size:{}]", keepMinSize, readyDeleteList.size());
            // Passing true turns off the count guard inside separateShouldDeleteMagazine, since
            // the loop above already bounds how many are taken. Candidates still pass its checks
            // for already-deleted rows, the current row, expiry and favorites.
            separateShouldDeleteMagazine(contentDatabase, shouldDeleteList, readyDeleteList, true, keepMinSize);
        } else {
            // Enough rows can be shown, so each row from queryAllDefault is screened and the keep
            // floor is enforced inside separateShouldDeleteMagazine.
            List<MagazineContent> allContentList = contentDatabase.queryAllDefault();
            if (allContentList == null) {
                log.debug("[magazine_down_content] [delete_old] [list is null] end<=======");
                return false;
            }
            log.debug("[magazine_down_content] [delete_old] [all_size:{}]", allContentList.size());
            separateShouldDeleteMagazine(contentDatabase, shouldDeleteList, allContentList, false, keepMinSize);
        }
        // Only the marking happens here. An empty candidate list makes the result false, and the
        // method returns that result.
        boolean result = updateDeleteMagazineContents(shouldDeleteList, contentDatabase);
        if (result) {
            log.debug("[magazine_down_content] [delete_old] [delete_old_success] end<=======");
        } else {
            log.debug("[magazine_down_content] [delete_old] end<=======");
        }
        return result;
    }

    /**
     * Appends to shouldDeleteList the rows of list that may be retired. Rows already marked
     * deleted are skipped but counted in removeSize. In the lock process the row now shown is not
     * taken. An overdue row is taken if it is not a favorite, or if it is a favorite ad, subject
     * to listSize - removeSize > keepMinSize unless isKeepMagazine is set. A row that is not
     * overdue is taken only when it is custom and its tag fails StringUtils.isTrue, with no guard.
     */
    private void separateShouldDeleteMagazine(ContentDatabase contentDatabase, List<MagazineContent> shouldDeleteList,
                                              List<MagazineContent> list,
                                              boolean isKeepMagazine,
                                              int keepMinSize) {
        log.info("[magazine_down_content] [delete_old] [ready_magazine] ============>start");
        MagazineCurrentHolder shownProvider = ShownProviderHolder.getInstance().getProvider();
        MagazineContent cacheMagazineContent = shownProvider.getCurrent();
        long currentTime = System.currentTimeMillis();
        int listSize = list.size();
        String dataId = null;
        log.debug("[magazine_down_content] [delete_old] [ready_magazine] [readySize:{}] [isKeepMagazine:{}] [keepMinSize:{}]", listSize, isKeepMagazine, keepMinSize);
        int removeSize = 0;
        for (MagazineContent magazineContentDatas : list) {
            dataId = magazineContentDatas.getId();
            // An unparsable end time becomes Long.MAX_VALUE, so such a row never counts as overdue
            // here.
            long endTime = StringUtils.parseLongOrDefault(magazineContentDatas.getTimeEnd(), Long.MAX_VALUE);
            String isFileExist = magazineContentDatas.getTag();
            boolean isCustom = contentDatabase.isCustom(dataId);
            boolean isDelete = contentDatabase.isDelete(dataId);
            boolean isFavorite = contentDatabase.isFavorite(dataId);
            String flag = magazineContentDatas.getAd();
            boolean ad = StringUtils.isTrue(flag);
            log.debug("[magazine_down_content] [delete_old] [ready_magazine] [id:{}] [endTime:{}] [crrTime:{}] [exist:{}] [isCustom:{}] [isDelete:{}]", dataId, endTime, currentTime, isFileExist, isCustom, isDelete);
            if (isDelete) {
                removeSize++;
                log.info("[[magazine_down_content] [delete_old] [ready_magazine] [id:{}] [already is delete]]", dataId);
                continue;
            }
            // cacheMagazineContent was read once before the loop. The row with its id is protected
            // only when the current process is the lock process.
            if (AppContext.getSystemConfig().isLockProcess()) {
                if (cacheMagazineContent != null) {
                    String currentShowId = cacheMagazineContent.getId();
                    log.debug("[magazine_down_content] [delete_old] [ready_magazine] [currentShowId:{}]", currentShowId);
                    if (!TextUtils.isEmpty(dataId)
                            && dataId.equals(currentShowId)) {
                        log.debug("[magazine_down_content] [delete_old] [ready_magazine] [currentShowId equal magazineDataId] continue");
                        continue;
                    }
                }
            }
            if (endTime < currentTime) {
                if (!isFavorite) {
                    // Example without isKeepMagazine: listSize 10 and keepMinSize 6 allow a take
                    // while 10 - removeSize > 6, so taking stops once removeSize reaches 4. Rows
                    // already marked deleted count toward those 4.
                    if (isKeepMagazine || listSize - removeSize > keepMinSize) {
                        log.info("[magazine_down_content] [delete_old] [ready_magazine] [overdue] [default] [==========>add_old_list] [dataId:{}]", dataId);
                        shouldDeleteList.add(magazineContentDatas);
                        removeSize++;
                    } else {
                        log.debug("[magazine_down_content] [delete_old] [ready_magazine] [overdue] [default] [dataId:{}] [==============full============] [isKeepMagazine:false]", dataId);
                    }
                } else if (ad) {
                    if (isKeepMagazine || listSize - removeSize > keepMinSize) {
                        log.info("[magazine_down_content] [delete_old] [ready_magazine] [overdue] [default] [isAd] [==========>add_old_list] [dataId:{}]", dataId);
                        shouldDeleteList.add(magazineContentDatas);
                        removeSize++;
                    } else {
                        log.debug("[magazine_down_content] [delete_old] [ready_magazine] [overdue] [default] [dataId:{}] [==============full============] [isKeepMagazine:false]", dataId);
                    }
                }
                // Overdue rows skip the custom check below, whether or not they were taken.
                continue;
            }
            log.debug("[magazine_down_content] [delete_old] [ready_magazine] not overdue [dataId:{}] [isCustom:{}] [exist:{}]", dataId, isCustom, isFileExist);
            if (isCustom) {
                if (!StringUtils.isTrue(isFileExist)) {
                    log.info("[magazine_down_content] [delete_old] [ready_magazine] [custom] [=============>add_old_list] ");
                    shouldDeleteList.add(magazineContentDatas);
                    removeSize++;
                }
            }
        }
        int shouldSize = shouldDeleteList.size();
        log.info("[magazine_down_content] [delete_old] [ready_magazine] [custom] [add_old_list] [final delete size:{}<===========] [delete_size:{}] [keep size:{}]", shouldSize, removeSize, listSize - removeSize);
    }

    /**
     * get all magazine contents
     *
     * @return magazine data list
     */
    private List<MagazineContent> getAllMagazineContents(boolean isContainsDeleted) {
        List<MagazineContent> list = null;
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase == null) {
            return null;
        }
        list = contentDatabase.queryAll();
        if (list == null || list.isEmpty()) {
            return null;
        }
        log.debug("[magazine_down_content] [getAllMagazineContents] [size:{}]", list.size());
        return list;
    }

    @Override
    public List<String> getMagazineSourceIds() {
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source);
        if(magazineSourceDao == null) {
            return null;
        }
        List<MagazineSource> magazineSourceDatas = magazineSourceDao.queryEnabled();
        if(magazineSourceDatas == null) {
            return null;
        }
        List<String> idList = new ArrayList<String>();
        for (MagazineSource magazineSource: magazineSourceDatas) {
            if(StringUtils.isTrue(magazineSource.getDefaultSubscribe())) {
                idList.add(magazineSource.getId());
            }
        }
        return idList;
    }

    @Override
    public boolean updateMagazineSource(@NonNull List<MagazineSourceType> sourceTypes) {
        MagazineSourceTypeDao magazineSourceTypeDao = (MagazineSourceTypeDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source_type);
        MagazineSourceDao magazineSourceDao = (MagazineSourceDao) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_source);
        boolean isUpdateType = false;
        boolean isUpdateSource = false;
        if(magazineSourceTypeDao != null && magazineSourceDao != null) {
            List<MagazineSource> magazineSources = new ArrayList<MagazineSource>();
            for (MagazineSourceType sourceType: sourceTypes) {
                List<MagazineSource> list = sourceType.getSourceList();
                if(list != null) {
                    // One id-only type object is shared by all sources of the same type.
                    MagazineSourceType magazineSourceType = new MagazineSourceType();
                    magazineSourceType.setId(sourceType.getId());
                    String enable = null;
                    String sourceId = null;
                    for (MagazineSource magazineSource: list) {
                        if(magazineSource == null) {
                            continue;
                        }
                        enable = magazineSource.getEnabled();
                        sourceId = magazineSource.getId();
                        log.debug("[magazine_down_content] [updateMagazineSource] [enable:{} sourceId:{}]", enable, sourceId);
                        magazineSource.setSourceType(magazineSourceType);
                        magazineSources.add(magazineSource);
                    }
                }
            }
            isUpdateType = magazineSourceTypeDao.insertBatch(sourceTypes);
            isUpdateSource = magazineSourceDao.insertBatch(magazineSources);
            // after the writes, which would switch the sources of a type that is off back on
            for (MagazineSourceType sourceType: sourceTypes) {
                if(!StringUtils.isTrue(sourceType.getEnabled())) {
                    disabledMagazineSource(sourceType, magazineSourceDao);
                }
            }
            return isUpdateType && isUpdateSource;
        }
        return false;
    }

    @Override
    public boolean updateExists(String id) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            return contentDatabase.updateExist(id);
        }
        return false;
    }

    @Override
    public boolean updateMagazineContents(@NonNull List<MagazineContent> unReadyList, boolean isUpdateManual) {
        boolean result = false;
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase == null) {
            log.debug("[magazine_down_content] [update database] [database is null]");
            return result;
        } else {
            log.debug("[magazine_down_content] [update database] start [isManual:{}]", isUpdateManual);
        }
        boolean isDailyUpdate = AppContext.getMagazineProvider().isDailyUpdate();
        List<MagazineContent> updateFalseList = new ArrayList<MagazineContent>();
        List<MagazineContent> updateTrueList = new ArrayList<MagazineContent>();
        log.debug("[magazine_down_content] [update database] [size:{}]", unReadyList.size());
        for (MagazineContent magazineContentData : unReadyList) {
            String id = magazineContentData.getId();
            // Here an unparsable end time becomes 0, so an enabled row with no usable end time
            // counts as overdue and is skipped. Elsewhere in this class the default is
            // Long.MAX_VALUE, which has the opposite effect.
            long endTime = StringUtils.parseLongOrDefault(magazineContentData.getTimeEnd(), 0L);
            long currentTime = System.currentTimeMillis();
            if (StringUtils.isTrue(magazineContentData.getEnabled())) {// enable ?
                if (endTime > currentTime) {
                    log.debug("[magazine_down_content] [update database] [enable id:{} isDailyUpdate:{}]", id, isDailyUpdate);
                    updateTrueList.add(magazineContentData);
                    
                    AnalyticsParams analyticsParams = Analytics.getParams();
                    analyticsParams.putValue("id", magazineContentData.getId());
                    Analytics.report(TrackEvent.mag_lock_content_update_success, analyticsParams);
                } else {
                    log.debug("[magazine_down_content] [update database] [enable id:{} isDailyUpdate:{}] [overdue]", id, isDailyUpdate);
                }
            } else {
                log.debug("[magazine_down_content] [update database] [disable id:{} isDailyUpdate:{}]", id, isDailyUpdate);
                updateFalseList.add(magazineContentData);
                
                AnalyticsParams analyticsParams = Analytics.getParams();
                analyticsParams.addTag("mag_lock");
                analyticsParams.putValue("id", magazineContentData.getId());
                Analytics.report(TrackEvent.push_get_new, analyticsParams);
            }
        }
        // Writes happen only for a manual update or when daily updates are on; otherwise the table
        // is left unchanged.
        if (!isDailyUpdate && !isUpdateManual) {
            log.debug("[magazine_down_content] [download] [autoUpdate] [setting fragment update switch off return]");
            return false;
        }
        // Rows are deleted before their files, and the files are removed only when the row
        // deletion succeeded. deleteMagazineContents then calls deleteList on the same list again
        // after removing the files.
        boolean result1 = contentDatabase.deleteList(updateFalseList);
        log.debug("[magazine_down_content] [update database] [delete disable list] [result1:{}] ", result1);
        if (result1) {
            deleteMagazineContents(updateFalseList, contentDatabase);
        }
        boolean result2 = contentDatabase.insertOrUpdateList(updateTrueList);
        log.debug("[magazine_down_content] [update database] [insert enable list] [result2:{}] ", result2);
        // True only when both the delete and the insert succeed. With an empty list on either
        // side, the result depends on what the database returns for an empty batch.
        result = (result1 && result2);
        return result;
    }

    /**
     * Counts the contents that still need a download and sums their declared file lengths,
     * returned as Pair(count, bytes). Rows that are null, lack an id or type, or are past their
     * end time are skipped. The rest go through isCanDownload, which may delete a corrupt file and
     * rewrite the exist flag. Each path is counted once. Example: two rows sharing path a with
     * length 100 plus one at path b with length 50 give (2, 150).
     */
    public Pair<Integer, Long> getAllNotDownContentLength() {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        FileInfo fileData;
        boolean isCanDownload;
        int count = 0;
        long length = 0;
        List<String> paths = new ArrayList<String>();
        log.debug("[magazine_down_content] [manualUpdate] [length] [start====>]");
        if (contentDatabase != null) {
            List<MagazineContent> contentDatas = contentDatabase.queryAll();
            if (contentDatas != null) {
                log.debug("[magazine_down_content] [manualUpdate] [length] [magazine size:{}]", contentDatas.size());
                for (MagazineContent contentData : contentDatas) {
                    if (contentData == null) {
                        log.warn("[magazine_down_content] [manualUpdate] contentData is null continue");
                        continue;
                    }
                    String id = contentData.getId();
                    if (TextUtils.isEmpty(id)) {
                        log.warn("[magazine_down_content] [manualUpdate] [id:{}] contentData is null continue", id);
                        continue;
                    }
                    String type = contentData.getType();
                    if (TextUtils.isEmpty(type)) {
                        log.warn("[magazine_down_content] [manualUpdate] [id:{} type:{}] contentData is null continue", id, type);
                        continue;
                    }
                    long endTime = StringUtils.parseLongOrDefault(contentData.getTimeEnd(), Long.MAX_VALUE);
                    long currentTime = System.currentTimeMillis();
                    log.debug("[magazine_down_content] [manualUpdate] [id:{}] [currentTime:{}] [endTime:{}], [type:{}]", id, currentTime, endTime, type);
                    if (currentTime > endTime) {
                        log.warn("[magazine_down_content] [manualUpdate] [id:{}] [overdue]", id);
                        continue;
                    }
                    fileData = getFileData(contentData, type);
                    String isExist = contentData.getTag();
                    log.debug("[magazine_down_content] [prepare download] [id:{}] [type:{}] [file is null:{}] [exist:{}]", id, type, fileData == null, isExist);
                    // isAutoDownload and isDownloading are passed as false; inside isCanDownload
                    // they appear only in the log.
                    isCanDownload = isCanDownload(id, type, isExist, fileData, false, false);
                    log.debug("[magazine_down_content] [prepare download] [id:{}] [canDownload:{}]", id, isCanDownload);
                    if (isCanDownload) {
                        if (fileData != null) {
                            String path = fileData.getPath();
                            // 存在path相同的content
                            if (paths.contains(path)) {
                                log.debug("[magazine_down_content] [manualUpdate] [length] [path has] [id:{}] [<======continue]", id, type);
                                continue;
                            }
                            long magazineLength = StringUtils.parseLongOrDefault(fileData.getLength(), 0L);
                            // A length of 0, or one that fails to parse, is not counted and its
                            // path is not recorded. A later row with the same path and a positive
                            // length is therefore still counted.
                            if (magazineLength > 0) {
                                count++;
                                length = length + magazineLength;
                                paths.add(path);
                                log.debug("[magazine_down_content] [manualUpdate] [length] [=======>can] [id:{}] [path:{}] [count:{}] [all Length:{}]", id, path, count, length);
                            }
                        }
                    }
                }
            }
        }
        Pair<Integer, Long> lengthList = Pair.create(count, length);
        log.debug("[magazine_down_content] [manualUpdate] [length] [final======> count:{} length:{}]", count, length);
        return lengthList;
    }

    /**
     * Deletes contents chosen from outside. With type 1 (custom), the file at the item's path is
     * removed, and the row is deleted only if that file delete succeeded. Any other type marks the
     * row deleted and clears its favorite, so it enters the staged deletion. result and fileResult
     * are overwritten for each item, so the return value reflects the last one; for type 1 both
     * must be true. An empty list or missing table returns false.
     */
    public boolean deleteLockContents(@NonNull List<MagazineData> list, int type) {
        log.debug("[magazine_communication] [delete_contents] deleteLockContents type:{} size:{}", type, list.size());
        boolean result = false;
        boolean fileResult = false;
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        // The shown provider and its current content are read once before the loop, so every item
        // is compared against the same current content.
        MagazineCurrentHolder shownProvider = ShownProviderHolder.getInstance().getProvider();
        MagazineContent cacheMagazineContent = shownProvider.getCurrent();
        if (contentDatabase != null) {
            for (MagazineData magazineData : list) {
                String id = magazineData.getId();
                // The shown provider is notified before the row or file is changed.
                notifyByDelete(shownProvider, cacheMagazineContent, magazineData);
                if (type == 1) {// custom
                    log.debug("[magazine_communication] [delete_contents] [custom]");
                    // delete file
                    String key = StoragePaths.resolveDefaultPath(magazineData.getFilePath());
                    fileResult = FileUtils.deleteFile(key);
                    log.debug("[magazine_communication] [delete_contents] [custom] [fileResult:{}]", fileResult);
                    // delete database
                    if (fileResult) {
                        result = contentDatabase.deleteById(id);
                        log.debug("[magazine_communication] [delete_contents] [custom] [result:{}]", result);
                    }
                } else {
                    log.debug("[magazine_communication] [delete_contents] [default]");
                    result = contentDatabase.updateDelete(id);
                    contentDatabase.updateFavorite(id, 0);
                    log.debug("[magazine_communication] [delete_contents] [default] [result:{}]", result);
                }
            }
            if (type == 1) {
                result = result && fileResult;
            }
        }
        return result;
    }

    /**
     * Calls notifyShown with the deleted id when it equals the id of the cached current content;
     * TextUtils.equals treats two null ids as equal. Nothing happens when there is no current
     * content.
     */
    private void notifyByDelete(MagazineCurrentHolder shownProvider, MagazineContent cacheMagazineContent, @NonNull MagazineData deleteShownData) {
        log.debug("[magazine_communication] [notifyShown] [delete by apk] [cacheMagazineContent:{}]", cacheMagazineContent);
        String cacheMagazineId = null;
        if (cacheMagazineContent != null) {
            cacheMagazineId = cacheMagazineContent.getId();
            String deleteMagazineId = deleteShownData.getId();
            log.debug("[magazine_communication] [notifyShown] [delete by apk] [deleteMagazineId:{}] [cacheMagazineId:{}]", deleteMagazineId, cacheMagazineId);
            if (TextUtils.equals(cacheMagazineId, deleteMagazineId)) {
                log.debug("[magazine_communication] [notifyShown] [delete by apk]");
                shownProvider.notifyShown(deleteMagazineId);
            }
        }
    }

    /**
     * Builds the display list of contents that can be shown. With the new_wallpaper toggle on, the
     * rows come from queryAllFavorite(true), otherwise from queryAllExist. Ads, rows whose tag
     * fails StringUtils.isTrue, and rows whose file is missing are dropped. Returns null when the
     * table is missing or the query gives nothing, but an empty list when every row is filtered
     * out.
     */
    public List<MagazineData> queryAllCanShowDefaultMagazines() {
        log.info("[gallery_test] [pic] [query_all_default] start");
        ContentDatabase database = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        List<MagazineContent> allTmpContentList;
        if (database == null) {
            return null;
        }
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            allTmpContentList = database.queryAllFavorite(true);
        } else {
            allTmpContentList = database.queryAllExist();
        }
        if (allTmpContentList == null || allTmpContentList.isEmpty()) {
            return null;
        }
        List<MagazineData> magazineDatas = new ArrayList<MagazineData>();
        String dataId = null;
        FileInfo fileData;
        String magazineType = null;
        String magazinePath = null;
        String magazineUrl = null;
        MagazineData magazineData = null;
        for (MagazineContent contentData : allTmpContentList) {
            String isAd = contentData.getAd();
            String isExist = contentData.getTag();
            dataId = contentData.getId();
            if (StringUtils.isTrue(isAd)) {// ad
                log.verbose("[gallery_test] [pic] [query_all_default] [remove] dataId:{}", dataId);
            } else {
                if (StringUtils.isTrue(isExist)) {// exist
                    magazineType = contentData.getType();
                    fileData = getFileData(contentData, magazineType);
                    if (checkMagazineExist(fileData)) {
                        if (fileData != null) {
                            magazinePath = fileData.getPath();
                            // imageUrl is taken from the static file entry even for dynamic
                            // contents, while filePath comes from the entry chosen by type.
                            FileInfo urlData = contentData.getFile();
                            if (urlData != null) {
                                magazineUrl = urlData.getPath();
                            } else {
                                magazineUrl = null;
                            }
                            magazineData = new MagazineData();
                            magazineData.setId(dataId);
                            magazineData.setTitle(contentData.getTitle());
                            magazineData.setContent(contentData.getContent());
                            magazineData.setFilePath(magazinePath);
                            magazineData.setType(magazineType);
                            // Favorite is derived from the row's priority being 1.
                            magazineData.setFavorite(contentData.getPriority() == 1);
                            magazineData.setImageUrl(magazineUrl);
                            log.verbose("[gallery_test] [pic] [query_all_default] [dataId:{}] [path:{}] [type:{}] [url:{}]", dataId, magazinePath, magazineType, magazineUrl);
                            magazineDatas.add(magazineData);
                        } else {
                            log.verbose("[gallery_test] [pic] [query_all_default] [remove] [magazine not exist] [file] dataId:{}", dataId);
                        }
                    } else {
                        log.verbose("[gallery_test] [pic] [query_all_default] [remove] [magazine not exist] dataId:{}", dataId);
                    }
                } else {
                    log.verbose("[gallery_test] [pic] [query_all_default] [remove] dataId:{}", dataId);
                }
            }
        } // loop end
        log.info("[gallery_test] [pic] [query_all_default] [final ===> size:{}]", magazineDatas.size());
        return magazineDatas;
    }

    /**
     * Lists custom contents from queryAllCustomExist. A row whose FileInfo points to a missing
     * file is skipped. A row with no FileInfo is kept with a null file path. Null when the table
     * or query is missing.
     */
    public List<MagazineData> queryAllCustomMagazines() {
        log.debug("[magazine_communication] [get_all_custom_list] [start]");
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase == null) {
            return null;
        }
        List<MagazineContent> contentDatas = contentDatabase.queryAllCustomExist();
        if (contentDatas == null) {
            return null;
        }
        log.debug("[magazine_communication] [get_all_custom_list] [all_size:{}]", contentDatas.size());
        List<MagazineData> magazineDatas = new ArrayList<MagazineData>();
        MagazineData magazineData = null;
        String dataId = null;
        String path = null;
        FileInfo fileData = null;
        for (MagazineContent contentData : contentDatas) {
            dataId = contentData.getId();
            magazineData = new MagazineData();
            fileData = contentData.getFile();
            if (fileData != null) {
                if (!FileUtils.exists(fileData)) {
                    log.debug("[magazine_communication] [get_all_custom_list] [static] [file not exist] [dataId:{}]", dataId);
                    continue;
                } else {
                    path = fileData.getPath();
                }
            } else {
                path = null;
            }
            magazineData.setId(dataId);
            magazineData.setTitle(contentData.getTitle());
            magazineData.setFilePath(path);
            magazineData.setContent(contentData.getContent());
            magazineData.setType(contentData.getType());
            magazineDatas.add(magazineData);
        }
        log.debug("[magazine_communication] [get_all_custom_list] [final] [size:{}]", magazineDatas.size());
        return magazineDatas;
    }

    public boolean createCustomLockContent(List<MagazineData> list) {
        // convert list
        boolean isCreate = false;
        log.debug("[magazine_dao] [crop] [create_custom_locks] [list:{}]", list);
        if (list != null) {
            ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
            if (contentDatabase != null) {
                List<MagazineContent> magazineContentDataList = new ArrayList<MagazineContent>();
                MagazineContent magazineContentData = null;
                for (MagazineData magazineData : list) {
                    magazineContentData = magazineData.toDownloadRequest();
                    log.debug("[magazine_dao] [crop] [create_custom_locks] [magazineContentData:{}]", magazineContentData);
                    if (magazineContentData != null) {
                        log.debug("[magazine_dao] [crop] [create_custom_locks] [id:{}]", magazineContentData.getId());
                        magazineContentDataList.add(magazineContentData);
                    }
                }
                // save data
                isCreate = contentDatabase.insertCustomDatas(magazineContentDataList);
            }
        }
        log.debug("[magazine_dao] [crop] [create_custom_locks] [isCreate:{}]", isCreate);
        return isCreate;
    }

    @Override
    public boolean updateMagazineSubscribeContent(@NonNull List<MagazineContent> unReadyList, String sourceId) {
        MagazineContentDao magazineContentDao = (MagazineContentDao) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_source_content);
        if(magazineContentDao != null) {

            return magazineContentDao.insertBatch(unReadyList, sourceId);
        }
        return false;
    }

    @Override
    public boolean clearMagazineSubscribeContent(String sourceId) {
        MagazineContentDao magazineContentDao = (MagazineContentDao) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_source_content);
        if(magazineContentDao != null) {
            return magazineContentDao.deleteBySubscribeId(sourceId);
        }
        return false;
    }

    @Override
    public List<MagazineContent> queryShowMagazineSubscribe(String sourceId, String timeBegin, int direction) {
        MagazineContentDao magazineContentDao = (MagazineContentDao) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_source_content);
        if(magazineContentDao != null) {
            return magazineContentDao.queryBySubscribeId(sourceId, timeBegin, direction);
        }
        return null;
    }

    @Override
    public boolean updateExists(String id, int exists) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            return contentDatabase.setExist(id, exists);
        }
        return false;
    }

    @Override
    public MagazineContent queryOneMagazineContent(String sourceId) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            return contentDatabase.queryById(sourceId);
        }
        return null;
    }

    @Override
    public boolean insertMagazineContent(MagazineContent magazineContent) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        if(contentDatabase != null) {
            List<MagazineContent> magazineContents = new ArrayList<MagazineContent>();
            magazineContents.add(magazineContent);
            return contentDatabase.insertOrUpdateList(magazineContents);
        }
        return false;
    }

    @Override
    public void stopRecordTime() {
        MagazineRedPointManager.getInstance().stopRecordTime();
    }

    /**
     * Checks by type without a FileInfo argument: static uses the static entry, dynamic the
     * dynamic entry, and any other type gives false. For static a null entry gives false, while
     * the dynamic entry is passed straight to FileUtils.exists. deleteOldMagazineContents uses it
     * to find overdue rows without a file.
     */
    boolean isMagazineExist(@NonNull MagazineContent magazineContentData) {
        boolean fileExist = false;
        String magazineType = magazineContentData.getType();
        if ("static".equals(magazineType)) {
            FileInfo fileData;
            fileData = magazineContentData.getFile();
            if (fileData != null) {
                fileExist = FileUtils.exists(fileData);
                log.debug("[magazine_subscribe_content] isFileExist:{}", fileExist);
                if (fileExist) {
                    return true;
                }
            }
        } else if ("dynamic".equals(magazineType)) {
            return FileUtils.exists(magazineContentData.getDynamicFile());
        }
        return false;
    }

    /**
     * check downloaded file correct
     *
     * @param fileInfo - FileInfo
     * @param dataId   - MagazineData id
     * @param type     - magazine type
     * @return true when the file exists and is correct, else false
     */
    public boolean checkDownloadedMagazineCorrect(FileInfo fileInfo, String dataId, String type) {
        boolean result = false;
        if(fileInfo == null) {
            return result;
        }
        log.debug("[magazine_down_content] [download] [magazineDao] [checkFileIsExist] [dataId:{}] [type:{}]", dataId, type);
        boolean isFileExist = FileUtils.exists(fileInfo);
        if(isFileExist) {
            if("static".equals(type)) {
                result = checkStaticMagazineCorrect(fileInfo);
            } else {
                result = checkDynamicMagazineCorrect(fileInfo);
            }
        }
        return result;
    }

    /**
     * check magazine file is exist
     */
    public boolean checkMagazineExist(FileInfo fileInfo) {
        boolean result = false;
        if (fileInfo != null) {
            result = FileUtils.exists(fileInfo);
        }
        return result;
    }

    /**
     * check magazine file is correct
     */
    public boolean checkMagazineCorrect(@NonNull FileInfo fileInfo, @NonNull String type) {
        boolean result = false;
        if ("static".equals(type)) {
            result = checkStaticMagazineCorrect(fileInfo);
        } else if ("dynamic".equals(type)) {
            result = checkDynamicMagazineCorrect(fileInfo);
        } else {
            log.warn("[magazine_down_content] [download] [checkMagazineCorrect] [type error]");
        }
        return result;
    }

    /**
     * check static magazine
     */
    public boolean checkStaticMagazineCorrect(@NonNull FileInfo fileInfo) {
        boolean result = false;
        log.debug("[magazine_down_content] [checkStaticMagazineCorrect] check start=======>");
        String key = StoragePaths.resolveDefaultPath(fileInfo.getPath());
        log.debug("[magazine_down_content] [checkStaticMagazineCorrect] [key:{}]", key);
        // compute hash
        String hash = FileUtils.getFileHash(key);
        // get server hash
        String serverHash = fileInfo.getHash();
        log.debug("[magazine_down_content] [checkStaticMagazineCorrect] [fileHash:{}] [serverHash:{}]", hash, serverHash);
        if (!TextUtils.isEmpty(hash)) {
            if (hash.equals(serverHash)) {
                result = true;
                log.debug("[magazine_down_content] [checkStaticMagazineCorrect] [hash correct return true] check end<========= [key:{}]", key);
            } else {
                // The mismatching file is removed, so the next download pass sees it as missing
                // and fetches it again.
                boolean deleteResult = FileUtils.deleteFile(key);
                log.warn("[magazine_down_content] [checkStaticMagazineCorrect] [hash failure] [delete file result:{} return false]  check end<========= [key:{}]", deleteResult, key);
            }
        } else {
            boolean deleteResult = FileUtils.deleteFile(key);
            log.warn("[magazine_down_content] [checkStaticMagazineCorrect] [hash is null] [delete file result:{} return false] check end<========= [key:{}]", deleteResult, key);
        }
        return result;
    }

    /**
     * check dynamic magazine
     */
    private boolean checkDynamicMagazineCorrect(@NonNull FileInfo fileInfo) {
        boolean result = false;
        log.debug("[magazine_down_content] [checkDynamicMagazineCorrect] check start=======>");
        String key = StoragePaths.resolveDefaultPath(fileInfo.getPath());
        log.debug("[magazine_down_content] [checkStaticMagazineCorrect] [key:{}]", key);
        ZipFile zipFile = null;
        try {
            // Opening reads the archive's central directory, which fails for a truncated file or
            // one that is not a zip.
            zipFile = new ZipFile(key);
            log.debug("[magazine_down_content] [checkStaticMagazineCorrect] [zip correct return true] check end<========= [key:{}]", key);
            result = true;
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
            boolean deleteResult = false;
            try {
                deleteResult = FileUtils.deleteFile(key);
            }catch (Exception e1) {
                log.warn("[magazine_down_content] e:{}", e1);
            }
            log.warn("[magazine_down_content] [checkStaticMagazineCorrect] [hash is null] [delete file result:{} return false] check end<========= [key:{}]", deleteResult, key);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    log.error(LogTag.zhangyiming, e);
                }
            }
        }
        return result;
    }

    // ----------------------------- download -----------------------------------------------------

    @Nullable
    public MagazineDownloadData prepareMagazineDownloadById(String id) {
        ContentDatabase database = (ContentDatabase) AppContext
                .getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (database == null) {
            return null;
        }
        log.info("[magazine_down_content] [download] [one] [id:{}] [====start]", id);
        MagazineContent content = database.queryById(id);
        if (content == null) {
            return null;
        }
        String magazineDataId = null;
        String magazineType = null;
        String isExist = null;
        FileInfo fileInfo = null;
        magazineDataId = content.getId();
        magazineType = content.getType();
        isExist = content.getTag();
        fileInfo = getFileData(content, magazineType);
        // Computing the state can delete a corrupt file through checkMagazineCorrect.
        int downloadState = getDownloadState(magazineDataId, magazineType, isExist, fileInfo);
        log.debug("[magazine_down_content] [download] [one] [prepare] " + "[id:{}] [type:{}]" + " [exist:{}] [fileData:{}] [downloadState:{}]", magazineDataId, magazineType, isExist, fileInfo, downloadState);
        MagazineDownloadData magazineDownloadData = buildMagazineDownloadData(magazineDataId, magazineType, 0l, fileInfo, content.getDownloadData(), false);
        magazineDownloadData.setDownloadState(downloadState);
        return magazineDownloadData;
    }

    /**
     * prepare magazine download data list.
     * <br>
     *     logic : <br>
     *         1,it gets all magazines from magazine content database<br>
     *         2,remove overdue downloads<br>
     *         3,keep the magazines whose file is missing or not correct<br>
     * @return download list
     */
    @Nullable
    public List<MagazineDownloadData> prepareMagazineDownloadList(boolean isAutoDownload) {
        log.info("[magazine_down_content] [prepare download] [start======>]");
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase == null) {
            return null;
        }
        List<MagazineContent> list = contentDatabase.queryAll();
        if (list == null || list.isEmpty()) {
            return null;
        }
        log.debug("[magazine_down_content] [getAllMagazineContents] [size:{}]", list.size());

        List<MagazineDownloadData> downloadDataList = new ArrayList<MagazineDownloadData>();
        log.debug("[magazine_down_content] [prepare download] [start] [size:{}]", list.size());
        for (MagazineContent contentData : list) {
            if (contentData == null) {
                log.warn("[magazine_down_content] [prepare download] contentData is null continue");
                continue;
            }
            String id = contentData.getId();
            if (TextUtils.isEmpty(id)) {
                log.warn("[magazine_down_content] [prepare download] [id:{}] contentData is null continue", id);
                continue;
            }
            String type = contentData.getType();
            if (TextUtils.isEmpty(type)) {
                log.warn("[magazine_down_content] [prepare download] [id:{} type:{}] contentData is null continue", id, type);
                continue;
            }
            // An unparsable end time defaults to Long.MAX_VALUE, so such a row is never skipped as
            // overdue.
            long endTime = StringUtils.parseLongOrDefault(contentData.getTimeEnd(), Long.MAX_VALUE);
            long currentTime = System.currentTimeMillis();
            log.debug("[magazine_down_content] [prepare download] [id:{}] [currentTime:{}] [endTime:{}] [type:{}]",
                    id, currentTime, endTime, type);
            if (currentTime > endTime) {
                log.warn("[magazine_down_content] [prepare download] [id:{}] [overdue]", id);
                continue;
            }
            boolean isDownloading = contentDatabase.isDownloading(id);
            log.debug("[magazine_down_content] [prepare download] [id:{}] [isDownloading:{}]", id, isDownloading);
            FileInfo fileData;
            fileData = getFileData(contentData, type);
            String isExist = contentData.getTag();
            log.debug("[magazine_down_content] [prepare download] [id:{}] [type:{}] [file is null:{}] [exist:{}]", id, type, fileData == null, isExist);
            boolean isCanDownload = isCanDownload(id, type, isExist, fileData, isAutoDownload, isDownloading);
            log.debug("[magazine_down_content] [prepare download] [id:{}] [canDownload:{}]", id, isCanDownload);
            if (isCanDownload) {
                downloadDataList.add(buildMagazineDownloadData(id, type, endTime, fileData, contentData.getDownloadData(), isDownloading));
            }
        }
        log.info("[magazine_down_content] [prepare download] [end<==========download size:{}] ", downloadDataList.size());

        return downloadDataList;
    }

    /**
     * Picks the static or dynamic FileInfo by exact type string. Any other type, including null,
     * gives null, which callers treat as having no file.
     */
    @Nullable
    private FileInfo getFileData(MagazineContent content, String type) {
        FileInfo fileData = null;
        if ("static".equals(type)) {
            fileData = content.getFile();
        } else if ("dynamic".equals(type)) {
            fileData = content.getDynamicFile();
        }
        return fileData;
    }

    /**
     * Copies the inputs into a new MagazineDownloadData. File data and path are set only when
     * fileData is present, and the download id only when a DownloadInfo exists, taken from its
     * key.
     */
    @NonNull
    private MagazineDownloadData buildMagazineDownloadData(String magazineDataId,
            String magazineType, long endTime, FileInfo fileData, DownloadInfo downloadTaskData,
            boolean isDownloading) {
        MagazineDownloadData magazineDownloadData = new MagazineDownloadData();
        if (fileData != null) {
            magazineDownloadData.setFileData(fileData);
            magazineDownloadData.setPath(fileData.getPath());
        }
        magazineDownloadData.setMagazineId(magazineDataId);
        magazineDownloadData.setMagazineType(magazineType);
        magazineDownloadData.setDownloadEndTime(endTime);
        magazineDownloadData.setDownloading(isDownloading);
        if(downloadTaskData != null) {
            magazineDownloadData.setDownloadId(downloadTaskData.getKey());
        }
        log.info("[magazine_down_content] [prepare download] [magazineDownloadData:{}]", magazineDownloadData);
        return magazineDownloadData;
    }

    /**
     * State codes: 1 when the file exists and passes checkMagazineCorrect, 2 when it is missing or
     * fails that check (which also deletes it), and 3 when there is no FileInfo.
     */
    private int getDownloadState(String magazineDataId, String magazineType, String isExist, FileInfo fileData) {
        boolean isCorrect = false;
        int downloadState = 0;
        if (fileData != null) {
            boolean isFileExist = checkMagazineExist(fileData);
            if (!isFileExist) {
                downloadState = 2; // need download
            } else {
                isCorrect = checkMagazineCorrect(fileData, magazineType);
                if (isCorrect) {
                    downloadState = 1; // download finish
                } else {
                    downloadState = 2; // need download
                }
            }
        } else {
            downloadState = 3; // download file data is null
        }
        return downloadState;
    }

    /**
     * Returns true when the file is missing or fails its correctness check, and false when there
     * is no FileInfo or the file is correct. It also keeps the stored exist flag in step: a
     * failing file sets it to 0, and a correct file whose tag is not true sets it to 1.
     * isAutoDownload and isDownloading appear only in the log.
     */
    private boolean isCanDownload(String id, String type, String isExist, FileInfo fileData, boolean isAutoDownload, boolean isDownloading) {
        log.info("[magazine_down_content] [prepare download] [start check isCanDownload] [id:{}] [isDownloading:{}] [isAuto:{}]", id, isDownloading, isAutoDownload);
        boolean isCanDownload = false;
        if (fileData != null) {
            boolean isFileExist = checkMagazineExist(fileData);
            log.debug("[magazine_down_content] [prepare download] [type:{}] [id:{}] [isFileExist:{}]", type, id, isFileExist);
            if (!isFileExist) {
                isCanDownload = true;
                log.debug("[magazine_down_content] [prepare download] [type:{}] [id:{}] [path:{}]", type, id, fileData.getPath());
            } else {
                boolean isCorrect = checkMagazineCorrect(fileData, type);
                if (!isCorrect) {
                    isCanDownload = true;
                    // The stored flag now matches the file that the correctness check just
                    // rejected and removed.
                    boolean updateDatabase = updateExists(id, 0);
                    log.debug("[magazine_down_content] [prepare download]" + "[type:{}] [id:{}] [path:{}]" + " [updateDatabase:{}] [XXX==magazine not correct==XXX]", type, id, fileData.getPath(), updateDatabase);
                } else {
                    // Writes only when the tag is not already true, so a verified row is not
                    // rewritten on each pass.
                    if (!StringUtils.isTrue(isExist)) {
                        updateExists(id, 1);
                    }
                    log.debug("[magazine_down_content] [prepare download] [hash correct] " + "[type:{}] [id:{}] [path:{}] [exist:{}] [&&&==magazine correct==&&&]", type, id, fileData.getPath(), isExist);
                }
            }
        } else {
            log.warn("[magazine_down_content] [prepare download] [id:{}] [type:{}] [download file is null]", id, type);
        }
        log.info("[magazine_down_content] [prepare download] [id:{}] [canDownload:{}]", id, isCanDownload);
        return isCanDownload;
    }

    /**
     * Stores the flag as 1 or 0. The download preparation methods read it back through
     * isDownloading.
     */
    public boolean updateDownloadingState(String id, boolean isDownloading) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                .getDatabase(DatabaseType.table.magazine_content);
        if (contentDatabase != null) {
            log.info("[magazine_down_content] [update downloading state] [id:{} isDownloading:{}]", id, isDownloading);
            return isDownloading ? contentDatabase.updateDownloading(id, 1) : contentDatabase.updateDownloading(id, 0);
        } else {
            return false;
        }
    }

    // ---------------------------- default apk version control -----------------------------------
    public void copyDefaultMagazines() {
        UserInfoPrefs userInfoPrefs = UserInfoPrefs.create();
        if (userInfoPrefs.isVersionChanged()) {
            log.info("[magazine_down_content] [init]");
            MagazineUpdateSettings settings = new MagazineUpdateSettings();
            settings.setShouldReset(true);
            MagazineContentListBySourceProtocol protocol = (MagazineContentListBySourceProtocol) AppContext.getDataProvider().getDocumentData(
                    "magazine_content_list_by_source", AppContext.getSystemConfig().getLangugeType());
            if (protocol != null) {
                List<MagazineContent> list = protocol.getContentList();
                ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager()
                        .getDatabase(DatabaseType.table.magazine_content);
                if (list != null && contentDatabase != null) {
                    String dataId = null;
                    String type = null;
                    FileInfo fileInfo = null;
                    log.debug("[magazine_down_content] [init] default size:{}", list.size());
                    // Rows are inserted before any file is copied, so a row whose asset is missing
                    // or empty stays in the table without a file, and the download checks then
                    // report it as missing.
                    contentDatabase.insertOrUpdateList(list);
                    try {
                        for (MagazineContent magazineData : list) {
                            if (magazineData != null) {
                                // get dataId and type
                                dataId = magazineData.getId();
                                type = magazineData.getType();
                                log.debug("[magazine_down_content] [init] [dataId:{}] [type:{}]", dataId, type);
                                fileInfo = getFileData(magazineData, type);
                                if (fileInfo != null) {
                                    String path = fileInfo.getPath();
                                    log.debug("[magazine_down_content] [init] [dataId:{}] [type:{}] [path:{}]", dataId, type, path);
                                    if (!TextUtils.isEmpty(path)) {
                                        byte[] data2 = FileIo.readAssetDecrypted(path);
                                        // An absent or empty asset is skipped without marking the
                                        // row default or existing.
                                        if (data2 != null && data2.length > 0) {
                                            // save file
                                            String key = StoragePaths.resolveDefaultPath(path);
                                            FileUtils.writeFile(data2, key);
                                            // download finish
                                            contentDatabase.updateDefault(dataId);
                                            // update exist flag and
                                            // database data
                                            boolean exist = contentDatabase.updateExist(dataId);
                                            log.debug("[magazine_down_content] [init] [dataId:{}] [type:{}] [updateExist:{}]", dataId, type, exist);
                                            if (FeatureToggle.new_wallpaper.isEnabled()) {
                                                // favorite
                                                contentDatabase.updateFavorite(dataId, 1);
                                                log.info("[magazine_down_content] [init] [dataId:{}] [type:{}] [updateFavorite]", dataId, type);
                                            }
                                        }
                                    }
                                } else {
                                    log.warn("[magazine_down_content] [init] [dataId:{}] [type:{}] [file data is null]", dataId, type);
                                }
                            }
                        }
                    } catch (Exception e) {
                        log.error(LogTag.zhangyiming, e);
                    }
                }
            } else {
                log.error(LogTag.xushenglai, "protocl is null !");
            }

            // refresh wallpaper
            new WallpaperDataSource().refresh(WallpaperResolver.getNextWallpaperId());
            // Recorded after the seeding attempt and the refresh, whether or not seeding
            // succeeded.
            userInfoPrefs.recordFirstRun();

        }
    }

    // ---------------------------- universal download -----------------------------------------------------
    public MagazineDownloadData prepareDownloadData(MagazineContent magazineContent,
                                                    String testId) {
        ContentDatabase contentDatabase = (ContentDatabase) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
        FileInfo fileData;

        MagazineContent contentData = magazineContent;
        if (contentData == null) {
            log.warn("[magazine_down_content] [prepare download] [gallery_test] contentData is null continue");
            return null;
        }
        String id = contentData.getId();
        if (TextUtils.isEmpty(id)) {
            log.warn("[magazine_down_content] [prepare download] [gallery_test] [id:{}] contentData is null continue", id);
            return null;
        }
        String type = contentData.getType();
        if (TextUtils.isEmpty(type)) {
            log.warn("[magazine_down_content] [prepare download] [gallery_test] [id:{} type:{}] contentData is null continue", id, type);
            return null;
        }
        boolean isDownloading = contentDatabase.isDownloading(id);
        log.debug("[magazine_down_content] [prepare download] [gallery_test] [id:{}] [isDownloading:{}]", id, isDownloading);
        fileData = getFileData(contentData, type);
        String isExist = contentData.getTag();
        log.debug("[magazine_down_content] [prepare download] [gallery_test] [id:{}] [type:{}] [file is null:{}] [exist:{}]", id, type, fileData == null, isExist);
        if (fileData == null) {
            return null;
        }
        return buildMagazineDownloadData(id, type, 0l, fileData, contentData.getDownloadData(), isDownloading);
    }

}
