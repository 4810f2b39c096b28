/*
 * Source types are written in batches and read back filtered to the enabled ones.
 */
package app.core;

import java.util.List;

/**
 * The magazine_source_type table.
 */
public interface MagazineSourceTypeDao {

    boolean insertBatch(List<MagazineSourceType> items);

    List<MagazineSourceType> queryEnabled();
}
