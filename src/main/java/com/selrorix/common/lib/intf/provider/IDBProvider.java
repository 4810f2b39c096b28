/*
 * Declares database access. initDB takes a content provider authority with a helper class and
 * returns a boolean, and getDatabase returns a table object typed to the subclass the caller
 * expects.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.DatabaseHelperBase;
import app.core.DatabaseType;

public interface IDBProvider extends IModuleProvider {

    <T extends DatabaseType> T getDatabase(DatabaseType.table kind);

    boolean initDB(String providerAuthority, Class<? extends DatabaseHelperBase> databaseClass);
}
