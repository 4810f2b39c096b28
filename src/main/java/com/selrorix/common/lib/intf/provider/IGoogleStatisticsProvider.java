/*
 * Declares analytics reporting: a page view by name, and events keyed either by a category string
 * or by a TrackEvent, each with AnalyticsParams.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AnalyticsParams;
import app.core.TrackEvent;

public interface IGoogleStatisticsProvider extends IModuleProvider {
    void statisticsPage(String page);

    void statistics(String category, AnalyticsParams params);

    void statistics(TrackEvent event, AnalyticsParams param);
}
