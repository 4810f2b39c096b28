/*
 * Rows are grouped by subscribeId: insertBatch writes a group, deleteBySubscribeId drops it, and
 * queryBySubscribeId reads it a page at a time.
 */
package app.core;

import java.util.List;

/**
 * The magazine_source_content table: content of one subscribed source, read in pages.
 */
public interface MagazineContentDao {

    List<MagazineContent> queryBySubscribeId(String subscribeId, String magazineId, int page);

    boolean insertBatch(List<MagazineContent> items, String subscribeId);

    boolean deleteBySubscribeId(String subscribeId);
}
