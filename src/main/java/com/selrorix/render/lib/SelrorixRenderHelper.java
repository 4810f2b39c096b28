/*
 * Static bridge between the native renderer and Android. init stores the context, host listener,
 * audio players, accelerometer and asset manager in static fields, and nearly every other method
 * dereferences one of them, so init must run first. Music and effect volumes pass through one gate
 * that forces output to zero when sound is disabled or the ring stream is silent, while the
 * requested levels stay cached for later. Work for the native side, such as dialog results, is
 * handed to the host through the listener's queueEvent, and key-value settings live in one private
 * preferences file.
 */
package com.selrorix.render.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenrovel.jni.C2JavaFacade;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import app.core.AppLogger;
import app.core.LogManager;

public class SelrorixRenderHelper {
    private static AppLogger logger = LogManager.getLogger(SelrorixRenderHelper.class);
    /**
     * Callbacks supplied by the host; queueEvent is how this class hands a Runnable to the host,
     * used by runOnGLThread and setEditTextDialogResult.
     */
    public static interface SelrorixRenderHelperListener {
        public void showDialog(final String title, final String message);
        public void showEditTextDialog(final String title, final String content, final int inputMode, final int inputFlag, final int returnType, final int maxLength);
        public void queueEvent(Runnable r);
    }
    
    /**
     * Created by init; the music and effect methods here dereference these without a null check,
     * so calling them before init throws.
     */
    private static SelrorixRenderMusic backgroundMusic = null;
    private static SelrorixRenderSound effectSound = null;
    
    /**
     * Remembers whether the app asked for sensor updates, so onPause and onResume stop and restart
     * the sensor only in that case.
     */
    private static boolean accelerometerEnabled = false;

    private static SelrorixRenderAccelerometer accelerometer;

    private static String packageName = null;
    private static String writablePath = null;
    private static Context context = null;
    private static AssetManager assetManager;
    private static SelrorixRenderHelperListener listener;
    
    /**
     * Master switch read by both volume setters; the two volumes hold the last requested levels
     * even while actual output is forced to zero, so enableSound(true) can restore them.
     */
    private static boolean soundEnabled = true;
    private static float backgroundMusicVolume = 0.f;
    private static float effectsVolume = 0.f;
    
    private static native void nativeSetApkPath(final String str) ;
	private static native void nativeSetZipPaths(String[] zipPaths);
    private static native void nativeSetEditTextDialogResult(final byte[] bytes);
    
    /**
     * Must run before any method that touches the players, sensor, listener or preferences. The
     * players are built before the cached volumes are read, because those reads dereference them.
     */
    public static void init(final Context pContext, SelrorixRenderHelperListener pListener) {
        logger.info("init pContext = {}", pContext);
        context = pContext;
        listener = pListener;
        packageName = pContext.getPackageName();
        writablePath = pContext.getFilesDir().getAbsolutePath();
        accelerometer = new SelrorixRenderAccelerometer(pContext);
        
        // init media player and sound pool
        backgroundMusic = new SelrorixRenderMusic(pContext);
        effectSound = new SelrorixRenderSound(pContext);
        
        assetManager = pContext.getAssets();
        SelrorixRenderBitmap.setContext(pContext);
        SelrorixRenderETCLoader.setContext(pContext);
        
        // Seeds the cached levels from the players' own starting volumes; the mute gate is not
        // applied here, so output is untouched until a setter runs.
        backgroundMusicVolume = SelrorixRenderHelper.getBackgroundMusicVolume();
        effectsVolume = SelrorixRenderHelper.getEffectsVolume();

    }
    
    public static Context getContext() {
        return context;
    }
    
    
    public static String getCocos2dxPackageName() {
        return packageName;
    }

    public static String getCocos2dxWritablePath() {
        return writablePath;
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
    
    public static AssetManager getAssetManager() {
        return assetManager;
    }
    
    public static void enableAccelerometer() {
    	accelerometerEnabled = true;
    	accelerometer.start();
    }

    /**
     * Starts sampling at the given rate; accelerometerEnabled is left as it was.
     */
    public static void setAccelerometerInterval(float interval) {
    	accelerometer.startWithRate(interval);
    }
    
    public static void disableAccelerometer() {
    	accelerometerEnabled = false;
    	accelerometer.stop();
    }
    
    public static void preloadBackgroundMusic(final String path) {
        backgroundMusic.preloadBackgroundMusic(path);
    }
    
    // Play background music
    public static void playBackgroundMusic(final String path, final boolean isLoop) {
    	// Reapplies the cached level through the gate before each play, so a ring volume change or
    	// enableSound call since the last set takes effect on this track.
    	setBackgroundMusicVolume(backgroundMusicVolume);
        backgroundMusic.playBackgroundMusic(path, isLoop);
    }
    
    public static void resumeBackgroundMusic() {
        backgroundMusic.resumeBackgroundMusic();
    }
    
    public static void pauseBackgroundMusic() {
        backgroundMusic.pauseBackgroundMusic();
    }
    
    public static void stopBackgroundMusic() {
        backgroundMusic.stopBackgroundMusic();
    }
    
    public static void rewindBackgroundMusic() {
        backgroundMusic.rewindBackgroundMusic();
    }
    
    public static boolean isBackgroundMusicPlaying() {
        return backgroundMusic.isBackgroundMusicPlaying();
    }
    
    public static float getBackgroundMusicVolume() {
    	return backgroundMusic.getBackgroundVolume();
    }
    
    public static void setBackgroundMusicVolume(float volume) {
    	// The ring stream is read fresh on every call, and a ring volume of 0 counts as muted.
    	// Example: volume 0.7 with ring volume 0 stores 0.7 in backgroundMusicVolume but sets the
    	// player to 0.0; a later call once the ringer is up applies 0.7.
    	boolean bPhoneNotMuted = ((AudioManager) SelrorixRenderHelper.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) != 0;
        logger.debug("[SelrorixRenderHelper] bPhoneNotMuted: " + bPhoneNotMuted);
        backgroundMusicVolume = volume;
        if(soundEnabled && bPhoneNotMuted) {
        	backgroundMusic.setBackgroundVolume(volume);
        	logger.debug("[SelrorixRenderHelper] cocos2d-x background volume set to " + volume);
        }
        else {
        	backgroundMusic.setBackgroundVolume(0.0f);
        	logger.debug("[SelrorixRenderHelper] cocos2d-x sound disabled.");
        }
    }
    
    public static void preloadEffect(final String path) {
        effectSound.preloadEffect(path);
    }
    
    public static int playEffect(final String path, final boolean isLoop) {
    	logger.debug("playEffect volume set to " + effectsVolume);
    	// Same reapplication as for music, so each new effect plays at the currently gated level.
    	setEffectsVolume(effectsVolume);
        return effectSound.playEffect(path, isLoop);
    }
    
    public static void resumeEffect(final int soundId) {
        effectSound.resumeEffect(soundId);
    }
    
    public static void pauseEffect(final int soundId) {
        effectSound.pauseEffect(soundId);
    }
    
    public static void stopEffect(final int soundId) {
        effectSound.stopEffect(soundId);
    }
    
    public static float getEffectsVolume() {
    	return effectSound.getEffectsVolume();
    }
    
    public static void setEffectsVolume(float volume) {
    	// Same gate as setBackgroundMusicVolume: the requested level is cached first, and the
    	// player gets it only when sound is enabled and the ring stream is not silent.
    	boolean bPhoneNotMuted = ((AudioManager) SelrorixRenderHelper.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) != 0;
        logger.debug("[SelrorixRenderHelper] bPhoneNotMuted: " + bPhoneNotMuted);
        effectsVolume = volume;
        if(soundEnabled && bPhoneNotMuted) {
        	effectSound.setEffectsVolume(volume);
        	logger.debug("[SelrorixRenderHelper] cocos2d-x effect volume set to " + volume);
        }
        else {
        	effectSound.setEffectsVolume(0.0f);
        	logger.debug("[SelrorixRenderHelper] cocos2d-x sound disabled.");
        }
    }
    
    public static void unloadEffect(final String path) {
        effectSound.unloadEffect(path);
    }
    
    public static void pauseAllEffects() {
        effectSound.pauseAllEffects();
    }
    
    public static void resumeAllEffects() {
        effectSound.resumeAllEffects();
    }
    
    public static void stopAllEffects() {
        effectSound.stopAllEffects();
    }
    
    public static void terminateProcess() {

    }
    
    /**
     * Both dialog forwards need a listener, which init sets and end clears to null.
     */
    private static void showDialog(final String pTitle, final String pMessage) {
        listener.showDialog(pTitle, pMessage);
    }
    
    private static void showEditTextDialog(final String pTitle, final String pContent, 
                                           final int pInputMode, final int pInputFlag,
                                           final int pReturnType, final int pMaxLength) {
        listener.showEditTextDialog(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
    }
    
    /**
     * Encodes on the calling thread and queues only the native call, so native code receives the
     * text as UTF-8 bytes on the listener's thread; if encoding throws, nothing is queued.
     */
    public static void setEditTextDialogResult(final String pResult) {
    	try{
    		final byte[] bytesUTF8 = pResult.getBytes("UTF8");
	    	listener.queueEvent(new Runnable(){
				public void run() {
					SelrorixRenderHelper.nativeSetEditTextDialogResult(bytesUTF8);
				}
	    	});
    	} catch (UnsupportedEncodingException e) {
    	}
    }
    
    /**
     * Returns the density in dots per inch, or -1 when there is no context, window manager or
     * display. Example: density 2.0 gives 320.
     */
    public static int getDPI()
    {
        if (context != null)
        {
	        DisplayMetrics metrics = new DisplayMetrics();
	        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        if (wm != null)
	        {
		        Display d = wm.getDefaultDisplay();
		        if (d != null)
		        {
		        	 d.getMetrics(metrics);
				    // The cast truncates the fraction, so a density of 1.33 gives 212.8, returned
				    // as 212.
				    return (int)(metrics.density * 160.0f);
		        }
	        }
        }
        return -1;
    }
    
    public static boolean getBoolForKey(String key, boolean defaultValue)
    {
        // All preference getters and setters share this private file (mode 0).
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        return settings.getBoolean(key, defaultValue);
    }
    
    public static int getIntegerForKey(String key, int defaultValue)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        return settings.getInt(key, defaultValue);
    }
    
    public static float getFloatForKey(String key, float defaultValue)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        return settings.getFloat(key, defaultValue);
    }
    
    public static double getDoubleForKey(String key, double defaultValue)
    {
        // SharedPreferences doesn't support saving double value
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        // Doubles come back at float precision: after setDoubleForKey(k, 0.1) this returns
        // 0.10000000149011612, and the default is narrowed the same way.
        return settings.getFloat(key, (float)defaultValue);
    }
    
    public static String getStringForKey(String key, String defaultValue)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        return settings.getString(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes to storage on the calling thread before returning; each setter opens the
        // same file and commits a single key.
        editor.commit();
    }
    
    public static void setIntegerForKey(String key, int value)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void setFloatForKey(String key, float value)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    
    public static void setDoubleForKey(String key, double value)
    {
        // SharedPreferences doesn't support recording double value
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        // The cast narrows the value, so digits past float precision are lost and a value beyond
        // float range becomes infinity.
        editor.putFloat(key, (float)value);
        editor.commit();
    }
    
    public static void setStringForKey(String key, String value)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Drops r without running it when no listener is set, that is, before init or after end.
     */
    public static void runOnGLThread(final Runnable r) {
		if (listener!=null) {
			listener.queueEvent(r);
		}
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // End function for cocos2d-x basic utility.
    ///////////////////////////////////////////////////////////////////////////
    
    public static void onResume() {
    	// Restarts the sensor only if the app last enabled it, matching the check in onPause.
    	if(accelerometerEnabled) {
        	accelerometer.start();
        }
    	// Sends an action map with event battery_change and action resume to the facade's
    	// battery_change service; onPause sends the same map with action pause.
    	IActionMap batteryInit = ActionCreator.createActionMap();
    	batteryInit.setAction("resume");
    	batteryInit.setEvent("battery_change");
		C2JavaFacade.getInstance().calljavaService("battery_change", batteryInit);
    }
    public static void onPause() {
    	if(accelerometerEnabled) {
        	accelerometer.stop();
        }
    	IActionMap batteryInit = ActionCreator.createActionMap();
    	batteryInit.setAction("pause");
    	batteryInit.setEvent("battery_change");
		C2JavaFacade.getInstance().calljavaService("battery_change", batteryInit);
    	
    }
    
    public static void end() {
    	// Clearing the listener first makes runOnGLThread drop any later work; the players are
    	// ended but the fields still reference them.
    	listener = null;
        
        // destory sound and music.
        backgroundMusic.end();
        effectSound.end();
        
        
    }
    
    /**
     * Re-runs both setters with the cached levels so the switch takes effect at once:
     * enableSound(false) drives both players to 0 while keeping, say, 0.7 cached, and
     * enableSound(true) restores 0.7 when the ringer is not silent.
     */
    public static void enableSound(boolean enabled) {
    	soundEnabled = enabled;
    	SelrorixRenderHelper.setBackgroundMusicVolume(backgroundMusicVolume);
    	SelrorixRenderHelper.setEffectsVolume(effectsVolume);
    }
    
}
