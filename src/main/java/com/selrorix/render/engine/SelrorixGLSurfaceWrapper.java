/*
 * Hosts an OpenGL ES 2.0 surface and forwards lifecycle, raw touch and gesture input to one
 * SelrorixRenderRenderer that setRenderer stores. Pause, resume, destroy and gesture callbacks are
 * posted through queueEvent, and gesture events are copied before posting. handleTouchEvent,
 * stopRender and runScript call the renderer directly on the caller's thread. destroyRenderer,
 * stopRender and runScript do not check for null, so setRenderer must come first.
 */
package com.selrorix.render.engine;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selrorix.render.lib.SelrorixRenderRenderer;

import app.core.AppLogger;
import app.core.LogManager;

/**
 * GL surface that forwards raw touches and gesture callbacks to a SelrorixRenderRenderer.
 */
@SuppressWarnings("all")
public class SelrorixGLSurfaceWrapper extends GLSurfaceWrapper implements
		GestureDetector.OnGestureListener {
	private static AppLogger logger = LogManager
			.getLogger(SelrorixGLSurfaceWrapper.class);
	private SelrorixRenderRenderer renderer;

	public SelrorixGLSurfaceWrapper() {
		setEGLContextClientVersion(2);
		logger.debug("setEGLConfigChooser[8, 8, 8, 8, 24, 8]");
		setEGLConfigChooser(new ConfigChooser(8, 8, 8, 8, 24, 8));
	}

	public void setRenderer(SelrorixRenderRenderer r) {
		renderer = r;
		// The same object is kept as a SelrorixRenderRenderer for input calls and handed to the
		// base class as its GL renderer; the cast throws if it does not also implement
		// GLSurfaceWrapper.Renderer.
		setGLRenderer((GLSurfaceWrapper.Renderer) renderer);
	}

	@Override
	public void onPause(final boolean needMultithread) {
		// The renderer's pause is queued before super.onPause runs, and it checks for null because
		// no renderer may have been set.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onPause();
				}
			}
		});

		super.onPause(needMultithread);
	}

	@Override
	public void onResume(final boolean turn) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onResume();
				}
			}
		});

		super.onResume(turn);
	}

	public void destroyRenderer() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleDestroy();
			}
		});
	}

	public boolean handleTouchEvent(MotionEvent event) {
		if (renderer == null) {
			return false;
		}

		// Every pointer's id and position are gathered because MOVE and CANCEL report all active
		// pointers at once.
		int count = event.getPointerCount();

		int[] points = new int[count];
		float[] px = new float[count];
		float[] py = new float[count];

		for (int i = 0, size = points.length; i < size; i++) {
			points[i] = event.getPointerId(i);
			px[i] = event.getX(i);
			py[i] = event.getY(i);
		}

		// ACTION_MASK strips the pointer index bits, so a second finger going down matches
		// ACTION_POINTER_DOWN whichever pointer it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// On ACTION_DOWN only one pointer exists, so index 0 is the touching finger.
			int idx = event.getPointerId(0);
			float curx = px[0];
			float cury = py[0];

			renderer.onTouchesBegin(idx, curx, cury);

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer index sits above ACTION_POINTER_INDEX_SHIFT (8); for action 0x0105, the
			// mask gives 5 (ACTION_POINTER_DOWN) and the shift gives index 1.
			int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			idx = event.getPointerId(pointerIndex);

			curx = event.getX(pointerIndex);
			cury = event.getY(pointerIndex);

			renderer.onTouchesBegin(idx, curx, cury);

			break;

		case MotionEvent.ACTION_UP:
			idx = event.getPointerId(0);
			curx = px[0];
			cury = py[0];

			renderer.onTouchesEnd(idx, curx, cury);

			break;

		case MotionEvent.ACTION_POINTER_UP:
			pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			idx = event.getPointerId(pointerIndex);
			curx = event.getX(pointerIndex);
			cury = event.getY(pointerIndex);

			renderer.onTouchesEnd(idx, curx, cury);

			break;

		// Move is sent as one batch with every pointer, not per finger.
		case MotionEvent.ACTION_MOVE:
			renderer.onTouchesMove(points, px, py);

			break;

		case MotionEvent.ACTION_CANCEL:
			renderer.onTouchesCancel(points, px, py);
		}

		// True is returned for any action once a renderer exists, including actions no case
		// handles.
		return true;
	}

	public void stopRender() {
		renderer.stopRender();
	}

	@Override
	public boolean onDown(final MotionEvent event) {
		// The runnable runs later, and the framework may recycle the original event once this
		// callback returns, so a private copy is queued.
		final MotionEvent copy = copyEvent(event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onDown(copy);
				}
			}
		});
		// False is returned for each gesture callback here, so the detector sees these gestures as
		// not consumed.
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		logger.debug("onFling");
		final MotionEvent e1Copy = copyEvent(e1);
		final MotionEvent e2Copy = copyEvent(e2);

		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onFling(e1Copy, e2Copy, velocityX, velocityY);
				}
			}
		});
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent event) {
		final MotionEvent copy = copyEvent(event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onLongPress(copy);
				}
			}
		});

	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		final MotionEvent e1Copy = copyEvent(e1);
		final MotionEvent e2Copy = copyEvent(e2);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onScroll(e1Copy, e2Copy, distanceX, distanceY);
				}
			}
		});

		return false;
	}

	@Override
	public void onShowPress(final MotionEvent event) {
		final MotionEvent copy = copyEvent(event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onShowPress(copy);
				}

			}
		});
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent event) {
		final MotionEvent copy = copyEvent(event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer != null) {
					renderer.onSingleTapUp(copy);
				}
			}
		});
		return false;
	}

	private static MotionEvent copyEvent(MotionEvent e) {
		// A null event stays null; otherwise obtain creates a new event with the same data.
		return e == null ? null : MotionEvent.obtain(e);
	}

	public boolean runScript(String sceneName, String function, int x, int y) {
		// Runs synchronously on the caller's thread, unlike the queued gesture callbacks.
		return renderer.runScript(sceneName, function, x, y);
	}

}
