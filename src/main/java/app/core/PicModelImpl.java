/*
 * Implements PicModel by sending content and delete requests to the gallery service client, each
 * only while the new_wallpaper toggle is enabled. After a delete succeeds, the caller's record
 * list and selection map are edited in place to match, and then the LoadCallback is told. With the
 * toggle off neither method invokes the callback.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * magazine data access
 */
public class PicModelImpl implements PicModel {
    private Logger logger = Logs.getLogger(getClass());

    @Override
    public void deleteMagazines(final List<MagazineData> recordDataList,
                                final Map<String, MagazineData> isDeleteList, final LoadCallback callback) {
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            // The selection map's values are copied into a new list for the request; the map
            // itself is cleared later, and only on success.
            ArrayList<MagazineData> recordList = new ArrayList<>(isDeleteList.values());
            for (int i = 0; i < recordList.size(); i++) {
                MagazineData magazineData = recordList.get(i);

            }
            GalleryServiceClient.getInstance().sendRequest(new MagazineDeleteRequest(recordList, new Callback() {
                @Override
                public void onSuccess(Object... value) {
                    logger.debug("[new_thumbnail] [PicModelImp] deleteMagazines success");
                    // Local state changes only after the service confirms, so a failed delete
                    // leaves both the record list and the selection untouched.
                    removeMagazinesById(recordDataList, isDeleteList);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(Object... value) {
                    logger.debug("[new_thumbnail] [PicModelImp] deleteMagazines onFailure");
                    callback.onFailure();
                }
            }));
        }
    }

    @Override
    public void obtainMagazines(MagazineType magazineType, final LoadCallback callback) {
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            GalleryServiceClient.getInstance().sendRequest(new MagazineContentRequest(new Callback() {
                @Override
                public void onSuccess(Object... value) {
                    logger.debug("[new_thumbnail] [PicModelImp] obtainMagazines onSuccess");
                    // Response values are passed through unchanged, while failure passes none.
                    callback.onSuccess(value);
                }

                @Override
                public void onFailure(Object... value) {
                    logger.debug("[new_thumbnail] [PicModelImp] obtainMagazines onFailure");
                    callback.onFailure();
                }
            }));
        }
    }

    /**
     * Removes every record whose id equals a selected item's id, duplicates included, and skips
     * null records or records with null ids. For example, records [A, B, C] with selection {B}
     * leave [A, C] and an empty map. Each removal also sends one analytics event.
     */
    private void removeMagazinesById(List<MagazineData> recordDataList,
                                     Map<String, MagazineData> isDeleteList) {
        for (MagazineData data : isDeleteList.values()) {
            Iterator<MagazineData> iterator = recordDataList.iterator();
            while (iterator.hasNext()) {
                MagazineData actualData = iterator.next();
                if (actualData == null || actualData.getId() == null ||
                        !actualData.getId().equals(data.getId())) {
                    continue;
                }
                logger.debug("[new_thumbnail] delete id:{}", data.getId());
                Analytics.report(TrackEvent.mag_lock_custom_delete, null);
                iterator.remove();
            }
        }
        // Empties the caller's own selection map, because it is edited in place.
        isDeleteList.clear();

    }

    @Override
    public void release() {

    }

}
