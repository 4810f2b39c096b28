/*
 * Bridges a native audio engine to one Android AudioTrack held in static state. Native code calls
 * audioInit to create a streaming track, then pushes PCM samples through audioWriteShortBuffer or
 * audioWriteByteBuffer, and ends with audioStop or audioQuit. audioPlay starts playback once per
 * start and requests audio focus; the focus listener mutes on loss and restores on gain. The gain
 * lives in mVolume and is applied by setVolume, which also mutes while the ringer stream volume is
 * zero. The GL context methods do nothing, and createGLContext returns true.
 */
package com.selrorix.libsdl;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.selrorix.render.lib.SelrorixRenderHelper;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LogManager;

public class SDLRender {

    private static AppLogger log = LogManager.getLogger(SDLRender.class);
    /**
     * Track gain, 100 by default; enableSound sets it to 100 or 0 and setStereoVolume to any
     * value, and it reaches the track only when setVolume(false) runs.
     */
    private static float mVolume = 100;
    private static final int SDL_VOLUME = 100;
    private static AudioTrack mAudioTrack;
    /**
     * mInited guards nativeInit; mPlaying guards play() and the focus request, and audioStop
     * clears it.
     */
    private static boolean mInited;
    private static boolean mPlaying;
    private static AudioManager mAudioManager;
    private static boolean mHaveAudioFocus;
    /**
     * Every kind of focus loss mutes the track with zero stereo volume instead of pausing it; full
     * focus gain reapplies mVolume through setVolume(false), which still mutes if the ringer
     * volume is zero.
     */
    private static AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mAudioTrack == null) return;
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                setVolume(true);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                setVolume(true);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                setVolume(true);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                setVolume(false);
            }
        }
    };

    /**
     * Implemented in the native library; of these, only nativeInit is called from this class.
     */
    public native static void nativeInit();
    public native static void nativeQuit();
    public native static void nativePause();
    public native static void nativeResume();
    public native static void nativeEnd();

    /**
     * The flag is static, so nativeInit runs once per process until audioQuit resets mInited.
     */
    public void lazyInit(){
        if(mInited == false){
            log.debug("onCreate nativeInit");
            nativeInit();
            mInited = true;
        }
    }

    /**
     * Returns 0 on success and -1 if the track fails to initialise. If a track already exists its
     * settings are kept and the arguments only affect the logged buffer size; the second log line
     * reports the track's real format.
     */
    public static int audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
    	log.info("audioInit audioInit");
        int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // Bytes per frame: 16-bit stereo gives 2 * 2 = 4, 8-bit mono gives 1.
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);
        
        log.info("SDL audio: wanted " + (isStereo ? "stereo" : "mono") + " " + (is16Bit ? "16-bit" : "8-bit") + " " + ((float)sampleRate / 1000f) + "kHz, " + desiredFrames + " frames buffer");
        
        // Let the caller pick a larger buffer, but never less than the device minimum
        desiredFrames = Math.max(desiredFrames, (AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) + frameSize - 1) / frameSize);

        if(mAudioTrack == null){
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    channelConfig, audioFormat, desiredFrames * frameSize, AudioTrack.MODE_STREAM);

            // A track that failed construction is dropped, so a later audioInit call can try
            // again.
            if(mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED){
                log.info("Failed during initialization of Audio Track");
                mAudioTrack = null;
                return -1;
            }
            
            // Playback starts right after creation, which also requests audio focus.
            audioPlay();
        }
        log.info("SDL audio: got " + ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono") + " " + ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit" : "8-bit") + " " + ((float)mAudioTrack.getSampleRate() / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        return 0;

    }

    public static void audioWriteShortBuffer(short[] buffer) {
    	// Calling audioPlay on each write restarts a track that audioStop halted. Requires a track
    	// created by audioInit, since mAudioTrack is used without a null check.
    	audioPlay();
        // Loops until every sample is written: a positive result advances the offset, zero means
        // the track is full so it waits 10 ms and retries, and a negative error code gives up on
        // the rest. For example, 1024 shorts accepted as 600 and then 424 take two passes.
        for (int i = 0; i < buffer.length; ) {
            int result = mAudioTrack.write(buffer, i, buffer.length - i);
            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(10);
                } catch(InterruptedException e) {
                	log.error(ErrorSource.beibei,"",e);
                }
            } else {
                log.info("SDL audio: error return from write(short)");
                return;
            }
        }
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
    	audioPlay();
        // Same loop for 8-bit data; an interrupted wait is ignored and writing carries on.
        for (int i = 0; i < buffer.length; ) {
            int result = mAudioTrack.write(buffer, i, buffer.length - i);
            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(10);
                } catch(InterruptedException e) {
                    // interrupted; keep writing
                }
            } else {
                log.info("SDL audio: error return from write(byte)");
                return;
            }
        }
    }

    /**
     * Only the first call after creation or a stop does anything; with no track yet, mPlaying
     * stays false, so a later call tries again.
     */
    private static void audioPlay(){
        if(mPlaying == false){
        	log.info("audioPlay");
        	if(mAudioTrack != null){
                mAudioTrack.play();
                mPlaying = true;
                requestAudioFocus();
           }
        }
    }
    
    /**
     * Returns true only when unmuting applied mVolume, which requestAudioFocus uses to decide
     * whether to take focus; muting returns false. AudioTrack clamps gains above its maximum, so
     * the default 100 plays at full gain.
     */
    private static boolean setVolume(boolean isSilence){
    	boolean bRet = false;
    	if (mAudioTrack != null){
    		log.debug("setVolume "+isSilence);
    		if (isSilence){
    			mAudioTrack.setStereoVolume(0, 0);
    		}else{
    		    AudioManager am = (AudioManager) SelrorixRenderHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
    		    
    		    // A ringer stream volume of zero keeps the track muted and leaves bRet false.
    		    if (am.getStreamVolume(AudioManager.STREAM_RING) == 0){
    		    	mAudioTrack.setStereoVolume(0, 0);
    		    }else{
    		    	mAudioTrack.setStereoVolume(mVolume, mVolume);
    		    	bRet = true;
    		    }
    		}
    	}
    	
    	return bRet;
    }
    
    public static void audioStop(){
        log.info("audioStop");
        if(mAudioTrack!=null){
            // mPlaying is cleared so the next write or audioPlay restarts the track; flush drops
            // queued data before stop.
            mPlaying = false;
            mAudioTrack.flush();
            mAudioTrack.stop();
            releaseAudioFocus();
        }
    }

    /**
     * Clearing the track and mInited lets audioInit build a new track and lazyInit call nativeInit
     * again.
     */
    public static void audioQuit() {
        log.info("audioQuit");
        audioStop();
        mAudioTrack = null;
        mInited = false;
    }

    // Sound
    private static void requestAudioFocus(){
    	// Also applies the current gain at playback start; focus is only requested when that left
    	// the track audible.
    	boolean haveSound = setVolume(false);
    	log.info("request audio focus[haveSound={}]",haveSound);
    	if (haveSound){
	    	if (mAudioManager == null){
	    		mAudioManager = (AudioManager) SelrorixRenderHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
	    	}
            // Transient focus on the music stream; mHaveAudioFocus records that a request was
            // made, so releaseAudioFocus knows to abandon it.
            mAudioManager.requestAudioFocus(mFocusListener, 
                                                                                              // Use the music stream.
                                                                                              AudioManager.STREAM_MUSIC,
                                                                                              // Request transient focus.
                                                                                              AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mHaveAudioFocus = true;
    	}
    }
    
    private static void releaseAudioFocus(){
    	log.info("release audio focus");
    	// The flag also guards mAudioManager, which is only set once a request has been made.
    	if (mHaveAudioFocus == true){
    		mAudioManager.abandonAudioFocus(mFocusListener);
    		mHaveAudioFocus = false;
    	}
    }
    
    /**
     * The change applies at once through setVolume(false), which still mutes while the ringer
     * volume is zero.
     */
    public void enableSound(boolean enable){
        if(enable){
            mVolume = SDL_VOLUME;
        }else{
            mVolume = 0;
        }
        
        log.debug("onSoundEnableChanged-"+mVolume);
        setVolume(false);
    }
    
    /**
     * The value is stored as the gain as given and takes effect at once only when a track exists.
     */
    public void setStereoVolume(double value){
        mVolume = (float)value;
        log.debug("onSoundEnableChanged-"+mVolume);
        setVolume(false);
    }
    
    public static void flipBuffers(){
        
    }
    
    public static boolean createGLContext(int majorVersion, int minorVersion, int[] attribs){
        return true;
    }
    
    public static void deleteGLContext(){
        
    }
}
