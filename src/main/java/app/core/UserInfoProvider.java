/*
 * Host-supplied user id, software version, product name and a ua event logging hook.
 */
package app.core;

import java.util.Map;

public interface UserInfoProvider {
    String getUserId();
    String getSoftVersion();
    void onUaLog(String event, Map<String,String> uaParams);

    String getProductName();
}
