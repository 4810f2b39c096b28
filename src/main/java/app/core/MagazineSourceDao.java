/*
 * Each source has subscribed and enabled flags, set per id and read back in bulk by the matching
 * query.
 */
package app.core;

import java.util.List;

/**
 * The magazine_source table.
 */
public interface MagazineSourceDao {

    int updateSubscribe(String id, boolean subscribe);

    boolean isSubscribed(String id);

    int updateEnabled(String id, boolean enabled);

    boolean insertBatch(List<MagazineSource> items);

    List<MagazineSource> queryEnabled();

    List<MagazineSource> querySubscribed();
}
