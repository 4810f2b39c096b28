/*
 * Acts as an engine that does nothing: each callback it overrides has an empty body, and the two
 * that return a value, touch handling and script running, answer false.
 */
package com.selrorix.render.engine;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.render.lib.SelrorixRenderHelper;

@SuppressWarnings("all")
public class MinimalEngine extends Cocos2DEngine implements
		EngineScript.IScriptExecuter, SelrorixRenderHelper.SelrorixRenderHelperListener {

	@Override
	public boolean handleTouch(MotionEvent event) {
		// Reports the touch as not consumed, whatever its action.
		return false;
	}

	@Override
	public boolean runScript(String sceneName, String function, int x, int y) {
		// No script is run for any scene or function, and false is returned to say so.
		return false;
	}

	@Override
	public void detachSurface(SurfaceHolder holder) {
	}

	@Override
	public void attachSurface(SurfaceHolder holder) {
	}

	@Override
	public void onLoadComplete(String scene, String script) {
	}

	@Override
	public void sendCallback(IActionMap task) {
	}

	@Override
	public void onSceneEvent(String lockScreen, String name, int finish,
			int first, int second, int third) {
	}

	@Override
	public void runOnGLThread(Runnable runnable) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void executeFunction(String scene, String function, IAction[] actions) {
	}

}
