/*
 * Drives a scripted GL scene through a SelrorixGLSurfaceWrapper and the inner MyGLRenderer, and
 * acts as the executer that EngineScript calls. startModule has to run first: it builds the
 * wrapper, renderer, main-thread handler and script bindings, and loads the native library, either
 * inline or on a background thread. Surface and pause/resume callbacks are moved onto the main
 * thread, where they update the shared holder, paused, nativeInit and pendingShow state. Script
 * work reaches the GL thread through queueRunnable. Jobs that arrive before the renderer is ready
 * wait in message queues, and the renderer drains those queues at the start of every frame. After
 * a frame completes following a surface change or resume, an onShow notification with the last
 * resource path is sent.
 */
package com.selrorix.render.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.EventType;
import app.core.FeatureFlag;
import app.core.LogManager;

import com.fenrovel.jni.C2JavaFacade;
import com.selrorix.libsdl.SDLRender;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.render.engine.ext.RenderEngine;
import com.selrorix.render.lib.SelrorixRenderHelper;
import com.selrorix.render.lib.SelrorixRenderRenderer;
import com.selrorix.render.lib.SelrorixVideoHelper;
import com.selrorix.wallpaper.render.jni.Java2CFacade;
import com.selrorix.wallpaper.render.jni.LibraryUtil;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2DEngine extends RenderEngine implements EngineScript.IScriptExecuter,
        SelrorixRenderHelper.SelrorixRenderHelperListener {
    private SurfaceHolder holder;
    private AppLogger logger = LogManager.getLogger(Cocos2DEngine.class);
    private SDLRender sdlRender = null;
    private SelrorixVideoHelper videoHelper = null;
    private Handler handler = null;
    private GestureDetector gestureDetector;
    /**
     * Bound in initScripts; execute calls back into executeFunction on this engine.
     */
    EngineScript script = new EngineScript(this);

    /**
     * Drains the engine's pending queues before each frame and delays the superclass
     * surface-creation work until the first surface change, when the screen size is known.
     */
    public class MyGLRenderer extends SelrorixRenderRenderer {
        private boolean surfaceReady = false;

        protected MyGLRenderer() {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // loadData jobs in the draw queue run before jobs parked in the GL queue, so new scene
            // data is in place before queued callbacks in the same frame.
            drawEventQueue.processAll();
            glEventQueue.processAll();
            super.onDrawFrame(gl);
        }

        @Override
        public void onDrawFrameComplete() {
            super.onDrawFrameComplete();
            // pendingShow is set by surfaceChanged and resume; the first completed frame after
            // either sends one onShow. The flag is cleared even when no resource path is known, so
            // no notice is retried.
            if (pendingShow) {
                if (mResPath != null) {
                    IActionMap actionMap = ActionCreator.createActionMap();
                    actionMap.setEvent(EventType.lua_notify_show.name());
                    actionMap.setAction("onShow");
                    actionMap.put("res_path", ActionCreator.createStringAction(mResPath));
                    C2JavaFacade.getInstance().calljavaService(EventType.lua_notify_show.name(), actionMap);
                    logger.debug("onDrawFrameComplete[onShow][mResPath={}]", mResPath);
                }
                pendingShow = false;
            }
        }

        @Override
        public void beforeSurfaceCreated(GL10 gl, EGLConfig config) {
            // Applies the current sound setting before the superclass sets up the surface.
            setSoundEnabled(soundEnabled);
            super.beforeSurfaceCreated(gl, config);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            logger.debug("onSurfaceCreated");
            // The superclass onSurfaceCreated is not called here; the flag makes the next
            // onSurfaceChanged call it after the screen size has been set.
            surfaceReady = true;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            logger.debug("onSurfaceChanged[begin]");
            setScreenSize(width, height);
            setSoundEnabled(soundEnabled);

            // The first change after a creation runs the superclass creation path with null GL and
            // config, and later changes run the resize path. Either way nativeInit then becomes
            // true, which lets queueRunnable hand jobs straight to the GL thread.
            if (surfaceReady) {
                super.onSurfaceCreated(null, null);
                surfaceReady = false;
            } else {
                super.onSurfaceChanged(null, width, height);
            }

            nativeInit = true;
            logger.debug("onSurfaceChanged[end]");
        }
    }

    private SelrorixGLSurfaceWrapper glWrapper;

    private final boolean keepAlive = true;
    private SelrorixMessageQueue glEventQueue = new SelrorixMessageQueue();
    private SelrorixMessageQueue drawEventQueue = new SelrorixMessageQueue();
    /**
     * Drained at the end of doSurfaceCreated, once the new holder is in place.
     */
    private SelrorixMessageQueue surfaceEventQueue = new SelrorixMessageQueue();
    /**
     * Serialises startModule so that concurrent calls create at most one wrapper.
     */
    private ReentrantLock startLock = new ReentrantLock();
    /**
     * True from the renderer's first surface change until the current surface is destroyed;
     * queueRunnable parks jobs while it is false.
     */
    private boolean nativeInit = false;
    private boolean paused = false;
    private boolean soundEnabled = false;
    private boolean pendingShow = false;
    private String mResPath = null;

    public Cocos2DEngine() {
    }

    public boolean isPlaying() {
        return !paused;
    }

    /**
     * Callbacks can arrive on any thread; off the main thread they are posted to the handler that
     * startModule creates.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doSurfaceCreated(holder);
            }
        });
    }

    private void doSurfaceCreated(final SurfaceHolder holder) {
        logger.debug("surfaceCreated[begin]");
        // Native calls on this thread wait until the libraries are loaded and initialised.
        if (sdlRender != null && LibraryUtil.isLoadFinish()) {
            // Runs only once the native libraries have finished loading.
            sdlRender.lazyInit();
        }
        Rect rect = holder.getSurfaceFrame();
        logger.debug("surfaceCreated rect={} holder={}", rect, holder);
        // The old surface is released first. surfaceDestroyed runs inline on the main thread, so
        // the teardown finishes before the new holder is stored.
        if (this.holder != null) {
            surfaceDestroyed(this.holder);
        }
        // The renderer is destroyed before the new surface is attached, so GL state is rebuilt for
        // it.
        if (glWrapper != null) {
            glWrapper.destroyRenderer();
            glWrapper.surfaceCreated(holder);
        }
        this.holder = holder;
        registerGestureDetector();
        surfaceEventQueue.processAll();
        logger.debug("surfaceCreated[end]");
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doSurfaceDestroyed(holder);
            }
        });
    }

    private void doSurfaceDestroyed(SurfaceHolder holder) {
        logger.debug("surfaceDestroyed holder={}, mHolder={}, mGLWrapper={}", holder, this.holder, glWrapper);
        // Only the current holder releases the GL surface and clears nativeInit; a stale holder's
        // callback still drops the gesture detector.
        if (this.holder == holder) {
            if (glWrapper != null) {
                glWrapper.surfaceDestroyed(holder);
            }
            this.holder = null;
            nativeInit = false;
        }
        unregisterGestureDetector();
        logger.debug("surfaceDestroyed[end]");
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doSurfaceChanged(holder, format, width, height);
            }
        });
    }

    private void doSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Set for any holder, including one that is not current.
        pendingShow = true;
        Rect rect = holder.getSurfaceFrame();
        logger.debug("surfaceChanged[begin] rect={} holder={}", rect, holder);
        // Size changes on a holder other than the current one are not forwarded.
        if (this.holder == holder && glWrapper != null) {
            glWrapper.surfaceChanged(holder, format, width, height);
        }
        logger.debug("surfaceChanged[end]");
    }

    /**
     * detachSurface pauses rendering and attachSurface resumes it on the given holder.
     */
    @Override
    public void detachSurface(final SurfaceHolder holder) {
        // Pauses without freeing GL memory; clearData passes true instead.
        pauseAsync(holder, false);
    }

    private void pauseAsync(final SurfaceHolder holder, final boolean deleteGLMemory) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doPause(holder, deleteGLMemory);
            }
        });
    }

    private void doPause(SurfaceHolder holder, boolean deleteGLMemory) {
        logger.debug("pauseModule[begin][deleteGLMemory={}][holder={}]", deleteGLMemory, holder);
        // A null holder pauses whatever surface is current, which is how clearData uses it; any
        // other mismatched holder only logs a warning.
        if (holder == this.holder || holder == null) {
            paused = true;
            if (glWrapper != null) {
                glWrapper.onPause(deleteGLMemory);
            }
            SelrorixRenderHelper.onPause();

            logger.debug("pauseModule[holder == mHolder][end]");
        } else {
            logger.warn("pauseModule[holder is not right]");
        }
    }

    private void changeHolder(SurfaceHolder holder) {
        // Resuming on a different non-null holder runs create and change inline, but only when its
        // surface is absent or valid and its frame is non-empty. A 0x0 frame just records the
        // holder and leaves the renderer untouched.
        if (holder != this.holder && holder != null) {
            logger.debug("changeHolder[begin][holder != mHolder]");
            int width = holder.getSurfaceFrame().width();
            int height = holder.getSurfaceFrame().height();
            if ((holder.getSurface() == null || holder.getSurface().isValid()) && width != 0 && height != 0) {
                surfaceCreated(holder);
                surfaceChanged(holder, 0, width, height);
            }
            this.holder = holder;
        }
    }

    @Override
    public void attachSurface(final SurfaceHolder holder) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doResume(holder);
            }
        });
    }

    private void doResume(final SurfaceHolder holder) {
        logger.debug("resume[begin][holder={}]", holder);
        // Set before the holder switch so the next completed frame sends onShow.
        paused = false;
        pendingShow = true;
        changeHolder(holder);
        if (glWrapper != null) {
            glWrapper.onResume(true);
        }
        SelrorixRenderHelper.onResume();
        logger.debug("resume[end][holder={}]", holder);
    }

    /**
     * Runs on a background thread when engine_fast is on.
     */
    private void startModuleStep2(Context context) {
        // With engine_fast on, this runs on a background thread while startModule has already
        // returned. The helper is initialised before sound is enabled, and the native library is
        // loaded after that.
        SelrorixRenderHelper.init(context, this);
        enableSound(true);

        linkLibrary();

        videoHelper = new SelrorixVideoHelper(context);
        paused = false;
        logger.debug("startModuleStep2 this.hashCode={} {}", hashCode());
    }

    public void startModule(final Context context) {
        try {
            startLock.lock();
            // The null check makes later calls do nothing, so the receiver is registered and the
            // wrapper built only once.
            if (glWrapper == null) {
                logger.debug("startModule[begin]");
                IntentFilter intentFilter = new IntentFilter();
                // The system broadcasts TIME_TICK every minute; each one requests a redraw.
                intentFilter.addAction(Intent.ACTION_TIME_TICK);
                context.registerReceiver(timeReceiver, intentFilter);

                // runOnMainThread posts to this handler whenever it is called off the main thread.
                handler = new Handler(Looper.getMainLooper());
                glWrapper = new SelrorixGLSurfaceWrapper();
                MyGLRenderer renderer = new MyGLRenderer();
                renderer.setSoundEnabled(soundEnabled);
                glWrapper.setRenderer(renderer);
                initScripts();

                // SDLRender exists only when so_min is off; lazyInit and enableSound skip it when
                // null.
                if (!FeatureFlag.so_min.getEnabled() && sdlRender == null) {
                    sdlRender = new SDLRender();
                }

                if (FeatureFlag.engine_fast.getEnabled()) {
                    Thread thread = new Thread("RenderEngineLib") {
                        @Override
                        public void run() {
                            startModuleStep2(context);
                        }
                    };
                    thread.start();
                } else {
                    startModuleStep2(context);
                }
                logger.debug("startModule[end]");
            }
        } finally {
            startLock.unlock();
        }
    }

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                logger.debug("AndroidTimer Cocos2dengine updateTime");
                glWrapper.requestRender();
            }
        }
    };

    /**
     * Pauses the current surface with GL memory freed, then queues a GL-thread job that clears the
     * search paths, runs the entry script with null actions and stops rendering. When called off
     * the main thread, the pause is posted to the handler, while the job goes straight to the
     * wrapper.
     */
    public synchronized void clearData() {
        logger.debug("clearDataAsyn[begin][mGLWrapper={}]", glWrapper);
        if (glWrapper != null) {
            pauseAsync(null, true);
            glWrapper.queueEvent(new Runnable() {
                @Override
                public void run() {
                    logger.debug("doclearDataAsyn[begin]");
                    setSearchPaths(null);
                    script.execute(EngineScript.Function.entry, null);
                    logger.debug("doclearDataAsyn-to clearData");
                    glWrapper.stopRender();
                    logger.debug("doclearDataAsyn[end]");
                }
            });
        }
        logger.debug("clearDataAsyn[end][mGLWrapper={}]", glWrapper);
    }

    public void enableSound(boolean enable) {
        // When engine_sound is off, sound is disabled whatever the caller asked.
        if (!FeatureFlag.engine_sound.getEnabled()) {
            logger.debug("enableSound[function.engine_sound={}]");
            enable = false;
        }
        if (sdlRender != null) {
            sdlRender.enableSound(enable);
        }
        logger.debug("enableSound[enable={}]", enable);
        SelrorixRenderHelper.enableSound(enable);
    }

    private void registerGestureDetector() {
        logger.debug("registerGestureDetector");
        // Built once and reused until a surface is destroyed; without a wrapper, which only
        // startModule creates, an error is logged and no detector exists.
        if (gestureDetector == null) {
            if (glWrapper != null) {
                gestureDetector = new GestureDetector(SelrorixRenderHelper.getContext(), glWrapper);
                gestureDetector.setIsLongpressEnabled(true);
            } else {
                logger.error(ErrorSource.beibei, "registerGestureDetector[mGestureDetector=null]");
            }
        }
    }

    private void unregisterGestureDetector() {
        logger.debug("unregisterGestureDetector");
        gestureDetector = null;
    }

    private void setSearchPaths(String[] paths) {
        logger.debug("setSearchPaths[begin]");
        // Paths are reset to an empty list first, so earlier paths never linger; null or empty
        // input leaves no search paths.
        Java2CFacade.setSearchPaths(new String[0]);
        if (paths != null && paths.length > 0) {
            Java2CFacade.setSearchPaths(paths);
        }
        logger.debug("setSearchPaths[end]");
    }

    private void initScripts() {
        // Both functions point at the same file and function; the actions passed in tell them
        // apart.
        this.script.bind(EngineScript.Function.entry, "local/scenecontroller.vlm", "javaCallLua");
        this.script.bind(EngineScript.Function.callback, "local/scenecontroller.vlm", "javaCallLua");
    }

    /**
     * Clears both queues, dropping jobs that have not run yet, then posts the load through the
     * draw queue. The load therefore runs at the start of the next frame, ahead of any GL-queue
     * job.
     */
    public void loadData(final IAction[] actions, final String[] paths) {
        logger.debug("loadData[begin][actions={}]", Arrays.toString(actions));
        setEnabled(true);
        glEventQueue.clear();
        drawEventQueue.clear();
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                setSearchPaths(paths);
                script.execute(EngineScript.Function.entry, actions);
            }
        }, true);
        logger.debug("loadData[end]");
    }

    private boolean isGLThread() {
        // Thread ids are positive, so with no wrapper this is false.
        return (glWrapper != null ? glWrapper.getGLThreadId() : 0) == Thread.currentThread().getId();
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * On the main thread this runs synchronously; elsewhere it is posted and returns at once.
     */
    private void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        queueRunnable(runnable, false);
    }

    /**
     * Three routes. Draw jobs go to the draw queue with a render request. Once native init is
     * done, a job runs at once on the GL thread, or otherwise goes to the wrapper after any parked
     * backlog so the order is kept. Before native init, jobs are parked in the GL queue and
     * drained by the next frame. For example, a callback sent before the surface exists waits in
     * the queue and is queued ahead of the next job once nativeInit is true.
     */
    private void queueRunnable(Runnable runnable, boolean needClearGLQueue) {
        logger.debug("runOnGLThread mIsNativeInit={},mGLWrapper={},needDraw={},isPlaying={}", nativeInit, glWrapper,
                needClearGLQueue, isPlaying());
        if (needClearGLQueue) {
            drawEventQueue.post(runnable);
            if (glWrapper != null) {
                glWrapper.requestRender();
            }
        } else if (nativeInit && glWrapper != null) {
            if (isGLThread()) {
                logger.debug("runOnGLThread[direct run][isGLThread=true]");
                runnable.run();
            } else {
                Runnable task;
                while ((task = glEventQueue.poll()) != null) {
                    logger.debug("runOnGLThread[queueEvent mGLEventQueue]");
                    glWrapper.queueEvent(task);
                }
                glWrapper.queueEvent(runnable);
            }
        } else {
            glEventQueue.post(runnable);
            if (glWrapper != null) {
                glWrapper.requestRender();
            }
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (glWrapper != null && LibraryUtil.isLoadFinish()) {
            boolean result = glWrapper.handleTouchEvent(event);
            if (isPlaying()) {
                glWrapper.requestRender();
            } else {
                glWrapper.requestPausedRender();
            }
            return result;
        }
        return false;
    }

    /**
     * The action map is passed as a one-element array to the bound callback function on the GL
     * thread.
     */
    public void sendCallback(final IActionMap actionMap) {
        logger.info("2d-callback[begin][event={},action={}]", actionMap.getEvent(), actionMap.getAction());
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                script.execute(EngineScript.Function.callback, new IAction[] { actionMap });
            }
        });
        logger.info("2d-callback[end]");
    }

    protected boolean linkLibrary() {
        logger.info("linkLibrary");
        return LibraryUtil.loadLibrary();
    }

    @Override
    public void onSceneEvent(String type, String event, int id, int group, int subgroup, int action) {

    }

    @Override
    public boolean runScript(String scene, String type, int id, int action) {
        // Uses the wrapper directly, so startModule must have run; the result is always true.
        this.glWrapper.runScript(scene, type, id, action);
        return true;
    }

    @Override
    public void onLoadComplete(String sceneId, String type) {
    }

    @Override
    public void executeFunction(String file, String function, IAction[] actions) {
        logger.debug("executeFunction file={},function={},actions={}", file, function, actions);
        // Actions go to the native Lua call before the resource path is read.
        Java2CFacade.luaCallback(file, function, actions);
        //cleardata可能为空指针
        if (actions != null) {
            // The first action must be an IActionMap. A non-empty res_path replaces the stored
            // path that onShow sends later, and an empty or missing one keeps the old path.
            IActionMap actionMap = (IActionMap) actions[0];
            String mResPathTemp = actionMap.getString("res_path", null);
            if (mResPathTemp != null && mResPathTemp.length() > 0) {
                mResPath = mResPathTemp;
                logger.debug("doloadData mResPath={}", mResPath);
            }
        }

    }

    @Override
    public void showDialog(final String title, final String message) {
        // The toast is created and shown on the main thread whatever thread calls this.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SelrorixRenderHelper.getContext(), title + "\n" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handed to the edit_text handler, which returns the text through
     * SelrorixRenderHelper.setEditTextDialogResult.
     */
    @Override
    public void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        // Each parameter is packed under its own name, strings as string actions and numbers as
        // integer actions, and sent as an edit_text event.
        IActionMap actionMap = ActionCreator.createActionMap();
        actionMap.setAction("show");
        actionMap.put("title", ActionCreator.createStringAction(title));
        actionMap.put("content", ActionCreator.createStringAction(content));
        actionMap.put("inputMode", ActionCreator.createIntegerAction(inputMode));
        actionMap.put("inputFlag", ActionCreator.createIntegerAction(inputFlag));
        actionMap.put("returnType", ActionCreator.createIntegerAction(returnType));
        actionMap.put("maxLength", ActionCreator.createIntegerAction(maxLength));
        C2JavaFacade.getInstance().calljavaService(EventType.edit_text.name(), actionMap);
    }

    @Override
    public void queueEvent(Runnable r) {
        // Follows the same routing as runOnGLThread.
        runOnGLThread(r);
    }

    public void addGLEventListener(GLSurfaceWrapper.GLEventListener listener) {
        // Listeners added before startModule are dropped without notice.
        if (glWrapper != null) {
            glWrapper.addGLEventListener(listener);
        }
    }
}
