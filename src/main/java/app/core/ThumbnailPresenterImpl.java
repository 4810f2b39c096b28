/*
 * Connects a thumbnail screen to a PicModelImpl. It asks the model to delete or fetch magazines
 * and turns the model's callbacks into calls on the ThumbnailView2. Delete results, success and
 * failure alike, reach the view as onDeleteComplete, posted to the main thread. Fetch results go
 * to the view directly, on whatever thread the model calls back on. dispose() releases the model.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThumbnailPresenterImpl implements ThumbnailPresenter {
    private PicModel picModel;
    private ThumbnailView2 view;

    private Logger logger = Logs.getLogger(this.getClass());

    public ThumbnailPresenterImpl(ThumbnailView2 view) {
        this.view = view;
        picModel = new PicModelImpl();
    }

    /**
     * Success and failure both post onDeleteComplete, so the view refreshes the same way whatever
     * the outcome.
     */
    public void deleteMagazines(List<MagazineData> items, Map<String, MagazineData> map) {
        picModel.deleteMagazines(items, map, new LoadCallback() {
            @Override
            public void onStart(Object... params) {

            }

            @Override
            public void onSuccess(Object... params) {
                logger.debug("[new_thumbnail] [PicPresenterImp] deleteMagazines onSuccess");
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onDeleteComplete();
                    }
                });
            }

            @Override
            public void onFailure(Object... params) {
                logger.debug("[new_thumbnail] [PicPresenterImp] deleteMagazines onFailure");
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onDeleteComplete();
                    }
                });
            }
        });
    }

    public void obtainMagazines(MagazineType type) {
        picModel.obtainMagazines(type, new LoadCallback() {
            @Override
            public void onStart(Object... params) {

            }

            @Override
            public void onSuccess(Object... params) {
                logger.debug("[new_thumbnail] [PicPresenterImp] obtainMagazines onSuccess");
                // The first callback parameter is taken as the magazine list; a null or empty list
                // is reported as no magazines, not as a failure.
                ArrayList<MagazineData> temp = (ArrayList<MagazineData>) params[0];
                if (temp != null && !temp.isEmpty()) {
                    view.onMagazinesObtained(temp);
                } else {
                    view.onNoMagazines();
                }
            }

            @Override
            public void onFailure(Object... params) {
                logger.debug("[new_thumbnail] [PicPresenterImp] obtainMagazines onFailure");
                view.onObtainFailed();
            }
        });
    }

    @Override
    public void dispose() {
        picModel.release();
    }
}
