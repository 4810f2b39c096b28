/*
 * Picks an EGL configuration for OpenGL ES 2 rendering with at least the requested red, green,
 * blue and alpha sizes. chooseConfig first asks EGL how many configurations match, then fetches
 * them all, logs them and scores each one. The score rewards channel sizes close to the request,
 * penalising smaller ones more than larger ones, and adds credit for a stencil buffer and for
 * multisampling. Only configurations with a depth buffer can be chosen, and the highest score
 * wins.
 */
package com.selrorix.render.engine;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LogManager;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
    private int red;
    private int green;
    private int blue;
    private int alpha;
    private static AppLogger logger = LogManager.getLogger(ConfigChooser.class);
    private int[] configSpec;

    public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        super();
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        // EGL treats these sizes as minimums; the list must end with EGL_NONE.
        configSpec = new int[] { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha,
                EGL10.EGL_RENDERABLE_TYPE, renderableType, EGL10.EGL_NONE };
    }

    /**
     * Reused by every attribute query as the output slot.
     */
    private int[] attribValue = new int[1];

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        // First, find out how many configurations are suitable
        egl.eglChooseConfig(display, configSpec, null, 0, num_config);
        int configCount = num_config[0];
        // No match is reported as an IllegalArgumentException rather than a null config.
        if (configCount <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig configs[] = new EGLConfig[configCount];
        egl.eglChooseConfig(display, configSpec, configs, configCount, num_config);
        logConfigs(egl, display, configs);
        return selectConfig(egl, display, configs);
    }

    /**
     * Scores closeness on a scale of range, with a further 0.05 off for more bits than wanted and
     * 0.10 off for fewer. For range 8 and perfect 8: origin 8 gives 1.0, 10 gives 0.70, and 5
     * gives 0.525. Differences larger than range give negative scores.
     */
    private float weight(float origin, float perfect, float range) {
        float result = (range - Math.abs(origin - perfect)) / range;
        if (origin > perfect) {
            result -= 0.05;
        } else if (origin < perfect) {
            result -= 0.10;
        }
        return result;
    }

    private EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig result = null;
        // Starting max at 0 means a config totalling 0 or less is never picked; the strict
        // comparison keeps the earliest of equal scores.
        float max = 0;
        int index = 0;
        int selected = 0;
        for (EGLConfig config : configs) {
            EGLConfig config1 = config;
            int stencil = getConfigAttrib(egl, display, config1, EGL10.EGL_STENCIL_SIZE, 0);
            int sampleBuffers = getConfigAttrib(egl, display, config1, EGL10.EGL_SAMPLE_BUFFERS, 0);
            int r1 = getConfigAttrib(egl, display, config1, EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl, display, config1, EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl, display, config1, EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl, display, config1, EGL10.EGL_ALPHA_SIZE, 0);
            int d = getConfigAttrib(egl, display, config1, EGL10.EGL_DEPTH_SIZE, 0);
            float weight = 0;
            weight += weight(r1, red, 8);
            weight += weight(g, green, 8);
            weight += weight(b, blue, 8);
            weight += weight(a, alpha, 8);

            // Any stencil size adds a flat 0.10.
            if (stencil > 0) {
                weight += 0.10;
            }

            // With range 1, one sample buffer scores 1.0 and none scores -0.10, so an exact
            // RGBA8888 config with stencil and multisampling totals 5.1.
            weight += weight(sampleBuffers, 1, 1);
            // Configs without a depth buffer are skipped whatever their score; if none has one,
            // null is returned after the error log.
            if (weight > max && d > 0) {
                selected = index;
                result = config1;
                max = weight;
            }

            index++;

        }

        if (result == null) {
            logger.error(ErrorSource.beibei, "EGLConfig not found");
        } else {
            logger.info("weight " + max + " index " + selected);
        }
        return result;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

        // A failed query yields the default, which every caller here passes as 0.
        if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) {
            return attribValue[0];
        }
        return defaultValue;
    }

    private void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        int length = configs.length;
        logger.warn(String.format("%d configurations", length));
        for (int i = 0; i < length; i++) {
            logger.warn(String.format("Configuration %d:\n", Integer.valueOf(i)));
            printConfig(egl, display, configs[i]);
        }
    }

    private void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
    }

}
