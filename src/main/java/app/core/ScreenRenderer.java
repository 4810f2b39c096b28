/*
 * Defines the lock-screen renderer's surface for the host: view access, pause and resume
 * forwarding, loading and clearing resources with show and fail callbacks, unlock hooks and
 * switching between wallpaper and lock-screen states.
 */
package app.core;

import android.view.View;

import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.render.engine.ext.IRenderEngine;

public interface ScreenRenderer {
    /**
     * The implementation sends wallpaper as process state "wallpaper" and both lock-screen states
     * as "lock_screen".
     */
    enum ResState{
        wallpaper,
        lockScreen,
        lockScreen_magazine,
    }

    /**
     * The constant's name is sent to the engine as the res_type string.
     */
    enum ResType{
        image,
        xml,
        res_bundle,
    }
    @Deprecated IRenderEngine getRenderEngine();
    View getView();
    View getCurrentView();
    void onResume();
    void onPause();
    String getResPath();
    void clearRes();
    void loadRes(String prjxml, ResType res_type, Runnable runnable)throws Exception;
    void loadRes(String prjxml, ResType res_type, Runnable runnable, Runnable fail) throws Exception;
    void addUnlockRunnable(Runnable runnable);
    void switchResState(ScreenRenderer.ResState mode);
    void lockScreenIn();
    void unlockHome();
    @Deprecated void sendCallback(IActionMap callbackActionMap);
}
