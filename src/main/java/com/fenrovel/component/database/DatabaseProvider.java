/*
 * Supplies the app's database module: it fixes the schema version, builds a database helper by
 * reflection, and hands out the databases that helper registers. initDB must run before
 * getDatabase can return anything, because the shared map starts empty and only the helper's init
 * call fills it. onCreate stops a release system build whose schema version is not marked as
 * release. Every helper gets its version number from the single DB_VERSION constant.
 */
package com.fenrovel.component.database;

import android.content.Context;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.intf.provider.IDBProvider;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IProguard;
import com.selrorix.framework.provider.intf.IStatusProvider;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.DatabaseHelperBase;
import app.core.DatabaseType;
import app.core.FeatureToggle;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;

public class DatabaseProvider extends AbstractModuleProvider implements IDBProvider, IProguard {
	private static Logger log = Logs.getLogger(DatabaseProvider.class);
    /**
     * Schema version passed to each helper constructor; pointing this at another constant changes
     * the int the helper receives, 49 for ver_49.
     */
    private static final DbVersion DB_VERSION = DbVersion.ver_49;
	/**
	 * Known schema versions, each with its number and release type. The numbers skip values, so
	 * the int comes from the constructor argument and not from ordinal(): ver_13 has ordinal 6 but
	 * version 13.
	 */
	public static enum DbVersion {
		ver_4(4,LogTag.songwenjun,IStatusProvider.ReleaseType.release),
		ver_5(5,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_6(6,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_7(7,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_8(8,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_9(9,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_13(13,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_16(16,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_19(19,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_21(21,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_22(22,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_24(24,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_25(25,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_27(27,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_28(28,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_29(29,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_30(30,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_31(31,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_32(32,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_33(33,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_34(34,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_35(35,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_36(36,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_37(37,LogTag.zhangbo, IStatusProvider.ReleaseType.release),
		ver_38(38,LogTag.nibaogang, IStatusProvider.ReleaseType.release),
		ver_39(39,LogTag.zhangbo, IStatusProvider.ReleaseType.release),
		ver_40(40,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_41(41,LogTag.songwenjun, IStatusProvider.ReleaseType.release),
		ver_42(42,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_43(43,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_44(44,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_45(45,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_46(46,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_47(47,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_48(48,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		ver_49(49,LogTag.zhangyiming, IStatusProvider.ReleaseType.release),
		;
	
		private final int version;
		private final IStatusProvider.ReleaseType releaseType;

		/**
		 * Keeps only the number and the release type; the tag argument is not stored.
		 */
		DbVersion(int version, LogTag tag, IStatusProvider.ReleaseType releaseType){
			this.version = version;
			this.releaseType = releaseType;
		}

		public IStatusProvider.ReleaseType getReleaseType(){
			return releaseType;
		}
	}
	/**
	 * Databases registered by helpers, keyed by table. ConcurrentHashMap lets initDB fill it while
	 * other threads read through getDatabase, and it throws on a null key.
	 */
	private Map<DatabaseType.table, DatabaseType> map = new ConcurrentHashMap<DatabaseType.table, DatabaseType>();

	@Override
	protected void onCreate() {
		// Only a release system build is checked, and start-up stops if DB_VERSION is not marked
		// release. Every constant listed is marked release, so with the current list this never
		// throws.
		if( AppContext.getConfig().getSystemReleaseType() == IStatusProvider.ReleaseType.release && DB_VERSION.getReleaseType() != IStatusProvider.ReleaseType.release ){
			throw new RuntimeException("please find yanfa");
		}
	}

	@Override
	public IModuleProvider.ModuleName moduleName() {
		return IModuleProvider.ModuleName.database;
	}
	@Override
	@SuppressWarnings("unchecked")
	public <T extends DatabaseType> T getDatabase(DatabaseType.table key) {
		// Returns null for a table no helper has registered. The cast is unchecked, so asking for
		// the wrong subtype fails with ClassCastException where the caller assigns the result.
		return (T) map.get(key);
	}
	
	@Override
	public boolean initDB(String name,
			Class<? extends DatabaseHelperBase> dbHelperClass) {
		log.debug("[dbHelperClass:{}]", dbHelperClass);
		// The system release type rewrites the name first, so the name the caller passes is not
		// the file name on disk.
		name = AppContext.getConfig().getSystemReleaseType().buildDbFileName(name);
		if(FeatureToggle.sdk.isEnabled()){
			// With the sdk toggle on, the sdk name goes in front of the already built name: sdk
			// name "s" and built name "x" give "sx".
			name = AppContext.getConfig().getSdkName() + name;
			log.debug("DatabaseProvider sdk_name:{}", name);
		}
		// The helper class must declare a (Context, String, int) constructor, which receives the
		// application context, the built name and DB_VERSION's number. A missing constructor, or
		// an exception from it or from init, is logged and turns into false instead of
		// propagating.
		try {
			// 找到构造函数
			Constructor<? extends DatabaseHelperBase> constructor = dbHelperClass.getDeclaredConstructor(Context.class, String.class, int.class);
			// 创建实例
			DatabaseHelperBase dbHelper = constructor.newInstance(AppContextHolder.getInstance().getApplicationContext(), name, DB_VERSION.version);
			// The helper registers its databases into the shared map here. The provider does not
			// keep the helper, so callers reach these databases only through getDatabase.
			dbHelper.init(map);
			log.info("database init db:" + dbHelper);
			return true;
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
			// On false the map may hold nothing for this helper, and getDatabase then returns null
			// for its tables.
			return false;
		}
	}
}
