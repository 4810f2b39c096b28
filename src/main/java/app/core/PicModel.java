/*
 * Contract for listing magazines by type and deleting a selected set, both reporting through
 * LoadCallback, plus release.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.List;
import java.util.Map;

/**
 * magazine data interface
 */
public interface PicModel extends Releasable {

    void deleteMagazines(List<MagazineData> recordDataList,
                         Map<String, MagazineData> isDeleteList,
                         LoadCallback callback);

    void obtainMagazines(MagazineType magazineType,
                         LoadCallback callback);

}
