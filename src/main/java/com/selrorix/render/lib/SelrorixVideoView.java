package com.selrorix.render.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import app.core.AppLogger;
import app.core.LogManager;

import java.io.IOException;
import java.util.Map;

/**
 * Event ids sent to OnVideoEventListener: 0 for start or resume, 1 for pause, 2 for stop, and 3
 * for completion or dismissal of the error dialog.
 */
public class SelrorixVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private AppLogger logger = LogManager.getLogger(SelrorixVideoView.class);

    /** Callback to be invoked on video events. */
    public interface OnVideoEventListener {
        /** Event callback. */
        public abstract void onVideoEvent(int id, int event);
    }

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Video URI. */
    private Uri videoUri;
    /** Listen for the player being prepared. */
    private MediaPlayer.OnPreparedListener preparedListener;
    /** Listen for video events. */
    private OnVideoEventListener eventListener;
    /** Listen for audio video errors. */
    private MediaPlayer.OnErrorListener userErrorListener;

    // currentState is the view's current state.
    // targetState is the state that a method caller intends to reach.
    // For instance, regardless of the current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    /** Current state. */
    private int currentState = STATE_IDLE;
    /** Target state. */
    private int targetState = STATE_IDLE;

    private SurfaceHolder surfaceHolder = null;
    /** Media player. */
    private MediaPlayer mediaPlayer = null;

    /** Video width. */
    private int videoWidth = 0;
    /** Video height. */
    private int videoHeight = 0;

    /** resume index. */
    private int seekWhenPrepared;
    /** Buffer percentage of video. */
    private int bufferPercentage;
    /** Duration of video. */
    private int duration;

    protected Context context = null;

    protected int rectLeft = 0;
    protected int rectTop = 0;
    protected int rectWidth = 0;
    protected int rectHeight = 0;

    protected int layoutX = 0;
    protected int layoutY = 0;
    protected int layoutWidth = 0;
    protected int layoutHeight = 0;

    protected boolean fullScreen = false;
    protected int fullScreenWidth = 0;
    protected int fullScreenHeight = 0;

    private int instanceId = 0;
    private boolean resumeAfterHidden = false;

    private boolean useAssets = false;
    private String assetFileName = null;

    /** Display the video according to ratio, if the ratio does not match the phone, maybe the black screen. */
    private boolean keepRatio = false;

    protected MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // Zero means the size is not known yet, so the holder keeps its current size.
            // layoutVideo later replaces this with the laid-out size.
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
            }
        }
    };

    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;

            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // seekTo now finds the player in a playback state, so it seeks and clears
            // seekWhenPrepared. A position saved while hidden, or set before preparing, is applied
            // here.
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                updateLayout();
            }

            // Playback begins here only if start() was requested while preparing or before the
            // surface existed. The prepared listener and any pending seek run first.
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            // Both states become completed. start() or restart() can play again, since the player
            // is still in a playback state.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;

            if (eventListener != null) {
                eventListener.onVideoEvent(instanceId, 3);
            }
        }
    };

    /**
     * Always returns true, so MediaPlayer does not go on to call the completion listener after an
     * error. A user listener that returns true suppresses the dialog. Otherwise the dialog is
     * shown only while the view is attached to a window.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            logger.debug("Error: " + framework_err + "," + impl_err);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            /* If an error handler has been supplied, use it and finish. */
            if (userErrorListener != null) {
                if (userErrorListener.onError(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }

            /*
             * Otherwise, pop up an error dialog so the user knows that
             * something bad has happened. Only try and pop up the dialog
             * if we're attached to a window.
             */
            if (getWindowToken() != null) {
                Resources r = context.getResources();
                int messageId;

                if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    String packageName = "android";
                    messageId = r.getIdentifier("VideoView_error_text_invalid_progressive_playback",
                            "string", packageName);
                } else {
                    String packageName = "android";
                    messageId = r.getIdentifier("VideoView_error_text_unknown", "string", packageName);
                }

                String packageName = "android";
                String errorTitleString = "VideoView_error_title";
                String okButtonString = "VideoView_error_button";

                int errorTitle = r.getIdentifier(errorTitleString, "string", packageName);
                int errorButton = r.getIdentifier(okButtonString, "string", packageName);
                new AlertDialog.Builder(context)
                        .setTitle(r.getString(errorTitle))
                        .setMessage(messageId)
                        .setPositiveButton(r.getString(errorButton),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /*
                                         * Inform the event listener that the video is over.
                                         */
                                        if (eventListener != null) {
                                            eventListener.onVideoEvent(instanceId, 3);
                                        }
                                    }
                                })
                        .setCancelable(false)
                        .show();
            }

            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Playback starts here only when start() is wanted and the new surface size matches
            // the video size. start() still only records the target if the player is not prepared
            // yet.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            openVideo();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // after we return from this we can't use the surface any more
            surfaceHolder = null;
            resetPlayer(false);
        }
    };

    /**
     * Constructor.
     * @param context context of application
     * @param instanceId the id of video instance.
     */
    public SelrorixVideoView(Context context, int instanceId) {
        super(context);
        this.instanceId = instanceId;
        this.context = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. The computed layout size wins once the video size is known;
        // before that, the requested rectangle is used.
        if (videoWidth != 0 && videoHeight != 0) {
            setMeasuredDimension(layoutWidth, layoutHeight);
        } else {
            setMeasuredDimension(rectWidth, rectHeight);
        }
    }

    /**
     * Set the render rectangle of the video.
     * @param videoRectLeft render left
     * @param videoRectTop render top
     * @param videoRectWidth render width
     * @param videoRectHeight render height
     */
    public void setVideoRect(int videoRectLeft, int videoRectTop, int videoRectWidth,
            int videoRectHeight) {
        this.rectLeft = videoRectLeft;
        this.rectTop = videoRectTop;
        this.rectWidth = videoRectWidth;
        this.rectHeight = videoRectHeight;
        layoutVideo(rectLeft, rectTop, rectWidth, rectHeight);
    }

    /**
     * Set full screen or restore.
     * @param enabled enable or disable
     * @param fullScreenWidth width of full screen
     * @param fullScreenHeight height of full screen
     */
    public void setFullScreenEnabled(boolean enabled, int fullScreenWidth, int fullScreenHeight) {
        // Acts only on a real change. A zero width or height keeps the previous full-screen size.
        if (this.fullScreen != enabled) {
            this.fullScreen = enabled;
            if (fullScreenWidth != 0 && fullScreenHeight != 0) {
                this.fullScreenWidth = fullScreenWidth;
                this.fullScreenHeight = fullScreenHeight;
            }
            updateLayout();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only INVISIBLE records the playing state and position. Any other value, VISIBLE or GONE,
        // restarts playback if it was recorded. If the surface was rebuilt meanwhile, the reopened
        // player seeks to the saved position.
        if (visibility == INVISIBLE) {
            resumeAfterHidden = isPlaying();
            if (resumeAfterHidden) {
                seekWhenPrepared = getCurrentPosition();
            }
        } else {
            if (resumeAfterHidden) {
                start();
                resumeAfterHidden = false;
            }
        }
        super.setVisibility(visibility);
    }

    private void init() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        // Required on old platform versions for video surfaces, and ignored on newer ones.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Toggles on finger lift. Every touch event is consumed.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (isPlaying()) {
                pause();
            } else if (currentState == STATE_PAUSED) {
                resume();
            }
        }
        return true;
    }

    /**
     * Set asset file name of video.
     * @param fileName asset file name
     */
    public void setVideoFileName(String fileName) {
        // fileName must not be null. Example: "assets/intro.mp4" becomes asset "intro.mp4", while
        // "/sdcard/a.mp4" is read as a file path. A leading slash after stripping the prefix also
        // means a file.
        if (fileName.startsWith("assets/")) {
            fileName = fileName.substring("assets/".length());
        }
        if (fileName.startsWith("/")) {
            // absolute path, not an asset
            this.useAssets = false;
            setVideoUri(Uri.parse(fileName), null);
        } else {
            this.assetFileName = fileName;
            this.useAssets = true;
            setVideoUri(Uri.parse(fileName), null);
        }
    }

    /**
     * Set url of video.
     * @param url url of video
     */
    public void setVideoURL(String url) {
        this.useAssets = false;
        setVideoUri(Uri.parse(url), null);
    }

    private void setVideoUri(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        seekWhenPrepared = 0;

        videoWidth = 0;
        videoHeight = 0;

        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Stop playback and release media player.
     */
    public void stopPlayback() {
        // Unlike resetPlayer, this also clears targetState, so no pending start survives.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    private void openVideo() {
        // Without a surface, nothing is opened yet. surfaceCreated calls openVideo again, so a
        // source set early is opened once the surface exists.
        if (surfaceHolder == null) {
            return;
        }
        if (useAssets) {
            if (assetFileName == null) {
                return;
            }
        } else {
            if (videoUri == null) {
                return;
            }
        }

        // Asks the stock music player to pause before every open, so two audio sources do not play
        // at once.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        // keep the target state, start() may have been called before this
        resetPlayer(false);

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);

            // -1 marks the duration as unknown until getDuration reads it in a playback state.
            duration = -1;
            bufferPercentage = 0;
            if (useAssets) {
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(assetFileName);
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, videoUri);
            }
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException ex) {
            logger.debug("Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            logger.debug("Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
    }

    /**
     * Set keep format ratio or not.
     * @param enabled keep format ratio or not
     */
    public void setKeepRatio(boolean enabled) {
        this.keepRatio = enabled;
        updateLayout();
    }

    /**
     * Update layout of video view.
     */
    public void updateLayout() {
        if (fullScreen) {
            layoutVideo(0, 0, fullScreenWidth, fullScreenHeight);
        } else {
            layoutVideo(rectLeft, rectTop, rectWidth, rectHeight);
        }
    }

    /**
     * Layout video with a ratio.
     * @param videoRectLeft render left
     * @param videoRectTop render top
     * @param videoRectWidth render width
     * @param videoRectHeight render height
     */
    public void layoutVideo(int videoRectLeft, int videoRectTop, int videoRectWidth,
            int videoRectHeight) {
        if (videoWidth != 0 && videoHeight != 0) {
            if (videoRectWidth != 0 && videoRectHeight != 0) {
                if (this.keepRatio) {
                    // keep aspect ratio and center the video
                    if (videoWidth * videoRectHeight > videoHeight * videoRectWidth) {
                        layoutWidth = videoRectWidth;
                        layoutHeight = videoHeight * videoRectWidth / videoWidth;
                    } else {
                        layoutWidth = videoWidth * videoRectHeight / videoHeight;
                        layoutHeight = videoRectHeight;
                    }
                    layoutX = videoRectLeft + (videoRectWidth - layoutWidth) / 2;
                    layoutY = videoRectTop + (videoRectHeight - layoutHeight) / 2;
                } else {
                    // stretch to fill the rectangle
                    layoutX = videoRectLeft;
                    layoutY = videoRectTop;
                    layoutWidth = videoRectWidth;
                    layoutHeight = videoRectHeight;
                }
            } else {
                layoutX = videoRectLeft;
                layoutY = videoRectTop;
                layoutWidth = videoWidth;
                layoutHeight = videoHeight;
            }
        } else {
            layoutX = videoRectLeft;
            layoutY = videoRectTop;
            layoutWidth = videoRectWidth;
            layoutHeight = videoRectHeight;
        }

        // Update video size
        getHolder().setFixedSize(layoutWidth, layoutHeight);

        // Update layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = layoutX;
        params.topMargin = layoutY;
        setLayoutParams(params);
    }

    /**
     * Register a callback to be invoked when the media file is loaded and ready to go.
     * @param listener the callback that will be run
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Register a callback to be invoked on video events, including the end of playback.
     * @param listener the callback that will be run
     */
    public void setOnCompletionListener(OnVideoEventListener listener) {
        eventListener = listener;
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or setup. If no listener
     * is specified, or if the listener returned false, VideoView will inform the user of any errors.
     * @param listener the callback that will be run
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        userErrorListener = listener;
    }

    /**
     * Releases the player and returns to IDLE. targetState is cleared only when asked; every
     * caller here passes false.
     */
    private void resetPlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Start playback or resume with the last position.
     */
    public void start() {
        // Outside a playback state only the target is recorded, and onPrepared or surfaceChanged
        // starts later. After completion, MediaPlayer plays again from the beginning.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (eventListener != null) {
                eventListener.onVideoEvent(instanceId, 0);
            }
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Pause playback.
     */
    public void pause() {
        // Pauses only a running player. The target becomes PAUSED regardless, so a pending start
        // is cancelled.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
                if (eventListener != null) {
                    eventListener.onVideoEvent(instanceId, 1);
                }
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Stop playback.
     */
    public void stop() {
        // Acts only while actually playing. The player is released, so a new source or surface is
        // needed before playing again.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
                if (eventListener != null) {
                    eventListener.onVideoEvent(instanceId, 2);
                }
            }
        }
    }

    /**
     * Resume playback.
     */
    public void resume() {
        // Only leaves PAUSED. Other states are ignored.
        if (isInPlaybackState()) {
            if (currentState == STATE_PAUSED) {
                mediaPlayer.start();
                currentState = STATE_PLAYING;
                if (eventListener != null) {
                    eventListener.onVideoEvent(instanceId, 0);
                }
            }
        }
    }

    /**
     * Restart playback.
     */
    public void restart() {
        // Rewinds and plays from a playback state without sending any event.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            targetState = STATE_PLAYING;
        }
    }

    /**
     * Get the duration of video.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            // A positive duration is cached. Outside a playback state this returns -1 and clears
            // the cache.
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    /**
     * Get current position of video playback.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Seek position of video playback.
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec) {
        // Outside a playback state the position is kept for onPrepared or surfaceChanged.
        // Otherwise it seeks now and drops any pending position.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Indicate playback is playing or not.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Get current buffer percentage of video.
     * @return buffer percentage
     */
    public int getBufferPercentage() {
        // Reports 0 when there is no player; otherwise the last value from the buffering listener.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * Indicate video is playable on the current state.
     * @return Playable or not
     */
    public boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states.
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }
}
