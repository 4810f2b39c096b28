/*
 * All state passes to the GL thread through one lock. UI-side calls set flags and notify; the GL
 * loop reads them, updates paused and surfaceTaken, and notifies back, while waitFor blocks the
 * caller on that lock for up to three seconds. Each loop pass runs queued events first, then
 * applies pause changes, context release and surface loss or gain. It draws only when a surface
 * with a nonzero size exists. EGL objects are touched only on the GL thread, and the context is
 * created on the first wanted frame and kept across surfaces unless a pause asks for release.
 */
package com.selrorix.render.engine;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LogManager;

/**
 * A GL thread with its own EGL context that draws into whatever SurfaceHolder it is given (no View
 * of its own). While resumed it draws frames paced by the renderer; while paused it draws only on
 * requestPausedRender. The UI thread waits a bounded time for the GL thread to take up surface and
 * pause changes; a wait that is not answered (GL thread stuck or ended) is reported to the
 * GLEventListeners.
 */
public class GLSurfaceWrapper {

	/**
	 * Every callback runs on the GL thread. For a new surface the order is beforeSurfaceCreated,
	 * then onSurfaceCreated or onOnlySurfaceCreated, then onSurfaceChanged, then onDrawFrame and
	 * onDrawFrameComplete.
	 */
	public interface Renderer {
		void beforeSurfaceCreated(GL10 gl, EGLConfig config);

		/** First surface of a new EGL context. */
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		/** A new surface for an EGL context that was kept. */
		void onOnlySurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		/** Called after the frame has been swapped to the surface. */
		void onDrawFrameComplete();

		/** Milliseconds to wait before the next frame, used when useNativeFrameControl is true. */
		long getNextFrameDelay();

		boolean useNativeFrameControl();

		/** Called on the GL thread before the EGL context is destroyed. */
		void release();
	}

	public interface GLEventListener {
		void onUIThreadWaitTimeout(String event);
	}

	private static AppLogger logger = LogManager.getLogger(GLSurfaceWrapper.class);
	/**
	 * In milliseconds, this is both the longest a UI-side call waits and the retry delay after a
	 * failed surface creation.
	 */
	private static final long UI_WAIT_TIMEOUT = 3000;
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private final Object lock = new Object();
	private final List<Runnable> eventQueue = new ArrayList<Runnable>();
	/**
	 * Copy-on-write, so listeners can be added from any thread while waitFor iterates them.
	 */
	private final List<GLEventListener> listeners = new CopyOnWriteArrayList<GLEventListener>();

	private int eglContextClientVersion = 2;
	private GLSurfaceView.EGLConfigChooser configChooser;
	private Renderer renderer;
	private GLThread glThread;

	// State shared with the GL thread, guarded by lock.
	private SurfaceHolder holder;
	/**
	 * hasSurface is the UI side's state, meaning a Surface exists. surfaceTaken is the GL thread's
	 * reply, meaning it has accepted that holder. surfaceCreated and surfaceDestroyed wait for the
	 * reply to match.
	 */
	private boolean hasSurface;
	private boolean surfaceTaken;
	private boolean requestPaused;
	private boolean paused;
	private boolean deleteGLMemory;
	private boolean renderRequested;
	private boolean pausedRenderRequested;
	private boolean sizeChanged = true;
	private boolean renderComplete;
	private int width;
	private int height;
	/**
	 * Set when the GL thread ends, so waits stop early instead of running out the timeout.
	 */
	private boolean exited;

	public void setEGLContextClientVersion(int version) {
		eglContextClientVersion = version;
	}

	public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
		this.configChooser = configChooser;
	}

	/**
	 * Starts the GL thread; call once.
	 */
	public void setGLRenderer(Renderer renderer) {
		this.renderer = renderer;
		// The thread starts at once but draws nothing until a sized surface arrives. The config
		// chooser must be set before that first frame, because createContext uses it.
		glThread = new GLThread();
		glThread.start();
	}

	public void addGLEventListener(GLEventListener listener) {
		listeners.add(listener);
	}

	public long getGLThreadId() {
		return glThread != null ? glThread.getId() : 0;
	}

	public void queueEvent(Runnable r) {
		synchronized (lock) {
			// Events run on the GL thread in the order queued, ahead of any drawing, and without
			// the lock held.
			eventQueue.add(r);
			lock.notifyAll();
		}
	}

	/**
	 * Draws a frame soon; ignored while paused.
	 */
	public void requestRender() {
		synchronized (lock) {
			renderRequested = true;
			lock.notifyAll();
		}
	}

	/**
	 * Draws one frame even while paused.
	 */
	public void requestPausedRender() {
		synchronized (lock) {
			pausedRenderRequested = true;
			lock.notifyAll();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (lock) {
			this.holder = holder;
			hasSurface = true;
			surfaceTaken = false;
			lock.notifyAll();
			waitFor("surfaceCreated", new Condition() {
				public boolean done() {
					return surfaceTaken;
				}
			});
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		synchronized (lock) {
			width = w;
			height = h;
			sizeChanged = true;
			renderRequested = true;
			renderComplete = false;
			lock.notifyAll();
			// While paused or pausing no frame is drawn, so a wait would only time out.
			if (!paused && !requestPaused) {
				waitFor("surfaceChanged", new Condition() {
					public boolean done() {
						return renderComplete || paused;
					}
				});
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (lock) {
			hasSurface = false;
			lock.notifyAll();
			// Returns only after the GL thread has destroyed its EGL surface, unless the wait
			// times out. The holder is cleared after that.
			waitFor("surfaceDestroyed", new Condition() {
				public boolean done() {
					return !surfaceTaken;
				}
			});
			this.holder = null;
		}
	}

	/**
	 * Stops frame drawing; with deleteGLMemory the EGL context is released too.
	 */
	public void onPause(boolean deleteGLMemory) {
		synchronized (lock) {
			requestPaused = true;
			// ORed so that a later onPause(false) cannot cancel a release the GL thread has not
			// done yet; onResume treats renderRequested the same way.
			this.deleteGLMemory = this.deleteGLMemory || deleteGLMemory;
			lock.notifyAll();
			waitFor("onPause", new Condition() {
				public boolean done() {
					return paused;
				}
			});
		}
	}

	/**
	 * Resumes frame drawing; with render a frame is drawn at once.
	 */
	public void onResume(boolean render) {
		synchronized (lock) {
			requestPaused = false;
			renderRequested = renderRequested || render;
			lock.notifyAll();
			waitFor("onResume", new Condition() {
				public boolean done() {
					return !paused;
				}
			});
		}
	}

	private interface Condition {
		boolean done();
	}

	/**
	 * Called holding lock, on the UI thread.
	 */
	private void waitFor(String event, Condition condition) {
		// On the GL thread itself the wait could never be answered, since that thread must reply.
		// With no thread, there is nothing to wait for.
		if (glThread == null || Thread.currentThread() == glThread) {
			return;
		}
		long end = System.currentTimeMillis() + UI_WAIT_TIMEOUT;
		long left = UI_WAIT_TIMEOUT;
		// lock.wait releases the lock so the GL thread can change state. left is recomputed from a
		// fixed end time, so repeated wakeups never stretch the total past three seconds.
		while (!condition.done() && !exited && left > 0) {
			try {
				lock.wait(left);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag for the caller and stops waiting; an unmet condition is
				// still reported below.
				Thread.currentThread().interrupt();
				break;
			}
			left = end - System.currentTimeMillis();
		}
		if (!condition.done()) {
			logger.warn("waitFor[timeout][event={}][exited={}]", event, exited);
			for (GLEventListener listener : listeners) {
				listener.onUIThreadWaitTimeout(event);
			}
		}
	}

	private class GLThread extends Thread {
		private EGL10 egl;
		private EGLDisplay eglDisplay;
		private EGLConfig eglConfig;
		private EGLContext eglContext;
		private EGLSurface eglSurface;
		private GL10 gl;

		GLThread() {
			super("GLSurfaceWrapper");
		}

		@Override
		public void run() {
			try {
				guardedRun();
			} catch (Throwable t) {
				logger.error(ErrorSource.beibei, t);
			} finally {
				try {
					destroySurface();
					destroyContext();
				} catch (Throwable t) {
					logger.error(ErrorSource.beibei, t);
				}
				// Clears surfaceTaken and notifies so every waiting UI call wakes instead of
				// timing out. Events queued after this never run.
				synchronized (lock) {
					exited = true;
					surfaceTaken = false;
					lock.notifyAll();
				}
			}
		}

		private void guardedRun() throws InterruptedException {
			long nextFrameTime = 0;
			while (true) {
				Runnable event = null;
				boolean draw = false;
				boolean created = false;
				boolean contextCreated = false;
				boolean changed = false;
				int w = 0;
				int h = 0;
				synchronized (lock) {
					while (true) {
						if (!eventQueue.isEmpty()) {
							event = eventQueue.remove(0);
							break;
						}
						// Pause changes.
						if (paused != requestPaused) {
							paused = requestPaused;
							lock.notifyAll();
						}
						// Release happens only while paused. surfaceTaken stays true, so the next
						// frame rebuilds the EGL surface, and because there is no context the
						// renderer gets onSurfaceCreated.
						if (paused && deleteGLMemory) {
							deleteGLMemory = false;
							destroySurface();
							destroyContext();
						}
						// Surface lost.
						if (!hasSurface && surfaceTaken) {
							destroySurface();
							surfaceTaken = false;
							lock.notifyAll();
						}
						// The new holder is accepted here, but its EGL surface is built later, on
						// the first frame drawn.
						if (hasSurface && !surfaceTaken) {
							surfaceTaken = true;
							sizeChanged = true;
							lock.notifyAll();
						}
						boolean ready = hasSurface && holder != null && width > 0 && height > 0;
						if (ready) {
							// A paused-render request always draws. Otherwise drawing needs the
							// thread resumed plus a request or a due frame. Without native frame
							// control the delay is 0, so frames run back to back. A delay of 16 ms
							// makes the next frame due 16 ms after this one finished.
							boolean wanted = pausedRenderRequested || (!paused && (renderRequested
									|| System.currentTimeMillis() >= nextFrameTime));
							if (wanted) {
								// The context is created inside the lock, on the first frame
								// wanted. A failure throws and ends the thread.
								if (eglContext == null) {
									createContext();
									contextCreated = true;
								}
								if (eglSurface == null) {
									created = true;
								}
								changed = sizeChanged;
								sizeChanged = false;
								w = width;
								h = height;
								renderRequested = false;
								pausedRenderRequested = false;
								draw = true;
								break;
							}
							// Resumed but early, it sleeps until the frame is due or a notify
							// arrives, then checks again; when paused or without a drawable
							// surface it sleeps until notified.
							if (!paused) {
								long wait = nextFrameTime - System.currentTimeMillis();
								if (wait > 0) {
									lock.wait(wait);
								}
								continue;
							}
						}
						lock.wait();
					}
				}

				if (event != null) {
					event.run();
					continue;
				}

				if (draw) {
					if (created) {
						if (!createSurface()) {
							// On failed surface creation eglSurface stays null, so a later frame
							// retries, on its own no sooner than three seconds. renderComplete is
							// still set so surfaceChanged does not wait out its timeout.
							nextFrameTime = System.currentTimeMillis() + UI_WAIT_TIMEOUT;
							synchronized (lock) {
								renderComplete = true;
								lock.notifyAll();
							}
							continue;
						}
						renderer.beforeSurfaceCreated(gl, eglConfig);
						if (contextCreated) {
							renderer.onSurfaceCreated(gl, eglConfig);
						} else {
							renderer.onOnlySurfaceCreated(gl, eglConfig);
						}
						changed = true;
					}
					if (changed) {
						renderer.onSurfaceChanged(gl, w, h);
					}
					renderer.onDrawFrame(gl);
					if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
						logger.warn("eglSwapBuffers[error={}]", egl.eglGetError());
						// A failed swap drops the EGL surface. The next frame builds a new one and
						// reports onOnlySurfaceCreated, since the context is kept.
						destroySurface();
					}
					renderer.onDrawFrameComplete();
					long delay = renderer.useNativeFrameControl() ? renderer.getNextFrameDelay() : 0;
					nextFrameTime = System.currentTimeMillis() + delay;
					synchronized (lock) {
						renderComplete = true;
						lock.notifyAll();
					}
				}
			}
		}

		private void createContext() {
			egl = (EGL10) EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
				throw new RuntimeException("eglGetDisplay failed");
			}
			int[] version = new int[2];
			if (!egl.eglInitialize(eglDisplay, version)) {
				throw new RuntimeException("eglInitialize failed");
			}
			eglConfig = configChooser.chooseConfig(egl, eglDisplay);
			// Requests a context of the version set by setEGLContextClientVersion, which is 2
			// unless changed and is read anew for each context.
			int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE };
			eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
			if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
				eglContext = null;
				throw new RuntimeException("eglCreateContext failed " + egl.eglGetError());
			}
			gl = (GL10) eglContext.getGL();
		}

		private boolean createSurface() {
			SurfaceHolder h;
			synchronized (lock) {
				h = holder;
			}
			if (h == null) {
				return false;
			}
			eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, h.getSurface(), null);
			if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
				logger.warn("eglCreateWindowSurface[error={}]", egl.eglGetError());
				eglSurface = null;
				return false;
			}
			// Binding the context to this thread is what lets the renderer's GL calls reach this
			// surface.
			if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
				logger.warn("eglMakeCurrent[error={}]", egl.eglGetError());
				destroySurface();
				return false;
			}
			return true;
		}

		private void destroySurface() {
			if (eglSurface != null) {
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(eglDisplay, eglSurface);
				eglSurface = null;
			}
		}

		private void destroyContext() {
			if (eglContext != null) {
				// The renderer is told before its context is destroyed. Nulling the fields lets
				// createContext start over, including eglInitialize.
				renderer.release();
				egl.eglDestroyContext(eglDisplay, eglContext);
				eglContext = null;
			}
			if (eglDisplay != null) {
				egl.eglTerminate(eglDisplay);
				eglDisplay = null;
			}
		}
	}
}
