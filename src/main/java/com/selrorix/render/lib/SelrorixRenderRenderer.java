/*
 * Renders frames through native code on the GL thread and forwards touch and gesture input to it.
 * The surface callbacks initialize and resize the native view, and each onDrawFrame either renders
 * at once when the native side reports version 2 or later, or sleeps to hold frames to
 * animationInterval. getNextFrameDelay, the warmup counter and redrawPending together shorten the
 * wait to 10 ms for the first frames and after a surface change. A screenshot request made from
 * outside is served after the next rendered frame by reading pixels back, converting them and
 * writing a JPEG or PNG file.
 */
package com.selrorix.render.lib;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.render.engine.GLSurfaceWrapper;
import com.selrorix.wallpaper.render.jni.Java2CFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LogManager;

public class SelrorixRenderRenderer  implements GestureDetector.OnGestureListener, GLSurfaceWrapper.Renderer {

	/**
	 * Set by setScreenSize, which must run before the surface is created, because nativeInit and
	 * screen captures use these values rather than the size passed to onSurfaceChanged.
	 */
	private int screenWidth;
    private int screenHeight;
    private boolean translucent = false;
    private long lastFrameTime;
    private float clearRed = 0.0f;
    private float clearGreen = 0.0f;
    private float clearBlue = 0.0f;
    private float clearAlpha = 0.0f;
    private boolean soundEnabled = false;
    private boolean screenCaptureRequested = false;
    private String capturePath = null;
    private String captureType = null;
    
    /**
     * warmupFrameCount stops at maxWarmupFrames + 1, that is 9; while it is 8 or below every
     * redraw check reports true.
     */
    private final int maxWarmupFrames = 8;
    private boolean redrawPending = false;
    private int warmupFrameCount = 0;

    private static AppLogger logger = LogManager.getLogger(SelrorixRenderRenderer.class);
    
	public static void setAnimationInterval(double interval) {
	    logger.debug("setAnimationInterval:" + interval+",FPS:"+(1.0d/interval));
        // Converts seconds to nanoseconds: 0.05 gives 50,000,000 ns, logged as 20 FPS. The default
        // below is one sixtieth of a second, truncated to 16,666,666 ns.
        animationInterval = (long)(interval * 1000000000.0);
    }
	    
    private static long animationInterval = (long)(1.0 / 60f * 1000.0f * 1000.0f * 1000.0f);

    /**
     * Returns the delay in milliseconds before the next frame should be drawn.
     */
    @Override
    public long getNextFrameDelay() {
    	long elapsed = System.nanoTime() - lastFrameTime;
    	long waitTime = (elapsed < animationInterval)
                ? ((animationInterval - elapsed) / 1000000l)
                : 10;
        // With the default interval, 5 ms after the last frame the remaining 11,666,666 ns give 11
        // ms, cut to 10 ms if a redraw is pending; 10 ms after it, 6 ms is raised to 10 ms.
        // Because of the short-circuit, a redraw request is consumed only when the computed wait
        // is already 10 ms or more.
        if (waitTime < 10 || consumeRedrawRequest()) {
            waitTime = 10;
        }
        return waitTime;
    }
    
    @Override
    public boolean useNativeFrameControl() {
    	return Java2CFacade.getNativeVersion() >= 2;
    }
    
    @Override
	public void release() {
	}
	
	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/**
	 * Hook run on the GL thread once the EGL surface is current, before onSurfaceCreated or
	 * onOnlySurfaceCreated.
	 */
	@Override
	public void beforeSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * Hook run on the GL thread after each frame has been swapped to the surface.
	 */
	@Override
	public void onDrawFrameComplete() {
	}

	public void stopRender() {
		logger.debug("stopRender");
		nativeOnPause();
	}

	public void handleDestroy() {
		logger.debug("handleDestroy");
		nativeDelete();
	}

	/**
	 * Calls the named function of a scene script with the two numbers as its arguments.
	 */
	public boolean runScript(String sceneName, String function, int x, int y) {
		// Each coordinate is wrapped as an integer action, and true is returned whatever the
		// script does.
		Java2CFacade.luaCallback(sceneName, function, new IAction[] { ActionCreator.createIntegerAction(x), ActionCreator.createIntegerAction(y) });
		return true;
	}

	public void setScreenSize(int w,int h){
    	logger.info("setScreenWidthAndHeight"+w+":"+h);
    	screenWidth =w;
    	screenHeight =h;
    }
    
    @Override
    public void onOnlySurfaceCreated(final GL10 gl, final EGLConfig config) {
    	logger.debug("onOnlySurfaceCreated[begin]");
		// The third argument is false here and true in onSurfaceCreated; stamping lastFrameTime
		// right after init makes the first delay and throttle sleep measure from here.
		nativeInit(screenWidth, screenHeight,false, translucent);
		lastFrameTime = System.nanoTime();
		logger.debug("onOnlySurfaceCreated[end]");
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
    	logger.debug("onSurfaceCreated[begin]");
		nativeInit(screenWidth, screenHeight,true, translucent);
		lastFrameTime = System.nanoTime();
		logger.debug("onSurfaceCreated[end]");
    }
	
	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		logger.debug("onSurfaceChanged[begin][w={}][h={}]",width, height);
        nativeViewChange(width, height);
        // Makes the next redraw check report true, so the first wait after a resize that reaches
        // that check is cut to 10 ms.
        redrawPending = true;
		logger.debug("onSurfaceChanged[end]");
	}
	
	@Override
	public void onDrawFrame(final GL10 gl) {
		if (useNativeFrameControl()) {
			// Stamped before rendering, so getNextFrameDelay measures from the start of this
			// frame.
			lastFrameTime = System.nanoTime();
			renderFrame(gl);
		} else {
			renderThrottled(gl);
		}
	}

	/**
	 * Advances the warmup counter until the startup grace period is over.
	 */
	private void advanceWarmup() {
		if (warmupFrameCount <= maxWarmupFrames) {
			warmupFrameCount++;
		}
	}

	/**
	 * Captures a screenshot of the current frame if a capture was previously
	 * requested via {@link #requestScreenCapture(String, String, int, int)}.
	 *
	 * @param gl the GL interface for pixel reading
	 */
	private void captureScreenIfRequested(final GL10 gl) {
		if (screenCaptureRequested) {
			// A null or empty path drops the request without writing anything; the flag is cleared
			// either way, so one request yields at most one capture.
			if (capturePath != null && capturePath.length() > 0) {
				// Runs after nativeRender, so it reads the frame just drawn, at the size given to
				// setScreenSize.
				saveScreenshot(gl, 0, 0, screenWidth, screenHeight, capturePath, captureType);
			}
			screenCaptureRequested = false;
		}
	}

	/**
	 * Renders a single frame: advances warmup, clears the background, invokes
	 * the native renderer, fires the frame-end hook, and handles any pending
	 * screen capture.
	 *
	 * @param gl the GL interface for the current frame
	 */
	private void renderFrame(final GL10 gl) {
		advanceWarmup();
		// Clearing is skipped while clearAlpha is 0, its starting value, which leaves the buffer
		// entirely to the native renderer.
		if (clearAlpha != 0) {
			gl.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		}
		nativeRender();
		onFrameEnd();
		captureScreenIfRequested(gl);
	}

	/**
	 * Checks whether the rendering loop should force at least one more frame.
	 * This is useful after a surface change or during warmup to avoid entering
	 * a throttled-sleep cycle prematurely.
	 *
	 * @return {@code true} if a redraw should be triggered immediately
	 */
	private boolean consumeRedrawRequest() {
		// During warmup, a request is raised on every call; after it only onSurfaceChanged sets
		// one, and reading the flag clears it.
		if (warmupFrameCount <= maxWarmupFrames) {
			redrawPending = true;
		}
		boolean needRedraw = redrawPending;
		redrawPending = false;
		return needRedraw;
	}

	/**
	 * Hook called after each frame is rendered.
	 */
	private void onFrameEnd() {

	}

	/**
	 * Throttled rendering path for devices whose native version is below 2.
	 * Adds frame-rate limiting based on the configured {@code animationInterval}.
	 *
	 * @param gl the GL interface for the current frame
	 */
	private void renderThrottled(final GL10 gl) {
		// Intervals of one sixtieth of a second or shorter render without any sleep.
		if (animationInterval <= (1.0 / 60) * 1000.0f * 1000.0f * 1000.0f) {
			renderFrame(gl);
		} else {
			long elapsed = System.nanoTime() - lastFrameTime;
			if (elapsed < animationInterval) {
				// Example at 30 FPS (33,333,333 ns): 3,333,333 ns after the last frame gives a 30
				// ms sleep, or 10 ms if a redraw is pending; any longer sleep is cut to 250 ms.
				long threadDelay = ((animationInterval - elapsed) / 1000000L);
				if (consumeRedrawRequest()) {
					threadDelay = 10;
				}
				try {
					Thread.sleep(threadDelay <= 250 ? threadDelay : 250);
				} catch (Exception e) {
					logger.error(ErrorSource.beibei,"",e);
				}
			}
			lastFrameTime = System.nanoTime();
			renderFrame(gl);
		}
	}
	private static native void nativeInit(final int w, final int h,boolean backgroudtra,final boolean translucent);
    private static native void nativeViewChange(final int w, final int h);
    private static native void nativeRender();
    private static native boolean nativeScreenCapture(final byte[] pPath,final int[] pParams);
    private static native boolean nativeKeyDown(final int pKeyCode);
    private static native void nativeInsertText(final String pText);
    private static native String nativeGetContentText();
    private static native void nativeDeleteBackward();
    private static native void nativeTouchesBegin(final int id, final float x, final float y);
    private static native void nativeTouchesEnd(final int id, final float x, final float y);
    private static native void nativeTouchesMove(final int[] id, final float[] x, final float[] y);
    private static native void nativeTouchesCancel(final int[] id, final float[] x, final float[] y);
    private static native void nativeSetNextSceneSync();
    private static native boolean nativeOnDown(final float x, final float y);
    private static native boolean nativeOnFling(final float down_x, final float down_y, final float x, final float y,
			final float velocityX, final float velocityY);
	private static native void nativeOnLongPress(final float x, final float y);
	private static native boolean nativeOnScroll(final float down_x, final float down_y, final float x, final float y,
			final float distanceX, final float distanceY);
	private static native void nativeOnShowPress(final float x, final float y);
	private static native boolean nativeOnSingleTapUp(final float x, final float y);
	private static native void nativeOnPause();
	private static native void nativeOnResume();
	private static native void nativeSlideScreen(final float down_X,final float down_Y,final float X,final float Y,final int width,final int height);
	private static native void nativeHandleTouches();
	

    private static native void nativeDelete();
    
    public void onTouchesBegin(final int id, final float x, final float y) {
        nativeTouchesBegin(id, x, y);
    }

    public void onTouchesEnd(final int id, final float x, final float y) {
        nativeTouchesEnd(id, x, y);
    }

    public void onTouchesCancel(final int[] ids, final float[] xs, final float[] ys) {
        nativeTouchesCancel(ids, xs, ys);
    }

    public void onTouchesMove(final int[] ids, final float[] xs, final float[] ys) {
        nativeTouchesMove(ids, xs, ys);
    }
    
    public void handleTouches() {
    	logger.debug("nativeHandleTouches");
    	nativeHandleTouches();
    }
    
    public void onPause() {
        nativeOnPause();
    }

    public void onResume() {
    	
        logger.debug("handleOnResume");
        nativeOnResume();
        
    }

	public void setNextSceneSync() {

		try {
			nativeSetNextSceneSync();
		} catch (final Throwable e) {
			// Any Throwable, such as a link error when the native method is absent, is logged as a
			// warning and not rethrown.
			logger.warn("nativeSetNextSceneSync not exit");
		}
	}	
	@Override
	public boolean onDown(MotionEvent e) {
		logger.debug("onDown-native");
		return nativeOnDown(e.getX(), e.getY());
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
		logger.debug("onFling-native");
		// A null down or up event is reported as not handled.
		if(down!=null&&up!=null){
			return nativeOnFling(down.getX(), down.getY(), up.getX(), up.getY(), velocityX, velocityY);			
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		logger.debug("onLongPress-native");
		nativeOnLongPress(e.getX(), e.getY());
	}
	@Override
	public boolean onScroll(MotionEvent down, MotionEvent up, float distanceX, float distanceY) {
		logger.debug("onScroll-native");
		if(down!=null&&up!=null){
			return nativeOnScroll(down.getX(), down.getY(), up.getX(), up.getY(), distanceX, distanceY);			
		}
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		logger.debug("onShowPress-native");
		nativeOnShowPress(e.getX(), e.getY());
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		logger.debug("onSingleTapUp-native");
		return nativeOnSingleTapUp(e.getX(), e.getY());
	}
	
	public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
		logger.debug("setTranslucent[translucent={}] ", translucent);
    }
    
	public boolean requestScreenCapture(String filePath, String type, int width, int height) {
		logger.debug("screenCapture initial path:{} type:{} ", filePath, type);
    	// Only records state; the capture happens on the GL thread after the next rendered frame,
    	// and a second request before then replaces the path and type.
    	screenCaptureRequested = true;
    	capturePath = filePath;
    	captureType = type;
		return true;
	}
    /**
     * Writes a JPEG at quality 80 unless type is png in any case, which selects PNG, a lossless
     * format; any other type, including null, falls back to JPEG.
     */
    private void saveScreenshot(GL10 gl,int x, int y, int w, int h, String filename, String type) {
    	
    	Bitmap bmp = capturePixels(gl,x, y, w, h);
        File file = new File(filename);
        // A directory at the target path is removed first so a file can be created there;
        // File.delete only removes an empty directory.
        if( file.isDirectory()){
        	file.delete();
        }
    	// The result is not used; if the directories could not be made, the stream constructor
    	// throws an IOException, which is logged.
    	createDir(file.getParentFile());

        FileOutputStream out = null;
        try {
        	out = new FileOutputStream(file);
        	if("jpg".equalsIgnoreCase(type)){
	            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        	}else if("png".equalsIgnoreCase(type)){
	            bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
        	}else{
	            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        	}
        } catch (IOException e) {
            logger.error(ErrorSource.beibei,"",e);
        } finally {
        	if (out != null) {
        		try {
        			out.close();
        		} catch (IOException e) {
        			logger.error(ErrorSource.beibei,"",e);
        		}
        	}
        }
    	bmp.recycle();
    }
    private Bitmap capturePixels(GL10 gl,int x, int y, int w, int h) {
 
        logger.debug("savePixels[begin]{},{},{},{}",x,y,w,h);

        if (gl == null) {
            return null;
        }

        // Reads y + h full rows starting from row 0; with y = 0 from saveScreenshot this is
        // exactly w * h values, bottom row first as GL returns them.
        int b[] = new int[w * (y + h)];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
        logger.debug("savePixels glReadPixels=" + gl.glGetError());
        boolean isblack = false;
        // swap the red and blue channels and flip the image vertically
        for (int i = 0, k = 0; i < h; i++, k++) {
        	for (int j = 0; j < w; j++) {
	            int pix = b[i * w + j];
	            int pb = (pix >> 16) & 0xff;
	            int pr = (pix << 16) & 0xffff0000;
	            // Bits 16–23 move to bits 0–7 and bits 0–7 move to bits 16–23, while bits 8–15 are
	            // kept.
	            int pix1 = (pix & 0xff00ff00) | pr | pb;
	            // Row i goes to row h - 1 - i: with h = 3, row 0 becomes row 2, which puts the top
	            // of the image first.
	            bt[(h - k - 1) * w + j] = pix1;
	            if(pix1 != 0) {
	            	isblack = true;
	            }
        	}
        }
        logger.debug("savePixels isblack=" + isblack);

        // RGB_565 stores no alpha and only 5 or 6 bits per channel, so the saved image loses
        // transparency and some colour depth.
        Bitmap bmp = Bitmap.createBitmap(bt, w, h, Bitmap.Config.RGB_565);
        logger.debug("savePixels[end]");
        return bmp;

    }
    /**
     * Makes dirF and any missing ancestors by recursing into the parent first; an existing parent
     * that is not writable is made writable for all users. Returns false when dirF has no parent
     * or mkdir fails, and true when dirF already exists.
     */
    private static boolean createDir(File dirF) {
    	File parentDir = dirF.getParentFile();
    	if( parentDir == null ){
    		return false;
    	}
    	logger.info("createDir parentDir:{} exists:{} canWrite:{}",parentDir,parentDir.exists(),parentDir.canWrite());
    	if(parentDir.exists()){
    		try{
    			if(!parentDir.canWrite()){
    				parentDir.setWritable(true, false);
    			}
    		}catch (Exception e) {
                logger.error(ErrorSource.beibei,"",e);
			}
    	}else{
    		createDir(parentDir);
    	}
    	if( ! dirF.exists() ){
    		logger.info("createDir mkdir:{}",dirF);
    		return dirF.mkdir ();
    	}

    	return true;
    }
}
