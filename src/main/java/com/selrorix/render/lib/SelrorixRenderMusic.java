/*
 * Keeps one prepared MediaPlayer for the current path. preload builds it, play restarts it from
 * the beginning, and stop swaps in a freshly prepared one so play works again. The paused flag
 * tracks only pauses made here, and resume requires it. The volume is kept here so new players
 * start at it.
 */
package com.selrorix.render.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LogManager;

/**
 * Background music of the render engine: one MediaPlayer for the current file. Paths starting with
 * "/" are files, other paths are assets.
 */
public class SelrorixRenderMusic {
    private static AppLogger logger = LogManager.getLogger(SelrorixRenderMusic.class);
    private final Context context;
    private MediaPlayer backgroundPlayer;
    private String currentPath;
    private float volume = 0.5f;
    private boolean paused;

    public SelrorixRenderMusic(Context context) {
        this.context = context;
    }

    public void preloadBackgroundMusic(String path) {
        // The same path keeps the existing player and its position. A different path releases the
        // old player first, so only one exists at a time.
        if (currentPath == null || !currentPath.equals(path)) {
            releasePlayer();
            backgroundPlayer = createPlayer(path);
            currentPath = path;
        }
    }

    public void playBackgroundMusic(String path, boolean isLoop) {
        preloadBackgroundMusic(path);
        // If loading failed or no path was given, nothing plays.
        if (backgroundPlayer == null) {
            return;
        }
        try {
            backgroundPlayer.setLooping(isLoop);
            // Rewinds every time, so calling play while already playing restarts the track.
            backgroundPlayer.seekTo(0);
            backgroundPlayer.start();
            paused = false;
        } catch (Exception e) {
            logger.error(ErrorSource.beibei, e);
        }
    }

    public void resumeBackgroundMusic() {
        // Only resumes after a pause made here; after stop or end the flag is false and this does
        // nothing.
        if (backgroundPlayer != null && paused) {
            backgroundPlayer.start();
            paused = false;
        }
    }

    public void pauseBackgroundMusic() {
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();
            paused = true;
        }
    }

    public void stopBackgroundMusic() {
        if (backgroundPlayer != null) {
            // A stopped MediaPlayer has to be prepared again, so a new one is made.
            releasePlayer();
            backgroundPlayer = createPlayer(currentPath);
            paused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.seekTo(0);
            backgroundPlayer.start();
            paused = false;
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return backgroundPlayer != null && backgroundPlayer.isPlaying();
    }

    public float getBackgroundVolume() {
        return volume;
    }

    public void setBackgroundVolume(float volume) {
        // Clamped to the range 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0. Players made later
        // get this value in createPlayer.
        this.volume = Math.max(0.0f, Math.min(1.0f, volume));
        if (backgroundPlayer != null) {
            backgroundPlayer.setVolume(this.volume, this.volume);
        }
    }

    public void end() {
        releasePlayer();
        // With the path cleared, the next preload builds a player even for the same file.
        currentPath = null;
        paused = false;
    }

    private void releasePlayer() {
        if (backgroundPlayer != null) {
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    private MediaPlayer createPlayer(String path) {
        if (path == null) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            if (path.startsWith("/")) {
                player.setDataSource(path);
            } else {
                // Asset paths go through the asset's file descriptor with its offset and length,
                // because the asset sits inside the package file.
                AssetFileDescriptor descriptor = context.getAssets().openFd(path);
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            }
            // prepare is synchronous, so the calling thread waits until the file is ready.
            player.prepare();
            player.setVolume(volume, volume);
        } catch (Exception e) {
            logger.error(ErrorSource.beibei, e);
            // Any failure releases the half-built player and returns null, which the callers treat
            // as having no player.
            player.release();
            return null;
        }
        return player;
    }
}
