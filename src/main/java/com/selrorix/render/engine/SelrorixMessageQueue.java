/*
 * Holds a first-in, first-out list of runnables shared between threads. post and poll lock the
 * list, and processAll keeps polling until it is empty, so messages posted while it drains run in
 * the same pass.
 */
package com.selrorix.render.engine;

import java.util.ArrayList;

import app.core.AppLogger;
import app.core.LogManager;

@SuppressWarnings("all")
public class SelrorixMessageQueue {
	private AppLogger logger = LogManager
			.getLogger(SelrorixMessageQueue.class);
	private ArrayList<Runnable> messages = new ArrayList<Runnable>();

	public Runnable poll() {
		synchronized (messages) {
			if (messages.size() > 0) {
				// Removing index 0 keeps the order in which messages were posted.
				return messages.remove(0);
			}
		}

		return null;
	}

	public void post(Runnable runnable) {
		synchronized (messages) {
			messages.add(runnable);
		}
	}

	public void clear() {
		logger.debug("clear events");
		synchronized (messages) {
			messages.clear();
		}
	}

	public void processAll() {
		Runnable message = null;
		while (true) {
			message = poll();
			if (message == null) {
				break;
			}

			logger.debug("handleMessage[begin][this={}]", this);
			// The message runs outside the lock, so it may post further messages without blocking.
			message.run();
			logger.debug("handleMessage[end]");
		}
	}
}
