/*
 * Gives static access to the magazine common module, fetched through the inherited getProvider by
 * module name and interface type.
 */
package app.core;

import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.magazine.common.intf.IMagazineCommonProvider;

/**
 * magazine模块相关的provider
 */
public class MagazineProvider extends AppContext {

    public static IMagazineCommonProvider getMagazineCommon() {
        return getProvider(IModuleProvider.ModuleName.magazine_common, IMagazineCommonProvider.class);
    }
}
