/*
 * Callbacks a thumbnail screen receives: delete finished, fetch failed, no magazines, or a fetched
 * list.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;

public interface ThumbnailView2 {

    void onDeleteComplete();

    void onObtainFailed();

    void onNoMagazines();

    void onMagazinesObtained(ArrayList<MagazineData> items);
}
