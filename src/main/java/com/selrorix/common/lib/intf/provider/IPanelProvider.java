/*
 * Declares panel control. It covers the touch range size, visibility and zone, refreshes for
 * modules, new data and notification switches, and closing the panel with a reason code.
 */
package com.selrorix.common.lib.intf.provider;

import android.widget.FrameLayout;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AppEnums;

public interface IPanelProvider extends IModuleProvider {
    /**
     * Close codes run from 1 to 4, and open codes are 0 and 1. CLOSE_PANEL_TYPE_OTHER and
     * OPEN_PANEL_TYPE_PULL therefore both equal 1, so a bare int does not say which group it came
     * from.
     */
    public static final int CLOSE_PANEL_TYPE_OTHER = 1;
    public static final int CLOSE_PANEL_TYPE_BACK = 2;
    public static final int CLOSE_PANEL_TYPE_HOME = 3;
    public static final int CLOSE_PANEL_TYPE_SCREEN_OFF = 4;
    public static final int OPEN_PANEL_TYPE_CLICK = 0;
    public static final int OPEN_PANEL_TYPE_PULL = 1;



    public void setTouchRange(int range);
    
    public void setIsShowTouchRange(boolean isShowTouchRange);
    
    public void setCanTouchRange(AppEnums.TouchZone touchZone);
    
    public void refreshModuleStatusByUser(boolean isToBeOpen);

    public void notifyHasNewPanelData(boolean refreshFeed);

    public boolean isSActivityCanUse();

    public boolean isPanelShowing();

    public boolean isPanelTipsShow();

    public FrameLayout getToastContainer();

    public void notifyPanelNotificationChanged(boolean isSwitchOpen);

    public void closePanel(int closeType);

    public void startMarketActivity();

    public void refreshModuleExistsBySwitch(boolean isOn);

    public boolean refreshPullUpOpenPanelWindow();
}
