/*
 * Bound service that hands its clients one GalleryRequestService binder. onCreate first tries to
 * put the service in the foreground and then creates the binder. onBind returns that same object
 * to every client, and onDestroy releases it, so the binder's lifetime follows the service
 * instance.
 */
package com.selrorix;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import app.core.AppContextHolder;
import app.core.GalleryRequestService;
import app.core.Logger;
import app.core.Logs;

public class GService extends Service {
	private Logger logger = Logs.getLogger(getClass());
	private GalleryRequestService binder;

	public GService() {

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The incoming base context is replaced by the AppContextHolder wrapper before anything
		// else runs, so later context calls in this service go through the wrapped one.
		super.attachBaseContext(AppContextHolder.wrap(newBase));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		showForegroundNotification();

		logger.info("[gallery_service] onCreate");
		binder = new GalleryRequestService();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		logger.info("[gallery_service] onBind");
		return binder;
	}

	@Override
	public void onDestroy() {
		logger.info("[gallery_service] onDestroy");
		super.onDestroy();
		if (null != binder) {
			binder.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private void showForegroundNotification() {
		// Any failure while going foreground is swallowed, so onCreate still goes on to build the
		// binder.
		try {
			Notification notification = new Notification();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(0, notification);
		} catch (Throwable e) {
		}

	}
}
