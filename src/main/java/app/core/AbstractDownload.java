/*
 * Fans every lifecycle event of one download out to its listener list, then its single listener,
 * then its own overridable on-hook, and finally forwards it to the owning group task when one is
 * set. The listener list is locked on itself, and each dispatch walks a snapshot array, so a
 * listener can add listeners from inside a callback without breaking the loop. Cancel, finish and
 * fail are terminal. With a group, the group receives the event; without one, the task clears its
 * listeners and removes its key from the app-wide download registry. Exception, size-change and
 * disk events only notify and forward.
 */
package app.core;

import java.util.ArrayList;

/**
 * 公共下载任务：单任务
 */
public abstract class AbstractDownload implements DownloadTask {
	
	/**
	 * Keyed by the runtime subclass, so log lines name the concrete download type.
	 */
	private Logger log = Logs.getLogger(this.getClass());

	/**
	 * Also the key removed from AppContext.getDownloads() when a terminal event reaches a task
	 * that has no group.
	 */
	private String key;			//下载任务的唯一坐标
	private Object tag;
	/**
	 * When non-null, every dispatch except network changes ends by forwarding to this group. When
	 * null, the task is treated as a standalone download.
	 */
	private GroupTask handler;	//组下载任务

	/**
	 * Called after the list listeners, outside the lock and without a try/catch, so an exception
	 * thrown here skips the own hook and the group forwarding.
	 */
	private DownloadListener3 singleListener;	//单下载监听

	/**
	 * Final, so the object used as the lock never changes.
	 */
	private final ArrayList<DownloadListener3> listeners = new ArrayList<DownloadListener3>();

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}
	
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setHandler(GroupTask handler) {
		this.handler = handler;
	}

	public GroupTask getHandler() {
		return handler;
	}

	public TaskParent getParent() {
		return handler;
	}

	public void setParent(TaskParent parent) {
		// A parent that is not a GroupTask fails this cast with ClassCastException.
		this.handler = (GroupTask) parent;
	}

	@Override
	public void setDownloadListener(DownloadListener2 listener) {
		this.singleListener = listener;
	}

	@Override
	public boolean isRealTask() {
		return true;
	}

	/**
	 * Returns true only when a new listener is appended; null returns false. A duplicate is moved
	 * to the end of the list and false is returned, e.g. [A, B] plus A gives [B, A] and false.
	 */
	public final boolean addListener(DownloadListener3 listener) {
		if (listener == null) {
			return false;
		}
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				// 移除，在添加
				log.verbose("[new_download] [addDownloadListener] [contains] [listener:{}]", listener);
				boolean removeListener = listeners.remove(listener);
				log.verbose("[new_download] [addDownloadListener] [contains] [removeListener:{}]", removeListener);
				listeners.add(listener);
				log.verbose("[new_download] [addDownloadListener] [contains] [size:{}]", listeners.size());
				return false;
			}
			return listeners.add(listener);
		}
	}

	final void clearListeners() {
		// The unlocked isEmpty is only a fast exit; the state is checked again under the lock
		// before clearing.
		if (listeners.isEmpty()) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.isEmpty()) {
				listeners.clear();
			}
		}
	}

//  1  开始
	public final boolean dispatchStart(DownloadListenerTask task) {
		// The return value is true only when a group exists and its own dispatchStart returns
		// true. The onStart hook's result is ignored.
		log.debug("[new_download] [AbstractDownload] [dispatchStart]");

		// Listeners take a DownloadTask, so they are notified only for DownloadTask instances. The
		// hook and group forwarding still run for any task.
		if (task instanceof DownloadTask) {

			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchStart] [list]");
					// Iterates over a copy, so changes to the list made during a callback do not
					// disturb this loop.
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						// Each listener is isolated, so one that throws is logged and the rest are
						// still notified.
						try {
							child.onStart((DownloadTask) task);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}

			// 单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchStart] [single]");
				singleListener.onStart((DownloadTask) task);
			}
		}
		onStart(task);

		final GroupTask createTaskHandler = getHandler();
		return (createTaskHandler != null) && createTaskHandler.dispatchStart(task);
	}

//  2  进度
	public final boolean dispatchRun(DownloadListenerTask task, long transfered, long total) {
		// Called for every progress tick, so unlike the other dispatchers it logs nothing before
		// notifying.
		boolean isChild = task instanceof DownloadTask;
		if (isChild) {
			
			// 列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchRun] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onRun((DownloadTask) task, transfered, total);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}

			// 单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchRun] [single]");
				singleListener.onRun((DownloadTask) task, transfered, total);
			}
		}
		
		onRun(task, transfered, total);

		final GroupTask createTaskHandler = getHandler();
		// The group receives progress through dispatchProgress, with the same transferred and
		// total byte counts.
		return (createTaskHandler != null)
				&& createTaskHandler.dispatchProgress(task, transfered, total);
	}

//  3  暂停
	public final boolean dispatchPause(DownloadListenerTask task) {
		log.debug("[new_download] [AbstractDownload] [dispatchPause]");
		
		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchPause] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onPause((DownloadTask) task);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchPause] [single]");
				singleListener.onPause((DownloadTask) task);
			}
		}
		
		onPause(task);

		final GroupTask createTaskHandler = getHandler();
		// A paused child is reported to the group as dispatchWait, not as a pause.
		return (createTaskHandler != null) && createTaskHandler.dispatchWait(task);
	}

//  4 网络变化
	public void dispatchNetworkChanged(int lastNetworkType, int networkType) {
		// This event carries no task, so listeners are notified without a type check and nothing
		// is forwarded to the group. It is not final, so subclasses may override it.
		log.debug("[new_download] [AbstractDownload] [dispatchNetworkChanged]");

		//列表监听
		synchronized (listeners) {
			if (!listeners.isEmpty()) {
				log.debug("[new_download] [AbstractDownload] [dispatchNetworkChanged] [list]");
				for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
					try {
						child.onNetworkChanged(lastNetworkType, networkType);
					} catch (Exception e) {
						log.error(LogTag.zhangbo, e);
					}
				}
			}
		}

		//单一监听
		if (singleListener != null) {
			log.debug("[new_download] [AbstractDownload] [dispatchNetworkChanged] [single]");
			singleListener.onNetworkChanged(lastNetworkType, networkType);
		}
	}

//  5 恢复
	public final boolean dispatchResume(DownloadListenerTask task) {
		log.debug("[new_download] [AbstractDownload] [dispatchResume]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchResume] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onResume((DownloadTask) task);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, "[onResume]", e);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchResume] [single]");
				singleListener.onResume((DownloadTask) task);
			}
		}
		

		onResume(task);

		final GroupTask createTaskHandler = getHandler();
		// Resume is forwarded under the same name, and the result is true only if the group
		// accepts it.
		return (createTaskHandler != null) && createTaskHandler.dispatchResume(task);

	}

//  6 取消
	public final boolean dispatchCancel(DownloadListenerTask task) {
		log.debug("[new_download] [AbstractDownload] [dispatchCancel]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchCancel] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onCancel((DownloadTask) task);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchCancel] [single]");
				singleListener.onCancel((DownloadTask) task);
			}
		}

		// The hook runs before cleanup, so it still sees the listeners and the registry entry.
		onCancel(task);

		final GroupTask createTaskHandler = getHandler();
		if (createTaskHandler != null) {
			// Inside a group, cleanup is left to the group, and its result is returned as is.
			return createTaskHandler.dispatchCancel(task);
		}

		//单下载
		clearListeners();
		AppContext.getDownloads().remove(getKey());
		return false;
	}

//  7 完成
	public final boolean dispatchFinish(DownloadListenerTask task) {
		log.debug("[new_download] [AbstractDownload] [dispatchFinish]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchFinish] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onFinish((DownloadTask) task);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchFinish] [single]");
				singleListener.onFinish((DownloadTask) task);
			}
		}

		// Finish follows the same path as cancel: group forwarding if grouped, otherwise local
		// cleanup.
		onFinish(task);

		final GroupTask createTaskHandler = getHandler();
		if (createTaskHandler != null) {
			return createTaskHandler.dispatchFinish(task);
		}

		//单下载完成
		clearListeners();
		AppContext.getDownloads().remove(getKey());
		return false;
	}

//  8 异常
	public final boolean dispatchException(DownloadListenerTask task, DownloadException e) {
		log.debug("[new_download] [AbstractDownload] [dispatchException]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchException] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onException((DownloadTask) task, e);
						} catch (Exception e2) {
							log.error(LogTag.zhangbo, e2);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchException] [single]");
				singleListener.onException((DownloadTask) task, e);
			}
		}

		onException(task, e);

		final GroupTask createTaskHandler = getHandler();
		// Unlike fail, an exception is not terminal. No listeners are cleared and the registry is
		// untouched, whatever the group returns.
		return (createTaskHandler != null) && createTaskHandler.dispatchError(task, e);
	}

//  a  失败
	public final boolean dispatchFail(DownloadListenerTask task, DownloadException e) {
		log.debug("[new_download] [AbstractDownload] [dispatchFail]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchFail] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onFail((DownloadTask) task, e);
						} catch (Exception e2) {
							log.error(LogTag.zhangbo, e2);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchFail] [single]");
				singleListener.onFail((DownloadTask) task, e);
			}
		}

		// The hook receives only the task; the exception reaches listeners and the group, not
		// onFail.
		onFail(task);

		final GroupTask createTaskHandler = getHandler();
		if (createTaskHandler != null) {
			// The group's result is discarded; dispatchFail always returns false.
			createTaskHandler.dispatchFinishError(task, e);
		} else {
			log.debug("[new_download] [AbstractDownload] [remove download]");
			clearListeners();
			AppContext.getDownloads().remove(getKey());
		}

		return false;
	}
	
//	b  大小变化
	public final void dispatchSizeChanged(DownloadListenerTask task, long oldLength, long newLength) {
		log.debug("[new_download] [AbstractDownload] [dispatchSizeChanged]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchSizeChanged] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onSizeChanged((DownloadTask) task, oldLength, newLength);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchSizeChanged] [single]");
				singleListener.onSizeChanged((DownloadTask) task, oldLength, newLength);
			}
		}
		
		onSizeChanged(task, oldLength, newLength);
		
		final GroupTask createTaskHandler = getHandler();
		if (createTaskHandler != null) {
			// A size change reaches the group through dispatchProgressOnly, with the old and new
			// lengths in the progress slots.
			createTaskHandler.dispatchProgressOnly(task, oldLength, newLength);
		}
	}
	
//	c  磁盘状态
	public final void dispatchDiskAvailableTense(DownloadListenerTask task, long size) {
		log.debug("[new_download] [AbstractDownload] [dispatchDiskAvailableTense]");

		if (task instanceof DownloadTask) {
			
			//列表监听
			synchronized (listeners) {
				if (!listeners.isEmpty()) {
					log.debug("[new_download] [AbstractDownload] [dispatchDiskAvailableTense] [list]");
					for (DownloadListener3 child : listeners.toArray(new DownloadListener3[listeners.size()])) {
						try {
							child.onDiskAvailable((DownloadTask) task, size);
						} catch (Exception e) {
							log.error(LogTag.zhangbo, e);
						}
					}
				}
			}
			
			//单一监听
			if (singleListener != null) {
				log.debug("[new_download] [AbstractDownload] [dispatchDiskAvailableTense] [single]");
				singleListener.onDiskAvailable((DownloadTask) task, size);
			}
		}
		
		onDiskAvailable(task, size);
		
		final GroupTask createTaskHandler = getHandler();
		if (createTaskHandler != null) {
			// The disk figure is passed to the group's dispatchSpeed as is.
			createTaskHandler.dispatchSpeed(task, size);
		}
	}

	// ====================dispatch

	// ====================on

	protected boolean onStart(DownloadListenerTask task) {
		// The default hooks do nothing and return false. Subclasses override only the events they
		// need.
		return false;
	}
	
	protected boolean onRun(DownloadListenerTask task, long transfered, long total) {
		return false;
	}
	
	protected void onPause(DownloadListenerTask task) {
	}

	protected boolean onResume(DownloadListenerTask task) {
		return false;
	}

	protected boolean onCancel(DownloadListenerTask task) {
		return false;
	}

	protected boolean onFinish(DownloadListenerTask task) {
		return false;
	}

	protected boolean onException(DownloadListenerTask task, DownloadException e) {
		return false;
	}

	protected boolean onFail(DownloadListenerTask task) {
		return false;
	}
	
	protected void onSizeChanged(DownloadListenerTask task, long oldLength, long newLength) {
	}

	protected void onDiskAvailable(DownloadListenerTask task, long size) {
	}

	// ====================on
}
