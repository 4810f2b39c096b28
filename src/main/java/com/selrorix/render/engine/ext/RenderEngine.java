/*
 * Gives engines a final onTouch that keeps its own copy of the latest event and passes it to the
 * subclass's handleTouch. When the engine is disabled, incoming touches are not handled, and a
 * touch still in progress is sent to handleTouch as a cancel.
 */
package com.selrorix.render.engine.ext;

import android.view.MotionEvent;
import android.view.View;

import app.core.AppLogger;
import app.core.LogManager;

public abstract class RenderEngine implements IRenderEngine {
	private AppLogger logger = LogManager
			.getLogger(RenderEngine.class);
	private boolean enabled = true;
	private MotionEvent lastEvent = null;

	public abstract boolean handleTouch(MotionEvent event);

	public abstract void runOnGLThread(Runnable runnable);

	public abstract void onSceneEvent(String type, String event, int id, int group, int subgroup, int action);

	public abstract void onLoadComplete(String sceneId, String type);

	protected boolean cancelTouch() {
		// Nothing needs cancelling if no event was seen or the last one already ended. The raw
		// action is compared unmasked, so a last ACTION_POINTER_UP still counts as in progress.
		if (lastEvent == null
				|| (lastEvent.getAction() == MotionEvent.ACTION_CANCEL || lastEvent
						.getAction() == MotionEvent.ACTION_UP)) {

			return false;
		}

		// The stored copy itself is turned into a cancel and replayed; true means a cancel was
		// sent.
		lastEvent.setAction(MotionEvent.ACTION_CANCEL);
		handleTouch(lastEvent);

		return true;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		logger.info("onTouch {} {}", event, isEnabled());
		boolean handled = false;

		if (!isEnabled()) {
			// Returns false in this case, because handled stays false.
			cancelTouch();
		} else {
			if (lastEvent != null) {
				// The previous copy came from obtain and is owned here, so it is recycled before
				// being replaced.
				lastEvent.recycle();
			}

			lastEvent = MotionEvent.obtain(event);
			handled = handleTouch(lastEvent);
		}

		return handled;
	}

	/*
	 * When disabled, touch events are not handled and a pending touch is cancelled.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
