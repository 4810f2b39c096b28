/*
 * Headless activity, with layout id 0 and an empty initViews. It requests the permissions listed
 * in its starting intent and finishes only after forwarding the result to PermissionManager.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 从Intent读取权限并发起请求，结果交给权限管理器处理
 */
public class PermissionTestActivity extends SettingsActivityPresenter {

    private Logger logger = Logs.getLogger(getClass());
    @Override
    protected void initViews() {


    }

    @Override
    protected void bindData() {
        // 得到Intent
        Intent intent = getIntent();
        if(intent != null){
            requestPermissionsFromIntent(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        logger.debug("[permission_test] onRequestPermissionsResult");
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        finishActivity();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsFromIntent(Intent intent) {
        String[] permissions = null;
        try {
            permissions = intent
                    .getStringArrayExtra("permissions");
            logger.debug("[permission_test] handleIntent");
            // A fallback request code is used when the extra is absent. The same code comes back
            // in onRequestPermissionsResult.
            int requestCode = intent.getIntExtra("requestCode",
                    42);
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        } catch (Exception e) {
            // Any exception while reading the extras or requesting is only logged. The activity is
            // then not finished here, since only onRequestPermissionsResult calls finishActivity.
            logger.error(LogTag.zhangyiming, e);
        }
    }
}
