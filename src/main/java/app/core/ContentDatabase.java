/*
 * Declares the storage operations on magazine content records, each keyed by a string id. They
 * fall into per-record flag setters and checks, counts, list queries, and bulk insert, update and
 * delete. Every write reports success as a boolean.
 */
package app.core;

import java.util.List;

/**
 * The magazine_content table as MagazineDao and ShownMagazineProvider use it.
 */
public interface ContentDatabase {

    boolean updateExist(String id);

    /**
     * Unlike updateExist, this takes the flag value explicitly as an int.
     */
    boolean setExist(String id, int exist);

    boolean updateShow(String id);

    boolean updateFavorite(String id, int favorite);

    boolean isFavorite(String id);

    boolean updateDownloading(String id, int downloading);

    boolean isDownloading(String id);

    int countFavorite();

    boolean updateDelete(String id);

    /**
     * Takes the delete flag value explicitly, unlike updateDelete.
     */
    boolean setDelete(String id, int delete);

    List<MagazineContent> queryAllCustomExist();

    boolean insertCustomDatas(List<MagazineContent> list);

    boolean updateDefault(String id);

    boolean isEnsureDelete(String id);

    boolean updateEnsureDelete(String id);

    List<MagazineContent> queryAllDelete();

    int countCanShow();

    List<MagazineContent> queryAllOverdue();

    boolean insertOrUpdateList(List<MagazineContent> list);

    boolean deleteList(List<MagazineContent> list);

    boolean deleteById(String id);

    List<MagazineContent> queryAll();

    List<MagazineContent> queryAllDefault();

    boolean isCustom(String id);

    boolean isDelete(String id);

    List<MagazineContent> queryAllExist();

    List<MagazineContent> queryAllFavorite(boolean fav);

    MagazineContent queryOneExist();

    MagazineContent queryNextExist(String curId);

    MagazineContent queryById(String id);
}
