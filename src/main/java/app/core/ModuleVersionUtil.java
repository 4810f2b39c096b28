/*
 * Returns the version reported by the module plugin from ModuleFactory, or 0 when the factory
 * provides no plugin.
 */
package app.core;

import com.selrorix.plugin.module.ModuleFactory;
import com.selrorix.plugin.module.impl.IModulePlugin;

public class ModuleVersionUtil {

    public static int getModuleVersion() {
        IModulePlugin modulePlugin = ModuleFactory.getModulePlugin();
        int version = 0;
        if (modulePlugin != null) {
            version = modulePlugin.module_version();
        }
        return version;
    }
}
