/*
 * Runs the lock-screen render engine as one process-wide instance built by create(), which picks
 * the engine from feature flags and registers handlers keyed by event type. Engine calls come in
 * through dispatch(), which notifies the receivers for that type and then returns the single
 * handler's result. Resources load through doLoadRes: the ResourceLoader loads the files, and a
 * map of path, type, process state and flag switches goes to the engine. resState, set by
 * switchResState, shapes that map and the get_status reply. Unlock requests run the registered
 * unlock runnables and then decide whether JumpHandler handles the jump. create() must run before
 * getInstance() and getContext(), which throw otherwise.
 */
package app.core;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.selrorix.dynamic.view.SelrorixTextureView;
import com.selrorix.dynamic.view.WrapperEngineView;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.render.engine.Cocos2DEngine;
import com.selrorix.render.engine.GLSurfaceWrapper;
import com.selrorix.render.engine.MinimalEngine;
import com.selrorix.render.engine.ext.IRenderEngine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The manager is also its own ActionHandler for lock_screen events. The constructor registers it
 * last, so it owns that type.
 */
public class LockScreenManager implements ScreenRenderer, GLSurfaceWrapper.GLEventListener, ActionHandler {
    /**
     * Receivers per event type that dispatch notifies before the handler. A failing receiver is
     * logged, and the rest still run.
     */
    private final Map<EventType, Set<ActionReceiver>> eventHandlers = new ConcurrentHashMap<EventType, Set<ActionReceiver>>();

    /**
     * Holds one handler per event type. Registering another handler for the same type replaces the
     * earlier one.
     */
    private final Map<EventType, ActionHandler> listeners = new ConcurrentHashMap<EventType, ActionHandler>();
    private static AppLogger logger = LogManager.getLogger(LockScreenManager.class);
    /**
     * Set by doCreate. getInstance throws while it is null.
     */
    private static ScreenRenderer instance;
    private static Context appContext;
    private Cocos2DEngine renderEngine = null;
    /**
     * Created on the first createView and reused afterwards. loadRes and onUIThreadWaitTimeout
     * skip the view while it is null.
     */
    private WrapperEngineView engineView = null;

    /**
     * Starts as lockScreen and changes only through switchResState. It is read when building the
     * load map and when answering get_status.
     */
    private ResState resState = ResState.lockScreen;

    /**
     * Keeps the last onFail callback that ran for a matching path. The shown code never resets it.
     */
    private Runnable pendingRunnable = null;

    /**
     * Decides whether JumpHandler gets the request. web and open_app always jump. Other types jump
     * only when the checker denies the unlock, or when no checker is set. For example, home with a
     * checker that allows it does not jump.
     */
    private void jump(IActionMap callbackActions, UnlockChecker.UnlockType unlockType) {
        if(resourceManager!=null) {
            if (unlockType == UnlockChecker.UnlockType.web||unlockType == UnlockChecker.UnlockType.open_app) {
                JumpHandler.handleJump(callbackActions,unlockType);
            } else if (!resourceManager.isUnlockAllowed(unlockType)) {
                JumpHandler.handleJump(callbackActions,unlockType);
            }
        } else{
            JumpHandler.handleJump(callbackActions,unlockType);
        }
    }

    @Override
    public void unlockHome() {
        // Passes null action maps, so JumpHandler receives null for a home unlock.
        jumpAndUnlock(null, UnlockChecker.UnlockType.home);
    }

    /**
     * Runs every unlock runnable before jumping and skips null entries. An exception from a
     * runnable propagates and skips the jump. The runnables live in a HashSet, so their run order
     * is not defined.
     */
    private void jumpAndUnlock(IActionMap callbackActions, UnlockChecker.UnlockType unlockType) {
        logger.debug("jumpAndUnlock unlockType={}", unlockType);

        for (Runnable each : unlockRunnables) {
            logger.info("doUnlock run:{}",each);
            if (each != null) {
                each.run();
            }
        }

        jump(callbackActions, unlockType);
    }


    @Override
    public EventType getEventType() {
        return EventType.lock_screen;
    }

    /**
     * An "out" action with a target unlocks. fromString matches constant names, so target "sms"
     * gives sms, while "unlock" or any unknown name gives home. An "out" without a target does
     * nothing. "get_status" replies "out" only in the wallpaper state and "in" otherwise, magazine
     * state included. All other actions return null.
     */
    @Override
    public IAction handle(IActionMap callbackActions) {
        logger.info("action:{}",callbackActions.getAction());
        if ("out".equals(callbackActions.getAction())) {
            String unlockType = callbackActions.getString("target", null);
            logger.debug("[receive engine unlockSet event][target={}]", unlockType);
            if (unlockType != null) {
                jumpAndUnlock(callbackActions, UnlockChecker.UnlockType.fromString(unlockType));
            }
        }else if("get_status".equals(callbackActions.getAction())){
            IActionMap resolve = ActionCreator.createActionMap();
            String status = "in";
            if (resState == ResState.wallpaper) {
                status = "out";
            }
            resolve.put("status", ActionCreator.createStringAction(status));
            logger.debug("callJava:get_status={}", status);
            return resolve;
        }
        return null;
    }

    public void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }

    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public void setSysInfoProvider(SystemInfoProvider sysInfoProvider) {
        this.sysInfoProvider = sysInfoProvider;
    }

    public SystemInfoProvider getSysInfoProvider() {
        return sysInfoProvider;
    }

    public void setDownloadListener(DownloadTaskListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public DownloadTaskListener getDownloadListener() {
        return downloadListener;
    }

    public EngineConfig getConfig() {
        return config;
    }

    /**
     * Throws until create has run.
     */
    public static ScreenRenderer getInstance() {
        if(instance==null){
            throw new RuntimeException("bad");
        }
        return instance;
    }
    /**
     * Runs under the class lock from create. The context is stored first because the constructor
     * calls getContext. The flags are applied first because the constructor reads engine_min. When
     * TextureView is not supported, the texture-view flag is turned off before the engine is
     * built.
     */
    private static ScreenRenderer doCreate(Context context, EngineConfig config) {
        logger.debug("doCreate[begin]");
        appContext = context;

        FeatureFlag.applyFlags(config.getSafeEngines(), config.getFastEngines());
        LogManager.configure(FeatureFlag.log.getEnabled(), null);

        if (FeatureFlag.use_texture_view.getEnabled() && !SelrorixTextureView.isSupported()) {
            FeatureFlag.use_texture_view.setEnabled(false);
            logger.warn("TextureView not support,change to SurfaceView[android version too old]");
        }
        instance = new LockScreenManager(config);
        logger.debug("doCreate[end]");
        return instance;
    }


    /**
     * Double-checked creation. Later calls ignore their context and config and return the first
     * instance.
     */
    public static ScreenRenderer create(Context context, EngineConfig config) {
        if (instance == null) {
            synchronized (LockScreenManager.class) {
                if (instance == null) {
                    instance = doCreate(context, config);
                }
            }
        }
        return instance;
    }
    private EngineConfig config;
    /**
     * With engine_min on, a MinimalEngine is used and is neither started nor hooked for GL events.
     * Otherwise Cocos2D starts on the app context with this manager as GL listener. Handlers
     * register in order, so a later one with the same event type replaces an earlier one. The
     * default providers log a warning and return empty strings or zero until the host replaces
     * them through the setters.
     */
    private LockScreenManager(EngineConfig config) {
        this.config = config;
        resourceHolder = new ResourceLoader();

        if (FeatureFlag.engine_min.getEnabled()) {
            this.renderEngine = new MinimalEngine();
        } else {
            this.renderEngine = new Cocos2DEngine();
            this.renderEngine.startModule(getContext());
            this.renderEngine.addGLEventListener(this);
        }
        EngineVersionLogger.logVersion();

        registerHandler(new CrossHandlers.MessageHandler());
        registerHandler(new CrossHandlers.LuaStatHandler());
        registerHandler(new PhoneSystemEventHandler());
        registerHandler(new VibrateHandler());
        registerHandler(new PersistHandler());
        registerHandler(new EditTextHandler());
        registerHandler(new WallpaperPreviewHandler());
        registerHandler(new BatteryChangeHandler());

        registerHandler(this);

        setUserInfoProvider(new UserInfoProvider() {

            @Override
            public String getUserId() {
                logger.warn("getUserId[default]");
                return "";
            }

            @Override
            public String getSoftVersion() {
                logger.warn("getSoftVersion[default]");
                return "";
            }

            @Override
            public String getProductName() {
                logger.warn("getProductName[default]");
                return "";
            }

            @Override
            public void onUaLog(String event, Map<String, String> uaParams) {
                logger.warn("uaLog[default] event={},uaMap={}",event, uaParams);
            }
        });

        setSysInfoProvider(new SystemInfoProvider() {

            @Override
            public int getUnreadSmsNum() {
                logger.warn("getUnreadSmsNum[default]");
                return 0;
            }

            @Override
            public String getSignature() {
                logger.warn("getSignature[default]");
                return "";
            }
        });

        setDownloadListener(new DownloadTaskListener() {


            @Override
            public void onDownloadTask(String url, String filename, String ua_id, String ua_action, String ua_packageName) {
                logger.warn("downloadTask[default] url={},filename={},id={},ua_action={},packageName={}",url, filename,ua_id,ua_action,ua_packageName);
            }
        });
    }



    /**
     * Throws until doCreate has stored the context.
     */
    public static Context getContext() {
        if(appContext==null){
            throw new RuntimeException("bad");
        }
        return appContext;
    }

    public ResourceLoader getResourceHolder() {
        return resourceHolder;
    }

    @Override
    public IRenderEngine getRenderEngine() {
        return renderEngine;
    }

    @Override
    public void onResume() {
        renderEngine.attachSurface(null);
    }

    /**
     * Checked by jump. While it is null, every unlock type goes to JumpHandler.
     */
    private UnlockChecker resourceManager;

    private ResourceLoader resourceHolder = null;

    /**
     * A null path makes doLoadRes reset the loader and clear the engine data. Any exception is
     * printed and swallowed.
     */
    @Override
    public void clearRes() {
        logger.debug("clearRes");
        try {
            doLoadRes((String)null,null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRes(String resPath, ResType res_type,Runnable runnable)throws Exception {
        loadRes(resPath,res_type,runnable,null);
    }

    /**
     * When either callback is given, the method registers a lua_notify_show handler. That handler
     * replaces the one from any earlier call, so only the latest callbacks fire. With no
     * callbacks, the previous handler stays. If doLoadRes throws, the handler stays registered and
     * the view is not reset.
     */
    @Override
    public void loadRes(final String resPath, final ResType res_type, final Runnable onshow, final Runnable fail) throws Exception {
        logger.debug("loadRes resPath:{},res_type:{},resState={}",resPath, res_type,resState);
        if(onshow!=null||fail!=null) {
            registerHandler(new ActionHandler() {
                @Override
                public IAction handle(IActionMap callbackActions) {
                    String event = callbackActions.getAction();
                    String respath = callbackActions.getString("res_path", null);
                    if("onShow".equals(event)){
                        if(onshow!=null&&resPath!=null) {
                            // Runs onShow only when the engine's reported res_path matches the
                            // path the loader now holds, so an event for an older load is ignored.
                            if(resourceHolder.isSameEnginePath(respath)) {
                                logger.debug("loadRes[onshow]");
                                onshow.run();
                            }

                        }
                    }else if("onFail".equals(event)){
                        if(fail!=null) {
                            if(resPath!=null) {
                                if (resourceHolder.isSameEnginePath(respath)) {
                                    logger.debug("loadRes[failed]");
                                    // Stored before running, so getPendingRunnable reports this
                                    // failure callback even if it throws.
                                    pendingRunnable = fail;
                                    fail.run();
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                public EventType getEventType() {
                    return EventType.lua_notify_show;
                }
            });
        }
        doLoadRes(resPath,res_type);
        if(engineView!=null){
            engineView.resetView();
        }
    }

    /**
     * A null path clears the loader and the engine. Otherwise res_type is required, and a null
     * type throws before anything loads. load must precede getXmlPath, because res_path sends the
     * loader's xml path, not the input path. Example: wallpaper state with type xml sends res_type
     * "xml", process_state "wallpaper" and no unlockType.
     */
    private void doLoadRes(String resPath,ResType res_type)  throws Exception{
        logger.debug("doLoadRes resPath={},resID={}",resPath, res_type);
        if (resPath == null) {
            resourceHolder.reset();
            renderEngine.clearData();
        }  else {
            if (res_type == null) {
                throw new Exception("resType shoule not be null.");
            }

            resourceHolder.load(resPath,res_type);
            IActionMap resInfo = ActionCreator.createActionMap();
            String res_xml = resourceHolder.getXmlPath();
            resInfo.put("res_path", ActionCreator.createStringAction(res_xml));
            if (res_type != null) {
                logger.debug("doLoadRes res_type:{}",res_type);
                resInfo.put("res_type", ActionCreator.createStringAction(res_type.name()));
            }
            // unlockType is added only in the magazine state, and magazine_unlock_prop chooses
            // between the two strings.
            if(resState==ResState.lockScreen_magazine){
                if(FeatureFlag.magazine_unlock_prop.getEnabled()) {
                    resInfo.put("unlockType", ActionCreator.createStringAction("unlockMagazine"));
                    logger.debug("doloadRes unlockType:unlockMagazine");
                }else {
                    resInfo.put("unlockType",ActionCreator.createStringAction("noUnlockMagazine"));
                    logger.debug("doloadRes unlockType:noUnlock");
                }
            }
            IActionMap functionSwitch=ActionCreator.createActionMap();
            // lockScreen and lockScreen_magazine both send "lock_screen". Only wallpaper sends
            // "wallpaper".
            String process_state = "lock_screen";
            if(resState == ResState.wallpaper) {
                logger.debug("doLoadRes resState:wallpaper");
                process_state ="wallpaper";
            }
            resInfo.put("process_state",ActionCreator.createStringAction(process_state));
            functionSwitch.put("debug_mode", ActionCreator.createBooleanAction(FeatureFlag.render_show_status.getEnabled()));
            functionSwitch.put("engine_fast",ActionCreator.createBooleanAction(FeatureFlag.engine_fast.getEnabled()));
            functionSwitch.put("engine_jump_unlock",ActionCreator.createBooleanAction(FeatureFlag.engine_jump_unlock.getEnabled()));

            resInfo.put("function_switch",functionSwitch);
            resInfo.put("root_path",ActionCreator.createStringAction(ResourcePaths.getAppDataDir()));

            // The engine gets a one-element array holding the map, together with the loader's
            // search paths.
            IAction[] callbackActionMapArr = new IAction[] { resInfo } ;
            renderEngine.loadData(callbackActionMapArr, resourceHolder.getSearchPaths());
        }
    }

    @Override
    public void sendCallback(IActionMap callbackActionMap) {
        renderEngine.sendCallback(callbackActionMap);
    }

    public String getResName() {
        return resourceHolder.getResId();
    }

    @Override
    public String getResPath() {
        return resourceHolder.getResPath();
    }

    /**
     * Only later loads and get_status replies see the new state. Nothing reloads here.
     */
    @Override
    public void switchResState(ResState mode) {
        logger.debug("switchResState [mode={}]", mode);
        resState = mode;
    }

    /**
     * A null handler throws. An EventTypeProvider is registered under every type it lists,
     * replacing any holder, and returns true. A null list registers nothing and returns false. A
     * single-type handler always takes the slot, and the method returns false when it replaced one
     * and true when the type was new.
     */
    public boolean registerHandler(ActionHandler handler) {
        if (handler == null) {
            throw new RuntimeException("bad");
        }
        if (handler instanceof EventTypeProvider) {
            EventType[] types = ((EventTypeProvider) handler).getEventTypes();
            if (types == null) {
                return false;
            }
            for (EventType each : types) {
                listeners.put(each,handler);
            }
        } else {
            if (listeners.containsKey(handler.getEventType())) {
                logger.info("[contains {} listener {}]",handler.getEventType().name(),handler.getClass());
                listeners.put(handler.getEventType(), handler);
                return false;
            }
            listeners.put(handler.getEventType(), handler);
            logger.info("[register {} listener {}]",handler.getEventType().name(),handler.getClass());
            return true;
        }
        return true;
    }

    /**
     * An event that parses to empty returns null and notifies nothing. Receivers run first, and
     * their results are ignored. Then the one handler for the type produces the return value. With
     * no handler, a warning is logged and null is returned.
     */
    public IAction dispatch(IActionMap callbackActionMap) {
       logger.debug("[" + callbackActionMap.getEvent() + "] [" + callbackActionMap.getAction()+ "] [call java]");
        EventType eventType = EventType.parse(callbackActionMap.getEvent());
        if (eventType == EventType.empty) {
            return null;
        }
        Set<ActionReceiver> actionReceivers = eventHandlers.get(eventType);
        if (actionReceivers != null) {
            for (ActionReceiver receiver : actionReceivers) {
                try {
                    receiver.receive(callbackActionMap);
                    logger.info("notify java event:{} handler:{}", eventType, receiver);
                } catch (Exception e) {
                    logger.error(ErrorSource.songwenjun, e);
                }
            }
        }
        ActionHandler handler = listeners.get(eventType);
        if (handler != null) {
            return handler.handle(callbackActionMap);
        } else {
            logger.warn("CrossHandler not contains event:{}", eventType);
        }
        return null;
    }

    @Override
    public void onPause() {
        renderEngine.detachSurface((SurfaceHolder)null);
    }

    /**
     * A plain HashSet, so adding the same runnable twice keeps one copy. jumpAndUnlock runs them
     * all.
     */
    private Set<Runnable> unlockRunnables = new HashSet<Runnable>();
    @Override
    public void addUnlockRunnable(Runnable runnable){
        unlockRunnables.add(runnable);
    }

    /**
     * Sends lock_screen "out" and then "in" as two callbacks, so the engine sees a leave before
     * the enter.
     */
    @Override
    public void lockScreenIn(){
        logger.debug("lockScreenIn[begin]");
        IActionMap outCallbackActions = ActionCreator.createActionMap();
        outCallbackActions.setEvent(EventType.lock_screen.name());
        outCallbackActions.setAction("out");
        sendCallback(outCallbackActions);

        IActionMap inCallbackActions = ActionCreator.createActionMap();
        inCallbackActions.setEvent(EventType.lock_screen.name());
        inCallbackActions.setAction("in");
        sendCallback(inCallbackActions);
        logger.debug("lockScreenIn[end]");
    }



    /**
     * Stores the new view in engineView, bound to the current render engine and given the z-order
     * flags.
     */
    private WrapperEngineView doCreateView(boolean toTop, boolean toBottom) {
        engineView=  new WrapperEngineView(getContext());
        engineView.setRenderEngine(getRenderEngine());
        engineView.setZOrder(toTop, toBottom);
        return engineView;

    }

    /**
     * Only the first call uses toTop and toBottom. Later calls return the existing view unchanged.
     */
    public View createView(boolean toTop, boolean toBottom) {
        logger.info("onCreateView zOrderOnTop={} zOrderMediaOverlay={}",toTop, toBottom);
        View view = null;
        if (engineView == null) {
            view = doCreateView(toTop,toBottom);
        } else {
            view = engineView;
        }

        return view;
    }
    @Override
    public View getView() {
        return createView(false, false);
    }

    /**
     * Unlike getView, this never creates a view and returns null before one exists.
     */
    @Override
    public View getCurrentView() {
        return engineView;
    }

    private UserInfoProvider userInfoProvider;

    private SystemInfoProvider sysInfoProvider;

    private DownloadTaskListener downloadListener;

    /**
     * Reports the timeout through the user info provider as a lua_error, with resource name, tag
     * and event. The default provider only logs it. The view is told only if it exists.
     */
    @Override
    public void onUIThreadWaitTimeout(String event){
        logger.warn("onUIThreadWaitTimeout event={}",event);
        Map<String,String> params = new HashMap<String, String>(3);
        params.put("name", getResName());
        params.put("tag", "onUIThreadWaitTimeout");
        params.put("error", event);
        getUserInfoProvider().onUaLog("lua_error", params);
        if(engineView!=null){
            engineView.onLuaError("onUIThreadWaitTimeout");
        }
    }

    public Runnable getPendingRunnable() {
        return pendingRunnable;
    }
}
