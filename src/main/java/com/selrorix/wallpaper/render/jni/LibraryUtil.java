/*
 * Loads the render native libraries and then starts the native engine through Java2CFacade. The
 * public loadLibrary takes a lock and loads each name through the private overload. That overload
 * tries System.loadLibrary first, then finds the file path through findLibrary on several class
 * loaders. It then loads the file either with System.load or, when a separate shell loader is
 * detected, through Runtime's nativeLoad. Loaded names are remembered, and loadFinished turns true
 * only after the native init calls succeed.
 */
package com.selrorix.wallpaper.render.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selrorix.render.lib.SelrorixRenderHelper;

import dalvik.system.BaseDexClassLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.FeatureFlag;
import app.core.LockScreenManager;
import app.core.LogManager;

public class LibraryUtil {
    private static AppLogger log = LogManager.getLogger(LibraryUtil.class);
    /**
     * Maps a library name to a loaded flag. Only true is ever stored, and the map is only touched
     * from the public loadLibrary while it holds loadLock.
     */
    private static Map<String, Boolean> loadedLibraries = new HashMap<String, Boolean>();
    private static ReentrantLock loadLock = new ReentrantLock();
    /**
     * Set at the end of every public loadLibrary call to the inverse of nativeInitPending, so it
     * becomes true only once the native init has succeeded.
     */
    private static boolean loadFinished = false;
    /**
     * Stays true until all the native init calls complete, so a failed init is tried again on the
     * next public loadLibrary call.
     */
    private static boolean nativeInitPending = true;

    /**
     * Filled by isAndroidNougatShell and passed to nativeLoad as the library search path.
     */
    private static String ldLibraryPath;

    public static boolean isLoadFinish() {
        return loadFinished;
    }

    /**
     * Loads one library by its short name. A null name, or a name already marked loaded, returns
     * at once, so repeat calls cost only a map lookup.
     */
    private static void loadLibrary(String so_path) {
        if (so_path == null) {
            return;
        }
        Boolean loaded = loadedLibraries.get(so_path);
        if (loaded != null && loaded) {
            return;
        }
        log.debug("doLoadLibrary5 so_path={}", so_path);
        try {
            System.loadLibrary(so_path);
            // The name is marked only after a load succeeds, so a name that failed is tried again
            // on the next call.
            loadedLibraries.put(so_path, true);
        } catch (Throwable t) {
            log.error(ErrorSource.yanlei, t);
            try {
                log.debug("load so from system step 1");
                //通过 findLibrary方法获取so路径，加载so。
                Class<?> c = ClassLoader.class;
                // findLibrary is protected on ClassLoader, hence getDeclaredMethod and
                // setAccessible here. It maps a short name to a full file path or returns null.
                Method method = c.getDeclaredMethod("findLibrary", String.class);
                log.debug("load so from system step 2");
                method.setAccessible(true);
                // The lookup order is: the parent of this class's loader, then this class's own
                // loader, then the loader of a package context for LockScreenManager's package.
                // Each later step runs only while path is still null.
                ClassLoader classLoader = LibraryUtil.class.getClassLoader().getParent();
                log.debug("load so from system step 3 loader:{}", classLoader);
                String path = (String) method.invoke(classLoader, so_path);
                log.debug("load so from system step 4 path:{}", path);
                if (path == null) {
                    ClassLoader loader = LibraryUtil.class.getClassLoader();
                    log.debug("load so from system step 3 loader:{}", loader);
                    path = (String) method.invoke(loader, so_path);
                    log.debug("load so from system step 4 path:{}", path);
                }

                if (path == null) {
                    try {
                        // CONTEXT_INCLUDE_CODE gives a context whose class loader can see that
                        // package's code. If the package is missing, the error is logged and path
                        // stays null.
                        Context context = LogManager.getAppContext().createPackageContext(LockScreenManager.getContext().getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                        ClassLoader loader1 = context.getClassLoader();
                        log.debug("load so from system step 3 loader :{}", loader1);
                        path = (String) method.invoke(loader1, so_path);
                        log.debug("load so from system step 4 path :{}", path);
                    } catch (PackageManager.NameNotFoundException e) {
                        log.error(ErrorSource.yanlei, e);
                    }
                }
                // Only the System.load branch records the name as loaded. The nativeLoad branch
                // does not, so this fallback runs again on a later call.
                if (isAndroidNougatShell()) {
                    reflexLoadSo(path);
                } else {//如果不是android7.0的盒子，则继续使用原有方式加载so
                    System.load(path);
                    loadedLibraries.put(so_path, true);
                    log.debug("load so from system compatible one shell bug");
                }
            } catch (Throwable t2) {
                log.error(ErrorSource.nibaogang, t2);
            }
        }
    }

    /**
     * 使用反射调用Runtime 内部的nativeLoad方法，该方法用于直接加载so文件
     *
     * @param so_path 需要加载的so路径
     */
    private static void reflexLoadSo(String so_path) {
        log.info("reflex runtime doload method load so , so path is :{}", so_path);
        Runtime runtime = Runtime.getRuntime();
        try {
            // nativeLoad takes the file path, the class loader whose namespace the library joins,
            // and the search path. invoke gets null as its target, which works only because the
            // method is static.
            Method nativeLoad = runtime.getClass().getDeclaredMethod("nativeLoad", String.class, ClassLoader.class, String.class);
            nativeLoad.setAccessible(true);
            nativeLoad.invoke(null, so_path, LibraryUtil.class.getClassLoader(), ldLibraryPath);
        } catch (Exception e) {
            log.error(ErrorSource.tuganglei, e);
        }
    }

    /**
     * 判断当前运行时环境是否为android7.0以上，
     * 且shell的classLoader与当前模块的classLoader不同，并能获取到ldLibraryPath
     */
    private static boolean isAndroidNougatShell() {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
//                获取shell所在classLoader
                ClassLoader shellClassLoader = Class.forName("com.selrorix.plugin.module.ModuleCreateFactory").getClassLoader();
//                获取当前模块所在classLoader
                ClassLoader moduleClassLoader = LibraryUtil.class.getClassLoader();
                log.info("shellClassLoader is :{} , moduleClassLoader is :{} , ,system classloader is :{}", shellClassLoader, moduleClassLoader, ClassLoader.getSystemClassLoader());
                boolean notCompatible = shellClassLoader != moduleClassLoader;
                if (!notCompatible) {
                    return false;
                } else {
                    log.info("current selrorix shell compatible android 7.0");
                    // The cast needs the module loader's parent to be a BaseDexClassLoader.
                    // Otherwise the ClassCastException is caught below and the method returns
                    // false.
                    BaseDexClassLoader dexClassLoader = (BaseDexClassLoader) moduleClassLoader.getParent();
                    // getMethod finds only public methods, so getLdLibraryPath must be public on
                    // the runtime class. The result is kept in the static field for reflexLoadSo.
                    Method getLdLibraryPath = dexClassLoader.getClass().getMethod("getLdLibraryPath");
                    ldLibraryPath = (String) getLdLibraryPath.invoke(dexClassLoader);
                    if (ldLibraryPath != null) {
                        log.info("selrorix default native library path is :{}", ldLibraryPath);
                        return true;
                    } else {//不可获取ldLibraryPath的情况
                        return false;
                    }
                }
            } catch (Exception e) {
                log.error(ErrorSource.tuganglei, e);
            }
        }
        return false;
    }


    public static boolean loadLibrary() {
        try {
            loadLock.lock();
            log.debug("loadLibrary[begin]");
            String[] library;
            // With so_min enabled, the third library is left out, which gives two names instead of
            // three.
            if (FeatureFlag.so_min.getEnabled()){
                library = new String[] {"selrorix_openglutil", "selrorix_render"};
            }
            else {
                library = new String[] {"selrorix_openglutil", "selrorix_render", "selrorix_media"};
            }
            if (library != null) {
                for (String lib : library) {
                    log.debug("loadLibrary library={} start", lib);
                    loadLibrary(lib);
                    log.debug("loadLibrary library={} end", lib);
                }
            }

            if (nativeInitPending) {
                // Without the libraries the first native call throws UnsatisfiedLinkError; it is
                // logged and loading stays unfinished, so the engine's GL thread ends and the view
                // falls back to its image.
                try {
                    // Every call in this block must finish for nativeInitPending to clear. If any
                    // call throws, the rest are skipped and the whole block runs again on the next
                    // call.
                    log.debug("loadLibrary call native method");
                    Java2CFacade.initEngine(SelrorixRenderHelper.getContext());
                    Java2CFacade.setIsDebug(app.core.FeatureFlag.log.getEnabled());
                    Java2CFacade.enableShowStatus(app.core.FeatureFlag.render_show_status.getEnabled());
                    log.debug("loadLibrary so version : {}", Java2CFacade.getNativeVersion());
                    nativeInitPending = false;
                } catch (Throwable t) {
                    log.error(ErrorSource.yanlei, t);
                }
            }

            // Example: the libraries load but initEngine throws, so nativeInitPending stays true
            // and the method returns false. A later call whose init succeeds returns true.
            loadFinished = !nativeInitPending;
            log.debug("loadLibrary[end]");
        } finally {
            // Releasing the lock in finally keeps loadLock from staying held if anything throws
            // past the inner catches.
            loadLock.unlock();
        }
        return loadFinished;
    }
}
