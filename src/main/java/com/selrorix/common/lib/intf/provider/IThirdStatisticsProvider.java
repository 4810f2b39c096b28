/*
 * Declares third-party analytics hooks. Events are sent by category and action with a parameter
 * map, or as an OrderedMap, alongside activity pause and resume, page start and end by name, and a
 * process kill notice.
 */
package com.selrorix.common.lib.intf.provider;

import android.app.Activity;
import android.content.Context;

import com.selrorix.framework.provider.intf.IModuleProvider;

import java.util.Map;

import app.core.OrderedMap;

public interface IThirdStatisticsProvider extends IModuleProvider {
    public void event(String category, String action, Map<String, String> action_params);

    public void pause(Activity activity);

    public void resume(Activity activity);

    public void pageStart(Context activity, String page_name);

    public void pageEnd(Context activity, String page_name);

    public void onKillProcess(Context activity);

    public void event(OrderedMap<String> data);

}
