/*
 * Declares statistics collection. It appends OrderedMap records or ad messages, sends UA data,
 * builds record maps from a file, sends them while deleting the file, and reports sent ids. The
 * two string constants are flag keys for UA upgrade setup.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import java.util.List;
import java.util.Map;

import app.core.OrderedMap;

public interface IStatisticsProvider extends IModuleProvider {
    public void append(OrderedMap<String> data);

    public void appendAD(String message);

    public boolean sendUAData();

    public void sendSuccessCallBack(final List<String> ids);

    public void sendCommonAndDeleteFile(final List<Map<String, String>> maps);

    public List<Map<String, String>> buildImagingFromFile();

    public static final String HAS_NEW_IMPORT_UA = "has_new_import_ua"; // 进行ua升级数据初始化

    public static final String HAS_NEW_UA_LEVEL = "has_new_ua_level"; // 进行ua升级适配数据初始化
}
