/*
 * Reads the module-name and operation extras of the intent and resolves the module with
 * ModuleName.fromName. It then passes the whole intent, with its package and the operation, to
 * that module's provider.
 */
package app.core;

import android.content.Intent;

import com.selrorix.framework.provider.intf.IModuleProvider;

/**
 * Hands a module-sync broadcast to the module it names.
 */
public class SyncHelper {

    private static Logger log = Logs.getLogger(SyncHelper.class);

    public static void sync(Intent intent) {
        IModuleProvider.ModuleName moduleName = IModuleProvider.ModuleName.fromName(intent.getStringExtra(IModuleProvider.KEY_MODULE_NAME));
        String operation = intent.getStringExtra(IModuleProvider.OPERATION);
        log.info("sync module:{} operation:{}", moduleName, operation);
        // intent.getPackage() is null for an intent without an explicit package, and that null is
        // passed on as is.
        moduleName.getProvider(IModuleProvider.class).receiveSyncModule(intent, intent.getPackage(), operation);
    }
}
