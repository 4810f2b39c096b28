/*
 * A process-wide singleton that checks runtime permissions and drives a request through a separate
 * permission activity. Requests must come from the main thread. checkAndSetCallback stores the
 * callback, and below API 23 it reports everything granted at once. requestPermissionsInternal
 * then sorts the permissions into granted, rationale and denied field lists: it reports
 * immediately when nothing is pending, and otherwise starts the permission activity.
 * onRequestPermissionsResult sorts the answers again and notifies the callback.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {

    private static PermissionManager instance;
    /**
     * Replaced on every request, so only the most recent caller hears about results.
     */
    private PermissionCallback callback;
    /**
     * Filled lazily from FragmentHelper when null, overwritten by requestPermissionsInternal and
     * cleared by release.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Names of the current request, narrowed by collectPendingPermissions to the ones still to ask
     * for.
     */
    private String[] permissions;
    /**
     * These lists hold the results of the last checkPermissions run. grantedList also collects the
     * granted answers in onRequestPermissionsResult.
     */
    private List<PermissionInfo> rationalList;
    private List<PermissionInfo> deniedList;
    private List<PermissionInfo> grantedList;
    
    private Logger logger = Logs.getLogger(getClass());
    /**
     * Optional receiver of all three lists; notifyResult does nothing while it is null.
     */
    private PermissionResultListener resultListener;
    /**
     * Starts at -1 and is fixed at 0x2a the first time the permission activity is launched.
     * Results with any other code are ignored.
     */
    private int requestCode = -1;

    private PermissionManager() {}

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查单个权限
     * 
     * @param permission 需要检查的权限
     * @return 1 已授权，2 需要说明原因，3 被拒绝，-1 Activity 为空
     */
    public int checkPermission(String permission) {
        // Before API 23 permissions are granted at install time, so every check reports granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 1;
        }
        // Falls back to the activity FragmentHelper is bound to and caches it in the field.
        if (activity == null) {
            activity = FragmentHelper.getInstance().getActivity();
        }

        if (activity != null) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) { // 1
                return 1;
            }
            // rationalList
            if (activity.shouldShowRequestPermissionRationale(permission)) { // 2
                return 2;
            }

            return 3;
        }
        logger.debug("Activity is null");
        return -1;

    }

    /**
     * 检查多个权限
     *
     * @param permissions 需要检查的权限
     */
    public Map<String, List<PermissionInfo>> checkPermissions(String... permissions) {
        // Returns null below API 23 but an empty map when no activity is available, so callers
        // must handle both.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        
        if (activity == null) {
            activity = FragmentHelper.getInstance().getActivity();
        }

        if (activity != null) {
            // The field lists are replaced on each call, and collectPendingPermissions reads them
            // right after.
            rationalList = new ArrayList<PermissionInfo>();
            deniedList = new ArrayList<PermissionInfo>();
            grantedList = new ArrayList<PermissionInfo>();
            for (String permission : permissions) {
                int result = checkPermission(permission);
                switch (result) {
                    case 1:
                        grantedList.add(new PermissionInfo(permission));
                        break;
                    case 2:
                        rationalList.add(new PermissionInfo(permission));
                        break;
                    case 3:
                        deniedList.add(new PermissionInfo(permission));
                        break;
                    default:
                        break;
                }
            }

            // Keys accept, rational and denied appear only for non-empty groups. For example, one
            // granted and one permanently refused permission give a map with accept and denied
            // only.
            Map<String, List<PermissionInfo>> resultMap = new HashMap<String, List<PermissionInfo>>();

            if (!grantedList.isEmpty()) {
                resultMap.put("accept", grantedList);
            }
            if (!rationalList.isEmpty()) {
                resultMap.put("rational", rationalList);
            }
            if (!deniedList.isEmpty()) {
                resultMap.put("denied", deniedList);
            }
            return resultMap;
        }
        return new HashMap<String, List<PermissionInfo>>();
    }

    /**
     * 请求权限，只能在主线程中调用
     *
     * @param permissions 需要请求的权限
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, PermissionCallback callback) {
        // Returns false for an empty array, or below API 23 after granted has already been
        // reported.
        boolean isContinue = checkAndSetCallback(permissions, callback);
        if (!isContinue) {
            return;
        }
        requestPermissionsInternal(activity, permissions);
    }

    /**
     * 使用当前保存的 Activity 请求权限
     *
     * @param permissions 需要请求的权限
     */
    public void requestPermissions(@NonNull String[] permissions, PermissionCallback callback) {
        logger.debug("[permission_test] [request]");
        boolean isContinue = checkAndSetCallback(permissions, callback);
        if (!isContinue) {
            return;
        }
        // Passes the stored activity on; if it is null, requestPermissionsInternal falls back to
        // FragmentHelper.
        requestPermissions(activity, permissions, callback);
    }

    /**
     * Binds the activity, narrows the request to what is still missing, then either launches the
     * permission activity or reports right away. When nothing is pending, the listener gets all
     * three lists and the callback gets onAllGranted followed by onGranted with the granted names.
     */
    private void requestPermissionsInternal(Activity activity, String[] permissions) {
        logger.debug("[permission_test] [request_final]");
        // The argument overwrites the stored activity even when it is null.
        this.activity = activity;
        if (this.activity == null) {
            this.activity = FragmentHelper.getInstance().getActivity();
            if (this.activity == null) {
                logger.debug("activity is null");
                return;
            }
        }
        this.permissions = permissions;
        boolean isContinue = collectPendingPermissions();
        if (isContinue) {
            launchPermissionActivity();
        } else {
            notifyResult(grantedList, rationalList, deniedList);
            if (deniedList.isEmpty() && rationalList.isEmpty()) {
                notifyAllGranted();
                notifyGranted(grantedList);
            }
        }
    }

    /**
     * Starts the permission activity through an implicit intent carrying the pending names in the
     * extra "permissions". Any failure, such as no activity matching the action and category, is
     * only logged, so the callback hears nothing.
     */
    private void launchPermissionActivity() {
        try {
            Intent intent = new Intent();
            // With the feature on, the intent is limited to this app's own package and uses the
            // other category.
            if (FeatureToggle.new_wallpaper.isEnabled()) {
                intent.setPackage(AppContext.getContext().getPackageName());
            }
            intent.setAction("android.intent.action.permission");
            if (FeatureToggle.new_wallpaper.isEnabled()) {
                intent.addCategory("com.zalmeria.intent.category.magazine.permission");
            } else {
                intent.addCategory("com.selrorix.intent.category.online.permission");
            }
            intent.putExtra("isPermission", true);
            intent.putExtra("permissions", permissions);
    
            // Assigned once and then kept; onRequestPermissionsResult accepts only this value.
            if (requestCode < 0) {
              requestCode = 0x2a;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            logger.debug("[permission_test] [request_final] requestPermissions [intent:{}]", intent);
            activity.startActivity(intent);
        } catch (Exception e) {
          logger.error(LogTag.zhangyiming, e);
        }
    }

    /**
     * 收集需要请求的权限（rational 与 denied），没有则返回 false
     */
    @TargetApi(Build.VERSION_CODES.M) 
    private boolean collectPendingPermissions() {
        // Refills the field lists. requestPermissionsInternal has already ensured an activity, so
        // checkPermissions takes the branch that builds them.
        checkPermissions(permissions);
        if (rationalList.size() <= 0 && deniedList.size() <= 0) {
            return false;
        }
        // Rationale names come first, then denied ones. For example, rational [A] and denied [B,
        // C] give [A, B, C], with i = 1 and 2 reading deniedList at 0 and 1.
        permissions = new String[rationalList.size() + deniedList.size()];
        for(int i = 0; i < rationalList.size(); i++) {
            permissions[i] = rationalList.get(i).getPermission();
        }
        for(int i = rationalList.size(); i < permissions.length; i++) {
            permissions[i] = deniedList.get(i - rationalList.size()).getPermission();
        }

        return true;
    }

    /**
     * Guards every request: it throws off the main thread, ignores an empty array, replaces the
     * callback and clears the result listener. Below API 23 it reports everything as granted on
     * the spot and returns false, so no request is made.
     */
    private boolean checkAndSetCallback(String[] permissions, PermissionCallback callback) {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("request permission only can run in MainThread!");
        }

        if(permissions.length == 0) {
            return false;
        }
        this.callback = null;
        resultListener = null;
        this.callback = callback;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyAllGranted();
            this.callback.onGranted(permissions);
            notifyResult(toPermissionList(permissions), new ArrayList<PermissionInfo>(), new ArrayList<PermissionInfo>());
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M) 
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != this.requestCode) {
            return;
        }

        if (activity != null) {
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        List<PermissionInfo> rationalList = new ArrayList<PermissionInfo>();
        List<PermissionInfo> deniedList = new ArrayList<PermissionInfo>();
        boolean accpetedAll = true;
        for(int i = 0; i < permissions.length; i++) {
            PermissionInfo permissionInfo = new PermissionInfo(permissions[i]);
            // 被拒绝
            if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // 需要向用户说明原因时归入 rational，否则归入 denied
                if(activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    rationalList.add(permissionInfo);
                } else {
                    deniedList.add(permissionInfo);
                }
                accpetedAll = false;
            } else {
                grantedList.add(permissionInfo);
            }
        }
        notifyResult(grantedList, rationalList, deniedList);
        if (deniedList.size() != 0) {
            notifyDenied(deniedList);
            accpetedAll = false;
        }
        if (rationalList.size() != 0) {
            notifyRationale(rationalList);
        }
        if (grantedList.size() != 0 && callback != null) {
            notifyGranted(grantedList);
        }
        if (accpetedAll) {
            notifyAllGranted();
        }
    }

    private void notifyResult(List<PermissionInfo> granted, List<PermissionInfo> rational,
            List<PermissionInfo> deniedList) {
        if (resultListener == null) {
            return;
        }
        resultListener.onResult(granted, rational, deniedList);
    }

    private void notifyAllGranted() {
        if(callback != null) {
            callback.onAllGranted();
        }
    }

    /**
     * notifyGranted, notifyDenied and notifyRationale turn their list back into a name array; a
     * null or empty list sends nothing.
     */
    private void notifyGranted(List<PermissionInfo> accectedList) {
        if (callback == null) {
            return;
        }
        if (accectedList != null && accectedList.size() != 0) {
            String permissions[] = new String[accectedList.size()];
            for(int i = 0; i < accectedList.size(); i++) {
                permissions[i] = accectedList.get(i).getPermission();
            }
            callback.onGranted(permissions);
        }
    }

    private void notifyDenied(List<PermissionInfo> deniedList) {
        if (callback == null) {
            return;
        }
        if (deniedList != null && deniedList.size() != 0) {
            String permissions[] = new String[deniedList.size()];
            for (int i = 0; i < deniedList.size(); i++) {
                permissions[i] = deniedList.get(i).getPermission();
            }
            callback.onDenied(permissions);
        }
    }

    private void notifyRationale(List<PermissionInfo> rationalList) {
        if (callback == null) {
            return;
        }
        if (rationalList != null && rationalList.size() != 0) {
            String permissions[] = new String[rationalList.size()];
            for (int i = 0; i < rationalList.size(); i++) {
                permissions[i] = rationalList.get(i).getPermission();
            }
            callback.onRationale(permissions);
        }
    }
    
    private List<PermissionInfo> toPermissionList(String... permissions) {
        List<PermissionInfo> ret = new ArrayList<PermissionInfo>();
        for(String permission : permissions) {
            ret.add(new PermissionInfo(permission));
        }
        return ret;
    }

    /**
     * Opens this app's system settings page, then shows a PermissionGuideView 1500 ms later on the
     * main thread. Requires a stored activity; any failure is logged.
     */
    public void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
            activity.startActivity(intent);
            final PermissionGuideView guide = new PermissionGuideView();
            TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    guide.show();
                }
            },1500L);
            
        } catch (Exception e) {
          logger.error(LogTag.zhangyiming, e);
        }
    }

    /**
     * Clears the lists and drops the activity and fragment references, so the singleton stops
     * holding the screen. The callback, listener and request code are kept.
     */
    public void release() {
        logger.debug("[permission_test] destroy");
        if (rationalList != null) {
            rationalList.clear();
            rationalList = null;
        }
        if (deniedList != null) {
            deniedList.clear();
            deniedList = null;
        }
        if (grantedList != null) {
            grantedList.clear();
            grantedList = null;
        }
        this.activity = null;
        this.fragment = null;
    }
}
