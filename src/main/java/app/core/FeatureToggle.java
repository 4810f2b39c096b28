/*
 * Holds named feature switches, each carrying a mutable release stage that decides whether the
 * feature is on. isEnabled treats close as off and release as on, and for any other stage compares
 * its ordinal against one process-wide current stage. applyStage sets that current stage and then
 * overrides single switches from values read through a ToggleStore, turning each stored name on or
 * off via enable or disable. Because the stage lives on the enum constants, these overrides are
 * shared by every caller in the process and last until changed again; names that match no constant
 * all land on the empty constant.
 */
package app.core;

import com.selrorix.framework.provider.intf.IStatusProvider;

import java.util.Set;

public enum FeatureToggle {
    /**
     * Fallback returned by findByName for any unknown or null name, so switch names read from
     * storage never fail the lookup; it is declared closed, but applyStage can still flip it.
     */
    empty(IStatusProvider.ReleaseType.close, LogTag.nibaogang),
    lock_screen_no_support_network(IStatusProvider.ReleaseType.close, LogTag.nibaogang),
    window_show(IStatusProvider.ReleaseType.release, LogTag.nibaogang),
    window_debug_not_show(IStatusProvider.ReleaseType.close, LogTag.nibaogang),
    dev_statistic(IStatusProvider.ReleaseType.release, LogTag.nibaogang),

    sdk(IStatusProvider.ReleaseType.close, LogTag.nibaogang),
    slide_touch(IStatusProvider.ReleaseType.close, LogTag.nibaogang),
    flash_edit_more_items(IStatusProvider.ReleaseType.close, LogTag.tianhao),
    static_wallpaper(IStatusProvider.ReleaseType.close, LogTag.tianhao),
    check_ui_thread(IStatusProvider.ReleaseType.close, LogTag.nibaogang),
    float_windows_stage_enable(IStatusProvider.ReleaseType.close, LogTag.bruce),
    error_share(IStatusProvider.ReleaseType.stage, LogTag.zhangbo),
    log(IStatusProvider.ReleaseType.stage, LogTag.nibaogang),
    bg_zoom(IStatusProvider.ReleaseType.stage, LogTag.tianhao),
    notification(IStatusProvider.ReleaseType.release, LogTag.lixin),
    push_flash_props(IStatusProvider.ReleaseType.release, LogTag.lixin),
    flash_edit_tag(IStatusProvider.ReleaseType.release, LogTag.tianhao),
    edit_homebutton(IStatusProvider.ReleaseType.release, LogTag.zhangbo),
    top_layer_wallpaper(IStatusProvider.ReleaseType.stage, LogTag.caoyundeng),
    home_edit_btn(IStatusProvider.ReleaseType.close, LogTag.tianhao),
    product_walkcount(IStatusProvider.ReleaseType.close, LogTag.caoyundeng),
    wallpaper_preview(IStatusProvider.ReleaseType.close, LogTag.zhangbo),
    android_control_fullscreen_in(IStatusProvider.ReleaseType.close, LogTag.caoyundeng),
    public_page_main(IStatusProvider.ReleaseType.release, LogTag.lixin),
    edit_show_guide_pager(IStatusProvider.ReleaseType.release, LogTag.tianhao),
    public_page_cache(IStatusProvider.ReleaseType.close, LogTag.lixin),
    camera_support(IStatusProvider.ReleaseType.close, LogTag.tianhao),
    setting_update_wallpaper(IStatusProvider.ReleaseType.stage, LogTag.zhangbo),
    forbid_slide_drawer(IStatusProvider.ReleaseType.close, LogTag.zhangbo),
    suspension_view_visible(IStatusProvider.ReleaseType.close, LogTag.lixin),
    wallpaper_update(IStatusProvider.ReleaseType.release, LogTag.xuliang),
    suspend_to_edit(IStatusProvider.ReleaseType.close, LogTag.tianhao),
    lock_screen_version(IStatusProvider.ReleaseType.close, LogTag.caoyundeng),
    shortcut(IStatusProvider.ReleaseType.close, LogTag.zhangbo),
    usa_test_url(IStatusProvider.ReleaseType.close, LogTag.lixin),
    real_keyguard(IStatusProvider.ReleaseType.close, LogTag.caoyundeng),
    lock_screen_panel(IStatusProvider.ReleaseType.close, LogTag.baien),
    start_lock_screen(IStatusProvider.ReleaseType.close, LogTag.liujianghui),
    jump_wallpaper_preview(IStatusProvider.ReleaseType.close, LogTag.liujianghui),
    setting_page(IStatusProvider.ReleaseType.stage, LogTag.liuxinyao),
    lock_daemon(IStatusProvider.ReleaseType.close, LogTag.beibei),
    engine_sound(IStatusProvider.ReleaseType.release, LogTag.beibei),
    real_keyguard_call_phone_problem(IStatusProvider.ReleaseType.close, LogTag.caoyundeng),
    wallpaper_list_id_show(IStatusProvider.ReleaseType.stage, LogTag.liuxinyao),
    stage_push_convenience(IStatusProvider.ReleaseType.close, LogTag.liujianghui),
    show_spotify(IStatusProvider.ReleaseType.close, LogTag.liuxinyao),
    curl_selrorix_store(IStatusProvider.ReleaseType.release, LogTag.liuxinyao),
    forbid_open_homepage(IStatusProvider.ReleaseType.close, LogTag.liujianghui),

    engine_default_unlock_prop(IStatusProvider.ReleaseType.close, LogTag.yaoyao),
    selrorix_homekey(IStatusProvider.ReleaseType.close, LogTag.sunqiang),

    network_controller_just_wifi(IStatusProvider.ReleaseType.close, LogTag.liujianghui),

    panel_bottom_gone(IStatusProvider.ReleaseType.close, LogTag.liuxinyao),
    setting_in_panel(IStatusProvider.ReleaseType.release, LogTag.beibei),
    push_social_info(IStatusProvider.ReleaseType.release, LogTag.beibei),
    panel_inform(IStatusProvider.ReleaseType.release, LogTag.tianhao),

    preview_tool(IStatusProvider.ReleaseType.close, LogTag.sunqiang),
    cpm_welcome(IStatusProvider.ReleaseType.close, LogTag.tianhao),

    price_show(IStatusProvider.ReleaseType.close, LogTag.zhangbo),

    so_min(IStatusProvider.ReleaseType.close, LogTag.beibei),

    run_in_jar(IStatusProvider.ReleaseType.close, LogTag.liujianghui),

    device_boot_limit(IStatusProvider.ReleaseType.close, LogTag.liujianghui),

    lock_activity(IStatusProvider.ReleaseType.release, LogTag.liuxinyao),

    qa_no_download_cache(IStatusProvider.ReleaseType.close, LogTag.xuliang),


    panel_function_edit(IStatusProvider.ReleaseType.release, LogTag.niyongliang),

    panel_create_market_shortcut(IStatusProvider.ReleaseType.close, LogTag.niyongliang),
    click_launcher_create_jifeng_shortcut(IStatusProvider.ReleaseType.close, LogTag.niyongliang),
    launcher_to_jifeng(IStatusProvider.ReleaseType.close, LogTag.niyongliang),

    guide_normal_curl(IStatusProvider.ReleaseType.release, LogTag.yangjun),

    huawei_custom_theme(IStatusProvider.ReleaseType.close, LogTag.liujianghui),
    curl_scrol_back_and_click_avoidjam(IStatusProvider.ReleaseType.close, LogTag.niyongliang),

    float_widnow_guide(IStatusProvider.ReleaseType.close, LogTag.niyongliang),
    random_network_disconnection(IStatusProvider.ReleaseType.stage, LogTag.songwenjun),
    mango_show_magazine_lockscreen(IStatusProvider.ReleaseType.close, LogTag.niyongliang),
    mango_open_nife(IStatusProvider.ReleaseType.close, LogTag.caoyundeng),
    detect_app(IStatusProvider.ReleaseType.stage, LogTag.zhangyiming),
    can_use_ipc(IStatusProvider.ReleaseType.close, LogTag.songwenjun),
    delete_shortcut(IStatusProvider.ReleaseType.close, LogTag.liujianghui),
    use_texture_view(IStatusProvider.ReleaseType.release, LogTag.beibei),
    magazine_overseas(IStatusProvider.ReleaseType.close, LogTag.xushenglai),
    init_operation_module(IStatusProvider.ReleaseType.release, LogTag.tuganglei),
    check_apk_signature(IStatusProvider.ReleaseType.release, LogTag.tuganglei),
    magazine_vendor(IStatusProvider.ReleaseType.close, LogTag.tuganglei),
    dynamic_create_splash_icon(IStatusProvider.ReleaseType.close, LogTag.tuganglei),
    splash_ad(IStatusProvider.ReleaseType.release, LogTag.liujingyu),
    new_wallpaper(IStatusProvider.ReleaseType.close, LogTag.zhangyiming),
    magazine_weather(IStatusProvider.ReleaseType.close, LogTag.liujingyu);

    /**
     * Declared stage of this constant; not final, because enable and disable overwrite it, which
     * replaces the declared value for the rest of the process.
     */
    private IStatusProvider.ReleaseType stage;
    /**
     * Stage shared by all constants and compared in isEnabled; stays null until applyStage sets it
     * or isEnabled first needs it.
     */
    private static IStatusProvider.ReleaseType currentStage;

    /**
     * Only the stage is stored on the constant.
     */
    FeatureToggle(IStatusProvider.ReleaseType stage, LogTag owner) {
        this.stage = stage;
    }

    /**
     * valueOf matches the exact, case-sensitive constant name and throws for an unknown name or
     * null; both are caught and mapped to empty, so the result is never null.
     */
    public static FeatureToggle findByName(String name) {
        try {
            return FeatureToggle.valueOf(name);
        } catch (Exception ignored) {
            return empty;
        }
    }

    /**
     * close and release return at once without touching currentStage; any other stage, such as
     * stage, depends on the ordinal comparison below.
     */
    public boolean isEnabled() {
        if (stage == IStatusProvider.ReleaseType.close) {
            return false;
        }

        if (stage == IStatusProvider.ReleaseType.release) {
            return true;
        }
        // 未设置当前阶段时按 release 处理
        if (currentStage == null) {
            currentStage = IStatusProvider.ReleaseType.release;
        }
        // On when this constant's stage comes no earlier in ReleaseType's declaration order than
        // the current stage; for example, a stage constant is on when currentStage is also stage,
        // since equal ordinals pass the >= test.
        return stage.ordinal() >= currentStage.ordinal();
    }

    /**
     * 设置当前阶段，并按已存储的开关值启用或关闭对应开关。
     */
    public static void applyStage(IStatusProvider.ReleaseType currentStage) {
        // Set before the loop so that switches not overridden below are judged against the new
        // stage.
        FeatureToggle.currentStage = currentStage;
        // A new store is created on each call; its keys decide which switches are overridden, and
        // switches it has no key for keep their current stage.
        ToggleStore toggleStore = new ToggleStore();
        Set<String> toggleSet = toggleStore.getToggles().keySet();
        for (String switchName : toggleSet) {
            // Unknown stored names all resolve to empty, so several of them overwrite that one
            // constant in turn and the last one read wins.
            FeatureToggle toggle = findByName(switchName);
            // The store decides on or off for the resolved constant, with false as the second
            // argument; true forces the switch on and anything else forces it off, so every stored
            // switch ends up either release or close.
            if (toggleStore.isToggleOn(toggle, false)) {
                toggle.enable();
            } else {
                toggle.disable();
            }
        }
    }

    /**
     * Setting release makes isEnabled return true whatever currentStage is.
     */
    public void enable() {
        stage = IStatusProvider.ReleaseType.release;
    }

    /**
     * Setting close makes isEnabled return false whatever currentStage is.
     */
    public void disable() {
        stage = IStatusProvider.ReleaseType.close;
    }
}
