/*
 * Wraps every broadcast delivery so the subclass handler is timed and its exceptions stay inside
 * onReceive.
 */
package com.selrorix.framework.provider.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.Logger;
import app.core.Logs;
import app.core.LogTag;

/**
 * 1. 在广播到来时监控onReceive的耗时，超过1秒输出警告<br>
 * 2. 注意不要阻塞主线程<br>
 */
public abstract class AbstractBroadcastReceiver extends BroadcastReceiver {
	private Logger logger = Logs.getLogger(AbstractBroadcastReceiver.class);
	/**
	 * Final, so each subclass goes through the timing and the catch; a handler that throws is
	 * logged but its time is not checked.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			long begin = System.currentTimeMillis();
			onHandleReceive(context, intent);

			// Only strictly over 1000 ms warns: a 1000 ms handler passes, while a 1001 ms one logs
			// the banner.
			if (System.currentTimeMillis() - begin > 1 * 1000) {
				logger.error(LogTag.nibaogang,"************************************************************");
				logger.error(LogTag.nibaogang,"******你是一个大坏蛋，占用广播的onReceive时间太长了******  {}", this);
				logger.error(LogTag.nibaogang,"************************************************************");
			}
		} catch (Exception e) {
			logger.error(LogTag.nibaogang,"",e);
		}
	}

	public abstract void onHandleReceive(Context context, Intent intent);

}
