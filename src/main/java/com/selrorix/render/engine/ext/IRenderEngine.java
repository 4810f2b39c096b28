/*
 * Defines an engine that takes surface lifecycle callbacks and view touches, with explicit surface
 * attach and detach and a script entry point.
 */
package com.selrorix.render.engine.ext;

import android.view.SurfaceHolder;
import android.view.View;

public interface IRenderEngine extends SurfaceHolder.Callback,
		View.OnTouchListener {

	void detachSurface(SurfaceHolder holder);

	boolean runScript(String sceneName, String function, int messageId, int timestamp);

	void attachSurface(SurfaceHolder holder);


}
