/*
 * Lazily created singleton that turns a string key plus an optional action into an IActionMap
 * carrying that key as its event. It hands that map to the lock screen manager's dispatch and
 * returns the reply. Failures and unsupported input end in a logged error and a null result.
 */
package com.fenrovel.jni;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LockScreenHolder;
import app.core.LogManager;

public class C2JavaFacade {

	private static AppLogger logger = LogManager.getLogger(C2JavaFacade.class);
	private static C2JavaFacade instance;

	public static synchronized C2JavaFacade getInstance() {
		if (instance == null) {
			instance = new C2JavaFacade();
		}
		return instance;
	}

	private C2JavaFacade() {
	}

	/**
	 * The "wallpaper.ad.next" key and actions that are not maps are refused; any Throwable,
	 * including one from dispatch, is caught and yields null.
	 */
	public IAction calljavaService(String key, IAction action) {
		logger.debug("calljavaService[begin][key={}]", key);
		IAction result = null;
		try {
			if ("wallpaper.ad.next".equals(key)) {
				logger.error(ErrorSource.beibei, "calljavaService[end][not support]");
			} else {
				// For an ActionMap, setEvent leaves an event already present, so the key only
				// fills a missing one.
				if (action == null) {
					IActionMap actionMap = ActionCreator.createActionMap();
					actionMap.setEvent(key);
					result = doCallJavaService(actionMap);
					logger.debug("calljavaService[end][action=null]");
				} else if (action instanceof IActionMap) {
					((IActionMap) action).setEvent(key);
					result = doCallJavaService((IActionMap) action);
					logger.debug("calljavaService[end]");
				} else {
					logger.error(ErrorSource.beibei, "calljavaService[end][not support]");
				}
			}
		} catch (Throwable e) {
			logger.error(ErrorSource.beibei, e);
		}
		return result;
	}

	private final IAction doCallJavaService(IActionMap action) {
		logger.debug("docallJavaService");
		return LockScreenHolder.getManager().dispatch(action);
	}
}
