/*
 * Keeps a registry of task classes by type, turns each task into an explicit service intent whose
 * action is the type name, and starts it through IntentLauncher or, in the system process, through
 * SystemProcessTaskHelper. When the service receives such an intent, SelroRixTaskServiceHandler
 * queues a TaskRunnable in taskSignalQueue and runs it on a cached pool. The runnable rebuilds the
 * task from the registry and then defers it with an alarm, runs it, or arms or cancels a repeating
 * alarm, using the HAS_EXE_TAG extra to tell alarm-fired intents from fresh ones. When the queue
 * empties, killSelf is posted to stop the service 40 seconds later, and new work removes that
 * pending stop. A type must be registered through initSelrorixTask or execute before regTask,
 * createVlieTask or an incoming intent can build it.
 */
package com.fenrovel.component.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.abs.AbstractServiceHandler;
import com.selrorix.common.lib.core.receiver.BootReceiverHandler;
import com.selrorix.common.lib.intf.handler.IServiceHandler;
import com.selrorix.common.lib.intf.provider.ITaskServiceProvider;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IProguard;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.core.AnalyticsParams;
import app.core.Analytics;
import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.AppEnums;
import app.core.AppEnums.TaskType;
import app.core.AppEnums.TriggerType;
import app.core.BootLimitPrefs;
import app.core.DebugUtils;
import app.core.DeviceInfo;
import app.core.FeatureToggle;
import app.core.IntentLauncher;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.PluginUpdateTask;
import app.core.SignalQueue;
import app.core.StringUtils;
import app.core.SystemProcessTaskHelper;
import app.core.TaskScheduler2;
import app.core.TaskSignalQueue;
import app.core.TimingNetworkServerTask;
import app.core.TimingPrefs;
import app.core.TrackEvent;
import app.core.UserInfoPrefs;
import app.core.SelrorixTask;

public class TaskServiceProvider extends AbstractModuleProvider implements ITaskServiceProvider, IProguard {
	private static final String EXE_DELAY = "exe_delay";
	private static final String EXE_CYCLE = "exe_cycle";
	/**
	 * The value under this extra tells TaskRunnable whether the intent was delivered by a one-shot
	 * delay alarm (EXE_DELAY) or a repeating alarm (EXE_CYCLE); an intent without it is treated as
	 * a fresh start.
	 */
	private static final String HAS_EXE_TAG = "has_exe_tag";

	private static Logger log = Logs.getLogger(TaskServiceProvider.class);

	/**
	 * Shared by every path that builds tasks. The first class registered for a type wins, since
	 * both initSelrorixTask and execute only put when the key is absent. Classes are instantiated
	 * reflectively with newInstance, so each needs an accessible no-argument constructor.
	 */
	private Map<AppEnums.TaskType, Class<? extends SelrorixTask>> taskMap = new ConcurrentHashMap<AppEnums.TaskType, Class<? extends SelrorixTask>>();

	private ThreadFactory factory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "task_service");
		}
	};

	/**
	 * Each incoming intent's TaskRunnable runs on a pool thread named task_service, so several
	 * tasks can run at the same time.
	 */
	private ExecutorService pool = Executors.newCachedThreadPool(factory);

	@Override
	public void addTask(Object callBack) {
		// Cancels any pending stop before queuing, so the service is not stopped while a caller
		// still has work in the queue.
		TaskScheduler2.getInstance().remove(killSelf);
		taskSignalQueue.add(callBack);
		TaskScheduler2.getInstance().remove(killSelf);
	}

	@Override
	public void removeTask(Object callBack) {
		taskSignalQueue.remove(callBack);
	}

	/**
	 * Stops the task service, in the system process through SystemProcessTaskHelper and elsewhere
	 * with an explicit intent naming the task service class; a failure to stop is only logged.
	 */
	private Runnable killSelf = new Runnable() {
		@Override
		public void run() {
			int size = taskSignalQueue == null ? 0: taskSignalQueue.size();
			log.info("kill self service, size={}" , size);
			log.info("kill self service success");
			if (DeviceInfo.isRunOnSystemProcess()) {
				log.debug("selrorix_task_service_for_3part");
				SystemProcessTaskHelper.stopService();
			} else {
				try {
					Intent intent = new Intent();
					intent.setClassName(getContext(), AppContext.getStatusProvider().getSelrorixTaskServiceClassName());
					getContext().stopService(intent);
				} catch (Exception e) {
					log.error(LogTag.zhangyiming, e);
				}
			}
		}
	};

	/**
	 * Handed to the queue's constructor; when the queue reports empty, it schedules killSelf.
	 */
	private SignalQueue.Listener emptyCallBack = new SignalQueue.Listener() {
		@Override
		public void onEmpty() {
			// The 40 * 1000 ms grace lets a task arriving soon after the queue drains reuse the
			// running service; addTask and onStartCommand remove this runnable again.
			TaskScheduler2.getInstance().postDelayed(killSelf, 40 * 1000);
		}
	};

	/**
	 * Declared after emptyCallBack because field initializers run in textual order; placed
	 * earlier, the queue would be given a null listener.
	 */
	private SignalQueue<Object> taskSignalQueue = new TaskSignalQueue<Object>(emptyCallBack);

	@Override
	protected void onCreate() {
		super.onCreate();

		// Gallery(lock)进程不需要进行下列操作
		if (AppContext.getStatusProvider().isGalleryProcess()) {
			log.debug("[gallery_test] gallery process return");
			return;
		}

		// Registered in every other process; if its type is persistent, regTask is posted for it.
		initSelrorixTask(new BootReceiverHandler.BootIntentTask());

		log.debug("TaskServiceProvicer onCreate process={}",
				AppContext.getStatusProvider().getProcessType());
		TaskScheduler2.getInstance().post(new Runnable() {
			@Override
			public void run() {
				new TimingPrefs().markFirstRun();
			}
		});

		log.info("regTask : initFirstTime");

		// The network timing task is registered only in the main process or when running in the
		// system process.
		if (AppContext.getStatusProvider().isMainProcess() || DeviceInfo.isRunOnSystemProcess()) {
			initSelrorixTask(new TimingNetworkServerTask());
		}
		
		//注册更新插件任务
		initSelrorixTask(new PluginUpdateTask());
	}

	@Override
	public ComponentName execute(final SelrorixTask selrorixTask) {
		DebugUtils.checkNotNull(selrorixTask);
		log.info("SelrorixExecutorService executing {}", selrorixTask);
		Intent intent = getSpecifiedIntent(selrorixTask);
		AppEnums.TaskType taskType = selrorixTask.getTaskType();

		if (!taskMap.containsKey(taskType)) {
			taskMap.put(taskType, selrorixTask.getClass());
		}
		if (intent != null) {
			if (DeviceInfo.isRunOnSystemProcess()) {
				log.info("shell product start selrorix task");
				if (AppContextHolder.getNetworkProvider().checkNetwork()) {
					intent.setPackage(AppContextHolder.getContext().getPackageName());
					// Overrides the component set by getSpecifiedIntent with the application
					// context's package name.
					intent.setClassName(AppContextHolder.getContext().getPackageName(), AppContext.getStatusProvider().getSelrorixTaskServiceClassName());
					return SystemProcessTaskHelper.getInstance().startService(intent);
				} else {
					log.info("shell product start selrorix task");
					return null;
				}
			} else {
				log.info("SelrorixExecutorService task={},taskType={},intent={}", selrorixTask.getClass().getSimpleName(), selrorixTask.getTaskType(), intent.toUri(0));
				return IntentLauncher.startService(intent);
			}
		} else {
			return null;
		}

	}

	@Override
	protected void onStop() {
		log.debug("onStop");
		super.onStop();
	}

	@Override
	public Intent getSpecifiedIntent(SelrorixTask vt) {
		Intent taskIntent = new Intent();
		taskIntent.setClassName(getContext(), AppContext.getStatusProvider().getSelrorixTaskServiceClassName());

		String packageName = getContext().getPackageName();

		log.info("PackageName is " + packageName);
		taskIntent.setPackage(packageName);
		log.debug("TaskServiceProvider task={},taskType={}", vt.getClass().getSimpleName(), vt.getTaskType());
		taskIntent.putExtra("taskData", vt.getTaskData());
		taskIntent.setAction(vt.getTaskType().name());
		return taskIntent;
	}

	/**
	 * AlarmManager matches a PendingIntent by request code and intent identity (action, component,
	 * package) but not extras, so this rebuilt intent can cancel the alarm armed by schedule even
	 * though schedule added HAS_EXE_TAG.
	 */
	private void cancelTimerTask(Context context, SelrorixTask task) {
		log.debug("cancelTimerTask context:{},task:{}", context, task);
		if (DeviceInfo.isRunOnSystemProcess()) {
			log.info("SystemProcess cancelTimerTask");
			SystemProcessTaskHelper.getInstance().cancelTask(task);
		} else {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				Intent intent = getSpecifiedIntent(task);
				if (intent != null) {
					alarmManager.cancel(PendingIntent.getService(context, task.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
				}
			}
		}
	}

	@Override
	public IModuleProvider.ModuleName moduleName() {
		return IModuleProvider.ModuleName.task_service;
	}

	@Override
	public void initSelrorixTask(final SelrorixTask creater) {
		final AppEnums.TaskType taskType = creater.getTaskType();
		log.debug("initSelrorixTask SelrorixTaskType={},selrorixTaskCreater={},isContains={}", taskType, creater, taskMap.containsKey(taskType));

		if (!taskMap.containsKey(taskType)) {
			taskMap.put(taskType, creater.getClass());
		}
		if (taskType.isPersistent()) {
			Runnable checkRunnable = new Runnable() {
				@Override
				public void run() {
					regTask(taskType);
				}
			};
			TaskScheduler2.getInstance().post(checkRunnable);
		}

	}

	/**
	 * Returns a fresh instance without task data, or null if the type is unregistered or
	 * instantiation throws.
	 */
	public SelrorixTask createVlieTask(AppEnums.TaskType taskType) {
		try {
			Class<? extends SelrorixTask> selrorixTaskImp = taskMap.get(taskType);
			if (selrorixTaskImp != null) {
				SelrorixTask selrorixTask = selrorixTaskImp.newInstance();
				log.debug("getSelrorixTask selrorixTask={}", selrorixTask);
				return selrorixTask;
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);

		}
		return null;
	}

	/**
	 * Maps the intent action back to a type, instantiates the registered class and applies the
	 * taskData bundle when present. Returns null for an unknown action, an unregistered type or
	 * any Throwable during construction.
	 */
	private SelrorixTask createTask(Intent intent) {
		try {
			SelrorixTask selrorixTask = null;
			AppEnums.TaskType taskType = AppEnums.TaskType.fromName(intent.getAction());

			if (taskType != null && taskMap.containsKey(taskType)) {
				Class<?> selrorixTaskImp = taskMap.get(taskType);
				selrorixTask = (SelrorixTask) selrorixTaskImp.newInstance();
				Bundle params = intent.getBundleExtra("taskData");

				log.debug("Bundle={} taskType={}", params, taskType);

				if (params != null) {
					selrorixTask.setTaskData(params);
				}

				log.debug("getSelrorixTask selrorixTask={}", selrorixTask);
				return selrorixTask;
			}

		} catch (Throwable e) {
			log.error(LogTag.nibaogang, e);
		}

		return null;

	}

	/**
	 * True selects getCycleTime and a repeating alarm; false selects getDelayTime and a one-shot
	 * alarm. A null task is ignored, and in the system process nothing is armed here because
	 * SystemProcessTaskHelper schedules instead.
	 */
	private void schedule(final Context context, final SelrorixTask task, Intent startIntent, boolean isCycleOrDelay) {
		log.debug("[TaskServiceProvider] schedule context:{},task:{},intent:{},isCycle:{}", context, task, startIntent, isCycleOrDelay);
		if (task == null) {
			log.warn("selrorix task is null!");
			return;
		}
		if (DeviceInfo.isRunOnSystemProcess()) {
			log.info("isRunOnSystemProcess return !");
			return;
		}

		long time = 0;
		if (isCycleOrDelay) {
			time = task.getCycleTime();
		} else {
			time = task.getDelayTime();
		}
		log.debug("SelrorixTaskService schedule task={}, isCycleOrDelay={},time={},requestCode={}", task.getTaskType(), isCycleOrDelay, time, task.getRequestCode());

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// The tag is put on the same intent the alarm will deliver, so its next arrival is
			// recognised as alarm-fired and not scheduled again.
			if (isCycleOrDelay) {
				startIntent.putExtra(HAS_EXE_TAG, EXE_CYCLE);
			} else {
				startIntent.putExtra(HAS_EXE_TAG, EXE_DELAY);
			}
			startIntent.setPackage(context.getPackageName());
			// With a matching request code and intent, FLAG_UPDATE_CURRENT reuses the existing
			// PendingIntent and replaces its extras, and setting an alarm for it replaces any
			// earlier alarm, so each task keeps one alarm.
			PendingIntent pendingIntent = PendingIntent.getService(context, task.getRequestCode(), startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 如果是周期性的task
			if (isCycleOrDelay) {
				log.info("[SelrorixTaskService] [next awake intervalMillis] [" + time + "]");
				if (FeatureToggle.stage_push_convenience.isEnabled()) {
					log.info("[SelrorixTaskService] stage_push_convenience is opened");
					// Example: time = 3600000 fires about one hour from now and then roughly
					// hourly; RTC and ELAPSED_REALTIME alarms do not wake the device.
					alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + time, time, pendingIntent);
				} else {
					alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time, time, pendingIntent);
				}
			} else {
				// 当前是检查下载的Apk是否安装、generic plugin 升级则换成RTC_WAKEUP
				if (task.getTaskType() == TaskType.DownloadApkCheckTask || task.getTaskType() == TaskType.WindowCheckTask) {
					long triggerIn = System.currentTimeMillis() + time;
					log.info("[SelrorixTaskService] [DownloadCheckTask] [next awake time] [" + triggerIn + "]");
					alarmManager.set(AlarmManager.RTC_WAKEUP, triggerIn, pendingIntent);
				} else {
					long triggerIn = SystemClock.elapsedRealtime() + time;
					log.info("[SelrorixTaskService] [next awake time] [" + triggerIn + "]");
					alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerIn, pendingIntent);
				}

			}
		}
	}

	@Override
	public void regTask(final TaskType taskName) {
		log.info("regTaskReal taskName={}", taskName);
		if (taskName != null) {
			TimingPrefs prefs = new TimingPrefs();
			prefs.registerTag(taskName);
			if (!prefs.isTagActive(taskName)) {
				prefs.markTagElapsed(taskName);
				SelrorixTask o = createVlieTask(taskName);
				log.info(" [TimingNetworkRegistry] Start timer Task : {}", taskName);
				if (o != null) {
					execute(o);
				} else {
					log.error(LogTag.songwenjun, "regTaskReal allTastMap is error, taskName={}", taskName);
				}
			} else {
				log.info("task has started {}", taskName);
			}
		}
	}

	@Override
	public void unregTask(TaskType taskName) {
		log.info("unregTask task={}, process={}", taskName, AppContext.getStatusProvider().getProcessType());
		if (taskName != null) {
			new TimingPrefs().unregisterTag(taskName);
			final SelrorixTask o = createVlieTask(taskName);
			if (o != null) {
				log.debug("unregTaskReal taskName={}", taskName);
				cancelTimerTask(AppContext.getContext(), o);
			} else {
				log.error(LogTag.songwenjun, "unregTask allTastMap is error, taskName={}", taskName);
			}

		}
	}

	@Override
	public void restartTimerTask() {
		TimingPrefs timingPrefs = new TimingPrefs();
		log.info("Start AllTimerTask!");
		// Walks every task type. A type without a registered class is skipped, and later types
		// are still restarted.
		for (TaskType task : AppEnums.TaskType.values()) {
			if (timingPrefs.setTagRegistered(task, task.isPersistent())) {
				// 取消定时器
				final SelrorixTask o = createVlieTask(task);
				if (o != null) {
					try {
						cancelTimerTask(getContext(), o);
						execute(o);
					} catch (Exception e) {
						log.error(LogTag.songwenjun, e);
					}
				} else {
					log.error(LogTag.songwenjun, "restartTimerTask allTastMap is error, taskName={}", task);
					continue;
				}

			}
		}
	}

	/**
	 * Returns true only in the main process when a PendingIntent already exists for the task's
	 * intent and request code; FLAG_NO_CREATE makes getService return null instead of creating
	 * one.
	 */
	public boolean isAreadySetTimer(SelrorixTask selrorixTask) {
		if (!AppContext.getStatusProvider().isMainProcess()) {
			return false;
		}
		AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			Intent intent = getSpecifiedIntent(selrorixTask);
			if(intent !=null){
				PendingIntent pendingIntent = PendingIntent.getService(getContext(), selrorixTask.getRequestCode(), intent, PendingIntent.FLAG_NO_CREATE);
				return pendingIntent != null;
			}
		}
		return false;
	}

	/**
	 * -1 means no trigger yet; read and written only inside the synchronized signalTriggerType.
	 */
	private long lastTime = -1;

	@Override
	public synchronized void signalTriggerType(TriggerType type) {
		long curTime = System.currentTimeMillis();
		// 设置最小触发时间
		if (curTime - lastTime < 1200000L && lastTime <= curTime && type != TriggerType.NET_CHANGE) {
			log.warn("time dis type={},MIN_FREQUENCY:{} lastTime:{}", type.name(), 1200000L, (curTime - lastTime));
		} else {
			log.warn("time in type={},MIN_FREQUENCY:{} lastTime:{}", type.name(), 1200000L, (curTime - lastTime));
			lastTime = curTime;
			AnalyticsParams param = Analytics.newParams();
			param.put("ua_action", type.name().toLowerCase(Locale.US));
			param.put("ua_time", System.currentTimeMillis());
			Analytics.track(TrackEvent.awaken_timing_task, param);
			AppContext.getTaskService().execute(new TimingNetworkServerTask(type));
		}
	}

	@Override
	public IServiceHandler createTaskServiceHandler() {
		return new SelroRixTaskServiceHandler();
	}

	/**
	 * Starts at 0, so the first alarm-driven start is always recorded.
	 */
	private long lastRecordTime;

	class SelroRixTaskServiceHandler extends AbstractServiceHandler {
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			log.info("selrorixTaskOnStartCommand intent={}", intent.toUri(0));
			String imeiString = intent.getStringExtra("imei_number");
			if (!TextUtils.isEmpty(imeiString)) {
				new UserInfoPrefs().setImeiNumber(imeiString);
			}
			
			TaskScheduler2.getInstance().remove(killSelf);
			TaskRunnable taskRunnable = new TaskRunnable(intent);
			// 将任务放入队列
			taskSignalQueue.add(taskRunnable);

			// AlarmManager sets EXTRA_ALARM_COUNT on alarm-delivered intents; the -1 default marks
			// a direct start, which is never counted.
			final int alarmCount = intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, -1);
			final long curTime = System.currentTimeMillis();

			// 由闹钟唤醒时统计，至多每30分钟一次
			if (alarmCount > 0 && curTime - lastRecordTime > 30 * 60 * 1000) {
				lastRecordTime = curTime;

				AnalyticsParams param = Analytics.newParams();
				param.put("ua_action", TriggerType.TIMER.name().toLowerCase(Locale.US));
				param.put("ua_time", SystemClock.elapsedRealtime());
				Analytics.track(TrackEvent.awaken_timing_task, param);

			}
			pool.execute(taskRunnable);
			return Service.START_NOT_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	/**
	 * Runs one incoming intent: build the task, apply the boot limit, then defer, run, or adjust
	 * its repeating alarm, and always remove itself from the queue at the end.
	 */
	class TaskRunnable implements Runnable {
		private final Intent intent;

		TaskRunnable(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			SelrorixTask task = createTask(intent);
			try {
				// Returning here still reaches the finally block, so the queue entry is removed.
				if (task == null) {
					log.error(LogTag.songwenjun, "selrorix task is null!");
					return;
				}

				final String identifier = task.getTaskType().name();
				log.info("[SelrorixTaskService]  TaskRunnable  running task : {} ,delay : {}, cycle : {} ", identifier, task.getDelayTime(), task.getCycleTime());

				// While the boot limit holds, the task body is skipped, but a fresh cycle task
				// still gets its repeating alarm and a cycle alarm for a task that no longer
				// cycles is cancelled, so the task comes back after the limit passes.
				if (task.isBootLimited() && !canRunWhenBoot()) {
					if (task.getCycleTime() > 0 && !EXE_CYCLE.equals(intent.getStringExtra(HAS_EXE_TAG))) {
						log.info("[SelrorixTaskService]  this task is Cycle ,task : {} , time : {} ", identifier, task.getCycleTime());
						if (DeviceInfo.isRunOnSystemProcess()) {
							SystemProcessTaskHelper.getInstance().scheduleTask(task, intent, true);
						} else {
							schedule(getContext(), task, intent, true);
						}
					} else if (task.getCycleTime() <= 0 && EXE_CYCLE.equals(intent.getStringExtra(HAS_EXE_TAG))) {// 如果当前是周期性任务、且之后就不周期了，则直接取消周期性task
						cancelTimerTask(getContext(), task);
					}
					log.warn("[SelrorixTaskService] device boot limit identifier={}, size={}", identifier, taskSignalQueue.size());
					return;
				}

				// 如果是延迟任务,而且没有执行标签
				if (task.getDelayTime() > 0 && !EXE_DELAY.equals(intent.getStringExtra(HAS_EXE_TAG))) {
					log.info("[SelrorixTaskService]  this task is Delay ,task : {} , time : {} ", identifier, task.getDelayTime());
					// 延时getDelayTime()时间后执行
					if (DeviceInfo.isRunOnSystemProcess()) {
						SystemProcessTaskHelper.getInstance().scheduleTask(task, intent, false);
					} else {
						schedule(getContext(), task, intent, false);
					}
				} else {
					log.info("[SelrorixTaskService]  executing  task : {} ", identifier);
					task.run(getContext());
					log.info("[SelrorixTaskService]  end  task : {}", identifier);
					// 如果 是周期性的任务,且 之前没有被执行过,然后 执行完后直接自己再次设置下一次闹钟
					if (task.getCycleTime() > 0 && !EXE_CYCLE.equals(intent.getStringExtra(HAS_EXE_TAG))) {
						log.info("[SelrorixTaskService]  this task is Cycle ,task : {} , time : {} ", identifier, task.getCycleTime());
						if (DeviceInfo.isRunOnSystemProcess()) {
							SystemProcessTaskHelper.getInstance().scheduleTask(task, intent, true);
						} else {
							schedule(getContext(), task, intent, true);
						}
					} else if (task.getCycleTime() <= 0 && EXE_CYCLE.equals(intent.getStringExtra(HAS_EXE_TAG))) {// 如果当前是周期性任务、且之后就不周期了，则直接取消周期性task
						cancelTimerTask(getContext(), task);
					}
				}
			} catch (Exception e) {
				log.error(LogTag.songwenjun, "[SelrorixTaskService] run exception ", e);
			} finally {
				// Runs on every path, so the queue drains and its empty listener can schedule
				// killSelf.
				taskSignalQueue.remove(this);
			}
		}

		/**
		 * Returns false only when the toggle is on and the stored limit, compared with
		 * milliseconds since boot and defaulting to 0, is later than elapsedRealtime. Example:
		 * limit 300000 with uptime 120000 gives false, with uptime 400000 gives true. Any
		 * exception falls back to true.
		 */
		private boolean canRunWhenBoot() {
			if (!FeatureToggle.device_boot_limit.isEnabled()) {
				return true;
			}
			try {
				BootLimitPrefs prefs = new BootLimitPrefs();
				long bootLimitTime = StringUtils.parseLongOrDefault(prefs.getBootLimitTime(), 0L);
				long elapsedRealtime = SystemClock.elapsedRealtime();
				log.debug("taskCanRunWhenBoot bootLimitTime={}, elapsedRealtime={}", bootLimitTime, elapsedRealtime);
				if (bootLimitTime > elapsedRealtime) {
					return false;
				}
			} catch (Exception e) {
				log.error(LogTag.songwenjun, e);
			}
			return true;
		}
	}

}
