/*
 * Gives module providers their default lifecycle, file locking and cross-process sync.
 * createModule runs onCreate at most once, until destroyModule clears the created flag. Both
 * startModule overloads end in createModule, while finishModule and terminateModule only run
 * onStop. Per-module lock files live in the app's files directory. Sync requests leave as
 * broadcasts limited to this package, and receiveSyncModule turns them back into start or destroy
 * calls.
 */
package com.selrorix.common.lib.abs;

import android.content.Context;
import android.content.Intent;

import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IStatusProvider;
import com.selrorix.plugin.module.IModule;
import com.selrorix.plugin.module.ModuleFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;

import app.core.AppContext;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;

/**
 * Base of every module: created once (onCreate), stopped on finish or destroy (onStop), created
 * again by a start after a destroy, and told of module changes made in other processes through
 * the sync broadcast.
 */
public abstract class AbstractModuleProvider implements IModuleProvider {
	public static final String ACTION_SYNC = "action.com.selrorix.provider.sync";
	private static final Logger log = Logs.getLogger(AbstractModuleProvider.class);
	/**
	 * Set only in createModule and cleared only in destroyModule, both synchronized, so onCreate
	 * runs once per create-destroy cycle.
	 */
	private volatile boolean created;

	protected void onCreate() {
	}

	protected void onStop() {
	}

	@Override
	public synchronized void createModule() {
		if (!created) {
			created = true;
			log.info("create module:{}", moduleName());
			onCreate();
		}
	}

	@Override
	public boolean isAutoCreate() {
		return true;
	}

	@Override
	public void startModule() {
		createModule();
	}

	@Override
	public void startModule(Intent intent) {
		startModule();
	}

	@Override
	public void finishModule() {
		onStop();
	}

	@Override
	public void terminateModule() {
		finishModule();
	}

	/**
	 * Unlike finishModule, this clears the flag, so a later start runs onCreate again.
	 */
	@Override
	public synchronized void destroyModule() {
		onStop();
		created = false;
	}

	@Override
	public boolean isExist() {
		return moduleName().isExist2();
	}

	@Override
	public boolean isEnable() {
		return moduleName().isEnable2();
	}

	@Override
	public Context getContext() {
		return AppContext.getContext();
	}

	@Override
	public IModule proxyModule() {
		return null;
	}

	@Override
	public IStatusProvider.ProcessType startProcess() {
		return null;
	}

	private File lockFile() {
		return new File(getContext().getFilesDir(), moduleName() + ".lock");
	}

	/**
	 * Does not block: FileChannel.tryLock returns null when another process already holds the lock
	 * on the module's .lock file.
	 */
	@Override
	public FileLock tryLock() throws IOException {
		return new RandomAccessFile(lockFile(), "rw").getChannel().tryLock();
	}

	/**
	 * Blocks until the lock is granted. A missing-file error is rethrown, while any other I/O
	 * error is logged and yields null, so callers must handle null.
	 */
	@Override
	public FileLock lock() throws FileNotFoundException {
		try {
			return new RandomAccessFile(lockFile(), "rw").getChannel().lock();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			log.error(LogTag.nibaogang, e);
			return null;
		}
	}

	/**
	 * A null lock is ignored. Release and close errors are only logged.
	 */
	@Override
	public void releaseLock(FileLock lock) {
		try {
			if (lock != null) {
				lock.release();
				lock.channel().close();
			}
		} catch (IOException e) {
			log.error(LogTag.nibaogang, e);
		}
	}

	/**
	 * Sets the sync action, this app's package as the only recipient, the module name, the
	 * operation and the sync type. The process type is added only when it is given.
	 */
	@Override
	public void sendSyncModule(Intent intent, SyncType syncType, IStatusProvider.ProcessType appProcessType, String operation) {
		intent.setAction(ACTION_SYNC);
		intent.setPackage(getContext().getPackageName());
		intent.putExtra(KEY_MODULE_NAME, moduleName().name());
		intent.putExtra(OPERATION, operation);
		intent.putExtra("sync_type", syncType.name());
		if (appProcessType != null) {
			intent.putExtra("process_type", appProcessType.getName());
		}
		getContext().sendBroadcast(intent);
	}

	@Override
	public void sendSyncModule(Intent intent, SyncType syncType, String operation) {
		sendSyncModule(intent, syncType, null, operation);
	}

	/**
	 * Only the start and destroy operations act; any other value, null included, is ignored.
	 */
	@Override
	public void receiveSyncModule(Intent intent, String appPackageName, String operation) {
		if (OPERATION_START_MODULE.equals(operation)) {
			startModule(intent);
		} else if (OPERATION_DESTROY_MODULE.equals(operation)) {
			destroyModule();
		}
	}

	/**
	 * Lets the provider serve as a proxy's handler. Every call is forwarded by reflection to the
	 * same method on this object, and exceptions from that method arrive wrapped in
	 * InvocationTargetException.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		return method.invoke(this, args);
	}
}
