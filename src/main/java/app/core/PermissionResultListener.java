/*
 * Receives the granted, rationale and denied groups together from PermissionManager.
 */
package app.core;

import java.util.List;

public interface PermissionResultListener {
    public void onResult(List<PermissionInfo> grantedList, List<PermissionInfo> rationalList,
            List<PermissionInfo> deniedList);
}
