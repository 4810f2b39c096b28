/*
 * Keeps two maps keyed by path. One holds the loaded sound id, reused across plays. The other
 * holds every stream id playEffect has started, which lets the volume, unload and stop-all calls
 * reach those streams. A sound id of -1 means loading failed and is never cached, so the next call
 * tries again.
 */
package com.selrorix.render.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LogManager;

/**
 * Sound effects of the render engine on a SoundPool. Paths starting with "/" are files, other
 * paths are assets. playEffect returns the stream id that the per-effect calls take.
 */
public class SelrorixRenderSound {
    private static AppLogger logger = LogManager.getLogger(SelrorixRenderSound.class);
    /**
     * At most five streams sound at once; beyond that, SoundPool drops one by its own priority
     * rules.
     */
    private static final int MAX_STREAMS = 5;
    private final Context context;
    private SoundPool soundPool;
    private final Map<String, Integer> soundIds = new HashMap<String, Integer>();
    private final Map<String, List<Integer>> streamIds = new HashMap<String, List<Integer>>();
    private float volume = 0.5f;

    public SelrorixRenderSound(Context context) {
        this.context = context;
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    public int preloadEffect(String path) {
        Integer soundId = soundIds.get(path);
        if (soundId == null) {
            soundId = load(path);
            if (soundId != -1) {
                soundIds.put(path, soundId);
            }
        }
        return soundId;
    }

    public int playEffect(String path, boolean isLoop) {
        int soundId = preloadEffect(path);
        if (soundId == -1) {
            return -1;
        }
        // Uses priority 1 and normal speed (rate 1.0). A loop value of -1 repeats until stopped
        // and 0 plays once. The current effects volume is used for both channels.
        int streamId = soundPool.play(soundId, volume, volume, 1, isLoop ? -1 : 0, 1.0f);
        List<Integer> streams = streamIds.get(path);
        if (streams == null) {
            streams = new ArrayList<Integer>();
            streamIds.put(path, streams);
        }
        streams.add(streamId);
        return streamId;
    }

    public void resumeEffect(int streamId) {
        soundPool.resume(streamId);
    }

    public void pauseEffect(int streamId) {
        soundPool.pause(streamId);
    }

    public void stopEffect(int streamId) {
        soundPool.stop(streamId);
        for (List<Integer> streams : streamIds.values()) {
            // Integer.valueOf makes this remove(Object), which drops the id itself; a plain int
            // would remove by index instead. Every path's list is searched because the caller
            // passes only the stream id.
            streams.remove(Integer.valueOf(streamId));
        }
    }

    public float getEffectsVolume() {
        return volume;
    }

    public void setEffectsVolume(float volume) {
        // Clamped to the range 0 to 1 and applied to every recorded stream; later plays use it
        // too.
        this.volume = Math.max(0.0f, Math.min(1.0f, volume));
        for (List<Integer> streams : streamIds.values()) {
            for (Integer streamId : streams) {
                soundPool.setVolume(streamId, this.volume, this.volume);
            }
        }
    }

    public void unloadEffect(String path) {
        // Streams are stopped before their sample is unloaded.
        List<Integer> streams = streamIds.remove(path);
        if (streams != null) {
            for (Integer streamId : streams) {
                soundPool.stop(streamId);
            }
        }
        Integer soundId = soundIds.remove(path);
        if (soundId != null) {
            soundPool.unload(soundId);
        }
    }

    public void pauseAllEffects() {
        // autoPause and autoResume act on every stream in the pool, recorded or not.
        soundPool.autoPause();
    }

    public void resumeAllEffects() {
        soundPool.autoResume();
    }

    public void stopAllEffects() {
        for (List<Integer> streams : streamIds.values()) {
            for (Integer streamId : streams) {
                soundPool.stop(streamId);
            }
        }
        // Sound ids stay cached, so a later play does not reload the file.
        streamIds.clear();
    }

    public void end() {
        soundPool.release();
        soundIds.clear();
        streamIds.clear();
        // A new pool keeps the object usable after end. No earlier sound or stream id is valid in
        // it.
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    private int load(String path) {
        try {
            if (path.startsWith("/")) {
                return soundPool.load(path, 0);
            }
            // Asset paths load through the asset's file descriptor, with a priority argument of 0.
            return soundPool.load(context.getAssets().openFd(path), 0);
        } catch (Exception e) {
            logger.error(ErrorSource.beibei, e);
            return -1;
        }
    }
}
