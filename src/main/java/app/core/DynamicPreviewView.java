/*
 * Contract for a dynamic preview surface: start, preview an item with success or failure
 * callbacks, stop, release, and report touches.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.PreviewDynamicView;

public interface DynamicPreviewView {

    void start();

    void preview(MagazineData item, Runnable success, Runnable failure);

    void stop();

    void release();

    PreviewDynamicView getView();

    interface TouchListener {
        void onTouch();
    }

    void setOnDynamicPreviewTouchListener(TouchListener previewFragment);
}
