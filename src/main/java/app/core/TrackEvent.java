/*
 * Defines the fixed set of tracking events the app can record, where each constant carries a
 * category and a priority level. A caller turns an event-name string into a constant with parse,
 * which returns unknown for any name that does not resolve. The caller then asks shouldReport
 * whether that event reaches the minimum level registered for its category in categoryMinLevels.
 * Class initialisation builds every constant first, then the static fields in the order they are
 * written, and last the static block that fills priorityNames with the names of selected push,
 * plugin, ad and card events. Both static collections are plain HashSet and HashMap instances
 * shared by every constant.
 */
package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.core.AppEnums.Category;
import app.core.AppEnums.PriorityLevel;

/**
 * Each constant's name() is the event identifier that parse matches, so renaming a constant
 * changes which strings resolve to it and can silently send old names to unknown. The constant
 * list must come before any field or method, and it ends at the lone semicolon after info_error.
 * The comment blocks that split the list into groups do not affect behaviour; only the Category
 * passed to each constant decides which category threshold applies to it.
 */
public enum TrackEvent {

    /*
    ---------------------------------------------------------------------------------------------------------------------------
                                未知的
    ---------------------------------------------------------------------------------------------------------------------------
    */
    unknown(LogTag.nibaogang, Category.unknown, PriorityLevel.level_5),

    /*
    ---------------------------------------------------------------------------------------------------------------------------
                                                      dev事件
    ---------------------------------------------------------------------------------------------------------------------------
     */
    dev_download_speed(LogTag.nibaogang, Category.dev, PriorityLevel.level_1),
    /**
     * The dev_ entries, together with thread_throwable further down, are the only ones here that
     * use Category.dev. Their levels run from level_1 to level_5, so a single minimum registered
     * under the name dev filters the whole group, and each entry's own level decides which side of
     * that minimum it lands on.
     */
    dev_download_stat(LogTag.nibaogang, Category.dev, PriorityLevel.level_1),
    dev_process_start(LogTag.nibaogang, Category.dev, PriorityLevel.level_4),
    dev_process_end(LogTag.nibaogang, Category.dev, PriorityLevel.level_4),
    dev_service_create(LogTag.nibaogang, Category.dev, PriorityLevel.level_3),
    dev_service_bind(LogTag.nibaogang, Category.dev, PriorityLevel.level_3),
    dev_service_start(LogTag.nibaogang, Category.dev, PriorityLevel.level_3),
    dev_service_end(LogTag.nibaogang, Category.dev, PriorityLevel.level_3),
    /**
     * dev_thread_throwable and thread_throwable are separate constants with the same category and
     * level. parse matches names exactly, so each string resolves only to its own constant, and
     * both follow the same dev threshold in shouldReport.
     */
    dev_thread_throwable(LogTag.nibaogang, Category.dev, PriorityLevel.level_5),
    dev_exit(LogTag.nibaogang, Category.dev, PriorityLevel.level_3),
    dev_monitor(LogTag.nibaogang, Category.dev, PriorityLevel.level_3),
    thread_throwable(LogTag.nibaogang, Category.dev, PriorityLevel.level_5),

    /*
    ---------------------------------------------------------------------------------------------------------------------------
                                                      内容指标
    ---------------------------------------------------------------------------------------------------------------------------
    */
    lockscreen_unlock_type(LogTag.songwenjun, Category.content, PriorityLevel.level_3),

    /**
     * From lockscreen_unlock_type down to wallpaper_update_finish every entry uses
     * Category.content, so a minimum stored under the key content governs them. Their levels
     * differ, from level_1 for the wallpaper update pair to level_5 for theme_use and the share
     * pair.
     */
    java_download_end(LogTag.songwenjun, Category.content, PriorityLevel.level_3),

    push_wallpaper_download_end(LogTag.songwenjun, Category.content, PriorityLevel.level_3),
    curlpage_set_lockscreen(LogTag.songwenjun, Category.content, PriorityLevel.level_4),
    new_respage_click_update(LogTag.songwenjun, Category.content, PriorityLevel.level_2),
    new_respage_click_setting(LogTag.songwenjun, Category.content, PriorityLevel.level_2),
    new_respage_use_lockscreen(LogTag.songwenjun, Category.content, PriorityLevel.level_4),
    new_respage_use_wallpaper(LogTag.songwenjun, Category.content, PriorityLevel.level_4),
    new_respage_apply_both(LogTag.songwenjun, Category.content, PriorityLevel.level_4),

    new_respagebox_lockscreen(LogTag.songwenjun, Category.content, PriorityLevel.level_4),
    new_respagebox_wallpaper(LogTag.songwenjun, Category.content, PriorityLevel.level_4),
    /**
     * theme_use is level_5 while the respage entries just above use level_2 or level_4. Under one
     * content minimum these entries can therefore be kept or dropped independently of each other.
     */
    theme_use(LogTag.songwenjun, Category.content, PriorityLevel.level_5),

    lockscreen_share(LogTag.songwenjun, Category.content, PriorityLevel.level_5),
    lockscreen_share_result(LogTag.songwenjun, Category.content, PriorityLevel.level_5),
    /**
     * wallpaper_update_request and wallpaper_update_finish are level_1. They fall below any
     * content minimum that getValue places above level_1's value, so a request can be dropped
     * together with its finish even when other content events still pass.
     */
    wallpaper_update_request(LogTag.songwenjun, Category.content, PriorityLevel.level_1),
    wallpaper_update_finish(LogTag.songwenjun, Category.content, PriorityLevel.level_1),
    /*
    ---------------------------------------------------------------------------------------------------------------------------
                                                      服务质量和运营指标
    ---------------------------------------------------------------------------------------------------------------------------
    */

    show_notification(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    /**
     * show_notification and click_notification open the operational group, and both names are
     * added to priorityNames in initPriorityNames. Being in that set has no effect on the category
     * and level that shouldReport compares; the set is filled separately from these constructor
     * arguments.
     */
    click_notification(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    curlpage_push_new(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),
    curlpage_push_new_curl(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),

    curlpage_isolate_startcurl(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    curlpage_isolate_push_new(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    curlpage_isolate_push_new_curl(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    /**
     * Although the apk_flash_ pair sits in the operational group, its level is level_4, not the
     * level_5 used by most of its neighbours. A threshold between those two values would keep the
     * neighbours and drop this pair.
     */
    apk_flash_open(LogTag.songwenjun, Category.operational, PriorityLevel.level_4),
    apk_flash_install(LogTag.songwenjun, Category.operational, PriorityLevel.level_4),

    get_recommend_paper(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),

    curlpage_isolate_process_start(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    panel_icon_business_click(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    /**
     * offline_plugin_download and offline_plugin_download_end are named in priorityNames, but
     * offline_plugin_download_fail on the next line is not, even though all three share
     * Category.operational and level_5.
     */
    offline_plugin_download(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    offline_plugin_download_end(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    offline_plugin_download_fail(LogTag.zhangyiming, Category.operational, PriorityLevel.level_5),

    /**
     * request_result and request_list are level_5 and request_list_fail is level_3. The later
     * request_list_success and request_list_content are also operational at level_3, so under one
     * operational minimum a success or content event is reported exactly when a fail event is.
     */
    request_result(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    request_list_fail(LogTag.songwenjun, Category.operational, PriorityLevel.level_3),
    request_list(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    /**
     * curlpage_startcurl is operational at level_1, the lowest level used in this group. It is
     * therefore the first of these entries to be dropped when an operational minimum is set.
     */
    curlpage_startcurl(LogTag.songwenjun, Category.operational, PriorityLevel.level_1),

    //获取到的消息
    request_push(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    //跳转到主题商店
    goto_theme_center(LogTag.songwenjun, Category.operational, PriorityLevel.level_4),
    /**
     * Of the push_console_ entries from here to push_console_check_opened_apk, only install_start,
     * install_finish and check_opened_apk are added to priorityNames. The detail page pair and
     * auto_open_apk use level_3 and are not in the set.
     */
    push_console_detail_page_show(LogTag.songwenjun, Category.operational, PriorityLevel.level_3),
    push_console_detail_page_click(LogTag.songwenjun, Category.operational, PriorityLevel.level_3),
    push_console_install_start(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    push_console_install_finish(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    push_console_auto_open_apk(LogTag.songwenjun, Category.operational, PriorityLevel.level_3),
    push_console_check_opened_apk(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    download_auto_down_start(LogTag.songwenjun, Category.operational, PriorityLevel.level_4),
    download_auto_down_finish(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    download_manual_down_start(LogTag.songwenjun, Category.operational, PriorityLevel.level_4),

    /**
     * The wifi and gprs variants share Category.operational with download_manual_down_start but
     * use level_2 instead of level_4. One operational minimum can therefore keep the general start
     * event while dropping the network-specific ones, depending on the values that
     * PriorityLevel.getValue gives the two levels.
     */
    download_manual_down_start_wifi(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),

    download_manual_down_start_gprs(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),

    download_manual_down_finish(LogTag.songwenjun, Category.operational, PriorityLevel.level_4),
    panel_click_to_ali(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    android_app_detail_down(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    android_app_detail_back(LogTag.songwenjun, Category.operational, PriorityLevel.level_1),

    panel_click_coop_icon(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    show_panel_apply(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    /**
     * window_show and, further down, window_click_ok_left are in priorityNames, while
     * window_timeout, the close and back clicks, and window_click_ok_right are not. The set
     * entries are level_5, and the others in this window group are level_2 or level_3.
     */
    window_show(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    window_timeout(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),
    window_click_close(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),
    window_click_back(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),
    android_app_detail_show(LogTag.songwenjun, Category.operational, PriorityLevel.level_3),

    window_click_ok_left(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    window_click_ok_right(LogTag.songwenjun, Category.operational, PriorityLevel.level_3),
    shortcut_create_ad(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    shortcut_to_ad(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    appointed_process_lockscreen_start(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),

    /**
     * push_console_get_app_open and shortcut_need_update are level_1, while push_get_new and
     * shortcut_get_new next to them are level_5. Of these four, only push_get_new is named in
     * priorityNames.
     */
    push_console_get_app_open(LogTag.songwenjun, Category.operational, PriorityLevel.level_1),
    push_get_new(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    push_console_window_permission_success(LogTag.songwenjun, Category.operational, PriorityLevel.level_2),
    shortcut_get_new(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    shortcut_need_update(LogTag.songwenjun, Category.operational, PriorityLevel.level_1),
    function_normal_webview_jump_url(LogTag.songwenjun, Category.operational, PriorityLevel.level_5),
    recent_application(LogTag.songwenjun, Category.operational,PriorityLevel.level_4),
    user_application(LogTag.songwenjun,Category.operational,PriorityLevel.level_4),
    user_permission(LogTag.songwenjun,Category.operational,PriorityLevel.level_4),
    /**
     * get_plugin_update and use_plugin are both operational at level_5 and both appear in
     * priorityNames. The calls there use the constants' name(), so renaming either constant keeps
     * the set consistent without further edits.
     */
    get_plugin_update(LogTag.xushenglai, Category.operational,PriorityLevel.level_5),
    use_plugin(LogTag.xushenglai, Category.operational,PriorityLevel.level_5),

    window_startcurl(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),

    market_click_app_in_list(LogTag.songwenjun, Category.operational,PriorityLevel.level_3),

    market_down_in_list(LogTag.songwenjun, Category.operational,PriorityLevel.level_5),

    market_down_in_page(LogTag.songwenjun, Category.operational,PriorityLevel.level_5),

    market_click_ad(LogTag.songwenjun, Category.operational,PriorityLevel.level_3),

    market_down_ad_in_list(LogTag.songwenjun, Category.operational,PriorityLevel.level_5),

    market_down_ad_in_page(LogTag.songwenjun, Category.operational,PriorityLevel.level_5),

    /**
     * These pay_ entries are all Category.operational. The later pay_show, pay_click_method,
     * pay_click_back, pay_click_buy and pay_result_ entries use Category.unknown instead, so the
     * two groups of pay events are filtered by different category thresholds.
     */
    pay_dialog_show(LogTag.songwenjun, Category.operational,PriorityLevel.level_3),
    pay_click_yes(LogTag.songwenjun, Category.operational,PriorityLevel.level_3),
    pay_click_no(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),
    pay_success_show(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),
    pay_fail_show(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),
    pay_fail_retry(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),

    pay_fail_cancel(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),

    curlpage_to_browser(LogTag.songwenjun, Category.operational,PriorityLevel.level_2),

    mall_notf_task_finished(LogTag.songwenjun, Category.operational,PriorityLevel.level_5),

    important_event_get_fail(LogTag.songwenjun, Category.operational,PriorityLevel.level_3),
    /**
     * guide_remind_show is the last operational entry in this run. The next constant switches to
     * Category.product with no group comment in between.
     */
    guide_remind_show(LogTag.yangjun,Category.operational,PriorityLevel.level_4),

    /**
     * From here to panel_tool_add_open the entries use Category.product. Any minimum stored under
     * the key product applies to them, and it also applies to the mag_lock_ and ad_interstitial_
     * entries that follow.
     */
    panel_app_add_open(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    open_selrorix_application(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    panel_open(LogTag.songwenjun, Category.product, PriorityLevel.level_5),
    panel_app_add_close(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    panel_icon_tool_click(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    manage_click_install(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    panel_function_open(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    pet_interact_sound(LogTag.songwenjun, Category.product, PriorityLevel.level_1),

    panel_click_clean(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    panel_remind_show(LogTag.songwenjun, Category.product, PriorityLevel.level_4),
    panel_click_feedback(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    setting_panel_pos_choose(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    panel_open_pos(LogTag.songwenjun, Category.product, PriorityLevel.level_3),
    /**
     * The spotify_ entries are all product at level_1, so under a product minimum set above
     * level_1's value they are dropped together while most other product events still pass.
     */
    spotify_click_log_in(LogTag.songwenjun, Category.product, PriorityLevel.level_1),

    spotify_click_sign_up(LogTag.songwenjun, Category.product, PriorityLevel.level_1),

    spotify_click_search_song(LogTag.songwenjun, Category.product, PriorityLevel.level_1),

    spotify_click_browse(LogTag.songwenjun, Category.product, PriorityLevel.level_1),
    spotify_click_my_music(LogTag.songwenjun, Category.product, PriorityLevel.level_1),
    spotify_click_see_more(LogTag.songwenjun, Category.product, PriorityLevel.level_1),
    spotify_goto_googleplay(LogTag.songwenjun, Category.product, PriorityLevel.level_1),
    panel_open_dir(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    guide_window_show(LogTag.songwenjun, Category.product, PriorityLevel.level_4),
    guide_window_click(LogTag.songwenjun, Category.product, PriorityLevel.level_4),
    guide_window_cancel(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    guide_window_open_permission(LogTag.songwenjun, Category.product, PriorityLevel.level_4),
    first_view_click_open(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    guide_gif_show(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    guide_gif_open_panel(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    market_show_type_list(LogTag.songwenjun, Category.product, PriorityLevel.level_5),
    shortcut_to_qing_market(LogTag.songwenjun, Category.product, PriorityLevel.level_4),
    market_open(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    setting_panel_on_lockscreen(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    shortcut_to_lockscrren_setting(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    curlpage_to_lockscreen_setting(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    panel_sys_lock_check(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    panel_sys_lock_exist(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    windowmanager_guide_show(LogTag.songwenjun, Category.product, PriorityLevel.level_3),
    windowmanager_guide_click(LogTag.songwenjun, Category.product, PriorityLevel.level_3),
    windowmanager_guide_success(LogTag.songwenjun, Category.product, PriorityLevel.level_3),
    panel_short_app_click(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    notf_insatll_tip_show(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    notf_insatll_tip_click(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    notf_run_apk_tip_show(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    notf_run_apk_tip_click(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    /**
     * The _with_acc variants are product at level_4, while push_console_install_start,
     * push_console_install_finish, push_console_auto_open_apk and push_console_check_opened_apk
     * without the suffix are operational. A change to one category's threshold therefore affects
     * only one of each pair, and none of the _with_acc names is in priorityNames.
     */
    push_console_install_start_with_acc(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    push_console_install_finish_with_acc(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    push_console_auto_open_apk_with_acc(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    push_console_check_opened_apk_with_acc(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    notf_install_tip_installed(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    notf_run_apk_tip_had_run(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    /**
     * panel_app_add_open, panel_app_add_close and panel_app_add_click are product at level_3,
     * while panel_app_add_select, panel_app_add_confirm and panel_app_add_remove further down use
     * Category.unknown. One product minimum does not cover the whole panel_app_add_ flow.
     */
    panel_app_add_click(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    panel_close(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    shortcut_create(LogTag.songwenjun, Category.product, PriorityLevel.level_4),
    notf_guide_window_show(LogTag.songwenjun, Category.product, PriorityLevel.level_3),
    notf_guide_window_click(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    shortcut_to_qing_setting(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    notf_panel_open_show(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    notf_panel_open_click(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    notf_panel_open_success(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    panel_app_anti_misuse_show(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    panel_app_anti_misuse_clear(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    panel_open_anti_misuse(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    /**
     * The _os variants of the windowmanager_guide_ events use level_2, while the plain show, click
     * and success entries above use level_3. Both sets are product, so a product threshold between
     * those two values separates them.
     */
    windowmanager_guide_show_os(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    windowmanager_guide_click_os(LogTag.songwenjun, Category.product, PriorityLevel.level_2),
    windowmanager_guide_success_os(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    shortcut_create_mall(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    shortcut_to_mall(LogTag.songwenjun, Category.product, PriorityLevel.level_5),

    download_plugin(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    download_plugin_finish(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    panel_click_setting(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    panel_icon_applylist(LogTag.songwenjun, Category.product, PriorityLevel.level_4),

    // panel tool
    panel_tool_add_select(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    /**
     * The panel_tool_add_ entries are product, with select, remove and cancel at level_2 and
     * confirm and open at level_3.
     */
    panel_tool_add_remove(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    panel_tool_add_confirm(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    panel_tool_add_cancel(LogTag.songwenjun, Category.product, PriorityLevel.level_2),

    panel_tool_add_open(LogTag.songwenjun, Category.product, PriorityLevel.level_3),

    selrorix_start_app(LogTag.nibaogang, Category.product, PriorityLevel.level_5),

    mag_lock_detail_hide(LogTag.zhangbo, Category.product, PriorityLevel.level_3),

	mag_lock_unlock(LogTag.zhangbo, Category.product, PriorityLevel.level_5),

	mag_lock_phonecall(LogTag.zhangbo, Category.product, PriorityLevel.level_5),

    mag_lock_camera(LogTag.zhangbo, Category.product, PriorityLevel.level_5),
    /*广告*/
    mag_lock_banner_ad_show(LogTag.cuijunling, Category.product, PriorityLevel.level_5),
    /**
     * The banner ad pair and the three launch ad entries that follow are product at level_5, and
     * all five names are added to priorityNames.
     */
    mag_lock_banner_ad_open(LogTag.cuijunling, Category.product, PriorityLevel.level_5),
    mag_lock_launch_ad_show(LogTag.cuijunling, Category.product, PriorityLevel.level_5),
    mag_lock_launch_ad_open(LogTag.cuijunling, Category.product, PriorityLevel.level_5),
    mag_lock_launch_ad_skip(LogTag.cuijunling, Category.product, PriorityLevel.level_5),

    /* interstitial */
    ad_interstitial_request(LogTag.denghui, Category.product, PriorityLevel.level_5),
    /**
     * The four ad_interstitial_ entries are product at level_5, and initPriorityNames adds all
     * four names to priorityNames in the same order.
     */
    ad_interstitial_fill(LogTag.denghui, Category.product, PriorityLevel.level_5),
    ad_interstitial_show(LogTag.denghui, Category.product, PriorityLevel.level_5),
    ad_interstitial_open(LogTag.denghui, Category.product, PriorityLevel.level_5),

            /**
             * This entry starts a long run that uses Category.unknown at level_3. That category is
             * the enum constant of Category, not the event constant unknown. The event unknown is
             * also Category.unknown but at level_5, so a minimum stored under the key unknown
             * filters this run and any name that parse could not resolve.
             */
            clear_notification(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    simple_wallpaper_set(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_lockscreen(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    wallpaper_process_timing(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    wallpaper_show_timing(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    curlpage_loading_finish(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_lockscreen_force(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_lockscreen_sound(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_lockscreen_vibration(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    phone_system_event(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_curlpage_push(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    enter_setting_page(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_about(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_check_update(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_feedback(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_share(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_unlock_option(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lockscreen_timing(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    enter_download_center(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    commentlist_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    commentlist_close(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    commentlist_like_comment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_enter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_set(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    in_preview(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    load_wallpaper(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    frist_preview_page(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apk_download_start(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apk_download_end(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apk_download_open(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    delete_wallpaper(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    edit_wallpaper(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_wallpaper_exist(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lockscreen_card_delete(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lockscreen_cards_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    refresh_wallpaperlist(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    enter_wallpaper_tag(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    curlpage_update_manual(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apk_download_not_open(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    commentlist_click_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    commentlist_click_comment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_comment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_slide_up(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_share(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    commentlist_click_share(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    comment_send(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    comment_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_slide(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    menu_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    share(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_exit(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_exit_ensure(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_exit_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_selrorix(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_tags(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_daily_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    tags_list_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    tag_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_wp_update_open(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_wp_update_wifi(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_wp_update_interval(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_wp_update_interval_set(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    get_task(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    task_view_open(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    task_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    task_click(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    task_view_open_new(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    task_view_close(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    selrorix_cash(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_icon_app_click(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_icon_business_click_failed(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_app_add_select(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_app_add_confirm(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    solo_download_selrorix(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_sound_enter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_unlock_enter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_guide_home(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_guide_sys_lock(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_guide_experience(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_guide(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_pwd(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_more(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_pwd_no(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_pwd_number(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_pwd_pic(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_panel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_memory(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_xiaomi(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_sound_night(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_home_step1(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_home_step2(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_home_step3(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_home_success(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    /**
     * setting_sys_lock, setting_other_lock and setting_remove_double_lock use Category.product,
     * while setting_sys_lock_success between them and the surrounding setting_ entries use
     * Category.unknown. Their reporting is therefore decided by different entries in
     * categoryMinLevels.
     */
    setting_sys_lock(LogTag.songwenjun,Category.product,PriorityLevel.level_3),

    setting_sys_lock_success(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_other_lock(LogTag.songwenjun,Category.product,PriorityLevel.level_3),

    setting_remove_double_lock(LogTag.songwenjun,Category.product,PriorityLevel.level_3),

    new_respage_click_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    new_respage_click_market(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    new_respage_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    new_respage_click_apply(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_wallpaper(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    transition_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_find(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_myvlife(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_set(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_login(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_downlod(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notlogin_click_delete(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    login_click_register(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    perfectinfo_click_uploadhead(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    perfectinfo_click_enterhome(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_set(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    accountset_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    getcomment_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    getcomment_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    getcomment_click_replyconmment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    getcomment_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    getcomment_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    letterlist_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    letterlist_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    letterlist_click_delete(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    letterlist_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_set(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    login_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_regard(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_comment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_letter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    userpage_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_sharecard(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_fans(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_regard(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_attention(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_letter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_works(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    lookdesinger_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_fans(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_regard(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_comment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_letter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_works(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_like(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    designerpage_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    mycomment_click_thum(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    findpage_click_find(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    morepage_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    morepage_click_card(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    morepage_click_letter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    morepage_click_attention(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    regardlist_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    regardlist_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    regardlist_click_attention(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    regardlist_click_letter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    regardlist_click_card(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    fanslist_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    fanslist_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    fanslist_click_attention(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    fanslist_click_head(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    tag_click_works(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    accountset_click_logout(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    accountbox_ensure(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    accountbox_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    login_click_forgetcode(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    findcode_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    login_click_mailregister(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    findcode_click_relogin(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    homepage_click_centervlife(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_get_switch(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    new_respage_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_click_clearBT(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_preclick_clearBT(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_click_news(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_click_notice(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_click_app(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_swiping_notice(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_swiping_app(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_icon_personalApp_click(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_folder_business_click(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    use_module(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    manage_click_delete(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    enter_download_manage(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    manage_click_suspend(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    manage_click_allsuspend(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    manage_click_continue(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apply_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apply_click_market(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    apk_download_fail(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

	lua_error(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    /**
     * request_list_success and request_list_content break the Category.unknown run with
     * Category.operational. They fall under the same threshold as request_list and
     * request_list_fail near the top of the operational group.
     */
    request_list_success(LogTag.songwenjun,Category.operational,PriorityLevel.level_3),

    request_list_content(LogTag.songwenjun,Category.operational,PriorityLevel.level_3),

    welcome_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_list_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_preview_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    mypage_click_pet(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_preview_click_adopt(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_preview_click_comment(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_preview_click_use(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_preview_click_update(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_download_result(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    menu_click_home(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    menu_click_me(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    menu_click_settings(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    menu_me_new_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    mypage_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    mypage_new_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    settings_page_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_pet_config(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_sound(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_show_desktop(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_show_lockscreen(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_show_app(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_my_account(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_about(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_click_help(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    /**
     * This pay_ group uses Category.unknown at level_3, which is separate from the operational
     * pay_dialog_show group above.
     */
    pay_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    about_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    about_check_update(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pay_click_method(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pay_click_back(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pay_click_buy(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pay_result_success(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pay_result_fail(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    app_open(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    app_update_get(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    app_update_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    app_update_ensure(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    app_update_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_list_click(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    pet_show_timing(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_click_market(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_click_download(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_console_get_auto_down_timeout(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_console_remind_open_apk(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    default_lock_click_camera(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    weather_auto_get_city(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    weather_get_forecast_request(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    weather_get_forecast_result(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    city_setting_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    city_setting_list_request(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    city_setting_list_result(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    city_setting_choose(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    setting_panel_pos_enter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    settings_open_panel_dir(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    settings_save_panel_dir(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    panel_applylist_icon_show(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    settings_save_panel_area(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notf_insatll_tip_clear(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    notf_run_apk_tip_clear(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_console_auto_install_start_acc(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    /**
     * panel_app_add_remove is unknown at level_3, while its counterpart panel_tool_add_remove is
     * product at level_2.
     */
    panel_app_add_remove(LogTag.songwenjun, Category.unknown, PriorityLevel.level_3),

    windowmanager_guide_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    window_click_cancel(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    window_click_enter(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    window_click_(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    window_clear(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    window_close_permission(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    windowmanager_guide_cancel_os(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_console_get_not_installed(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_console_get_not_showed(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    push_console_get_network_ok(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    /**
     * push_console_get_auto_down_finish is the last entry of the Category.unknown run. The
     * constants after it return to explicit operational, product and content categories.
     */
    push_console_get_auto_down_finish(LogTag.songwenjun,Category.unknown,PriorityLevel.level_3),

    /*
    ---------------------------------------------------------------------------------------------------------------------------
                                        运营指标
    ---------------------------------------------------------------------------------------------------------------------------
    */
    curl_turnback(LogTag.niyongliang, Category.operational, PriorityLevel.level_4),

    /**
     * The curl_ entries are operational at level_3 and level_4, in the same category as the
     * earlier operational group though listed far from it.
     */
    curl_turnback_open_again(LogTag.niyongliang, Category.operational, PriorityLevel.level_3),

    curl_click_avoidjam(LogTag.niyongliang, Category.operational, PriorityLevel.level_4),

    //开关
	mag_lock_switch(LogTag.niyongliang, Category.product, PriorityLevel.level_5),

    //自动播放
	mag_lock_autoplay(LogTag.niyongliang, Category.product, PriorityLevel.level_3),

    //自动更新
	mag_lock_autoupdate(LogTag.niyongliang, Category.product, PriorityLevel.level_3),

    //关注
	mag_lock_subscribe(LogTag.niyongliang, Category.content, PriorityLevel.level_3),
    //下一篇
	mag_lock_next(LogTag.niyongliang, Category.product, PriorityLevel.level_3),
    //详情-更多
	mag_lock_more(LogTag.niyongliang, Category.content, PriorityLevel.level_5),
    //分享
	mag_lock_share(LogTag.niyongliang, Category.content, PriorityLevel.level_5),
    //保存壁纸
	mag_lock_save(LogTag.niyongliang, Category.content, PriorityLevel.level_5),
    //设置
    mag_lock_setting(LogTag.niyongliang, Category.product, PriorityLevel.level_3),
    /**
     * mag_lock_show, mag_lock_detail_show, mag_lock_ad_show and mag_lock_ad_more are content at
     * level_5, while most mag_lock_ entries around them are product. A content minimum therefore
     * filters these four without affecting their product neighbours.
     */
    mag_lock_show(LogTag.songwenjun, Category.content, PriorityLevel.level_5),
    mag_lock_detail_show(LogTag.songwenjun, Category.content, PriorityLevel.level_5),

    mag_lock_ad_show(LogTag.songwenjun, Category.content, PriorityLevel.level_5),

    mag_lock_ad_more(LogTag.songwenjun, Category.content, PriorityLevel.level_5),

    /**
     * wallpaper_more is product at level_2, lower than the level_4 used by the
     * setting_self_starting pair and guide_mag_lock_show that follow.
     */
    wallpaper_more(LogTag.niyongliang, Category.product, PriorityLevel.level_2),

    setting_self_starting(LogTag.niyongliang, Category.product, PriorityLevel.level_4),

    setting_self_starting_success(LogTag.niyongliang, Category.product, PriorityLevel.level_4),

    guide_mag_lock_show(LogTag.niyongliang, Category.product, PriorityLevel.level_4),

    guide_mag_lock_ok(LogTag.niyongliang, Category.product, PriorityLevel.level_4),

    guide_mag_lock_cancel(LogTag.niyongliang, Category.product, PriorityLevel.level_2),

    switch_to_mag_lock(LogTag.niyongliang, Category.product, PriorityLevel.level_5),

    /**
     * running_application is operational at level_2. recent_application and user_application, in
     * the first operational group, are level_4.
     */
    running_application(LogTag.zhangyiming,Category.operational,PriorityLevel.level_2),

    operation_update_data(LogTag.songwenjun,Category.operational,PriorityLevel.level_3),

    /**
     * push_flashprops_download_end and push_flashprops_download_start are operational at level_5,
     * and both names are in priorityNames.
     */
    push_flashprops_download_end(LogTag.liujianghui,Category.operational,PriorityLevel.level_5),

    push_flashprops_download_start(LogTag.liujianghui,Category.operational,PriorityLevel.level_5),

    /**
     * From mag_lock_update_contents onward, most entries through load_wallpaper_success are
     * product at level_3 or level_4. The exceptions are setting_daily_wallpaper,
     * setting_download_on_wifi and awaken_timing_task, which are level_5.
     */
    mag_lock_update_contents(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    mag_lock_update_contents_success(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    setting_daily_wallpaper(LogTag.zhangyiming,Category.product,PriorityLevel.level_5),

    setting_download_on_wifi(LogTag.zhangyiming,Category.product,PriorityLevel.level_5),

    setting_emergency_unlock(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    mag_lock_subscribe_refresh(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    mag_lock_subscribe_refresh_success(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    mag_lock_regularly_update_start(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_regularly_update_click(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_local_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_local_delete(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_local_preview(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_custom_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_custom_upload(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_upload_success(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_upload_camera(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_permission_grant(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_permission_deny(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_custom_delete(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_subscribe_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_settings_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_type(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),
    /**
     * awaken_timing_task is product at level_5 and sits between level_3 mag_lock_ entries, so it
     * survives a product threshold that drops them whenever level_5's value exceeds level_3's.
     */
    awaken_timing_task(LogTag.tuganglei, Category.product, PriorityLevel.level_5),

    mag_lock_camera_enter(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_like(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    mag_lock_gallery_like(LogTag.zhangyiming,Category.product,PriorityLevel.level_4),

    mag_lock_subscribe_click(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_source_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_source_request(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_source_click(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_source_subscribe(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_content_like(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    system_lock_type(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_sys_lock_dialog_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_sys_lock_dialog_click(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    splash_show(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_content_update_success(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_weather_click(LogTag.liujingyu,Category.product,PriorityLevel.level_3),

    download_task_start(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    download_task_finish(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    download_task_fail(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_task_network_state(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_gallery_load_pic_start(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_gallery_load_pic_finish(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    load_wallpaper_success(LogTag.zhangyiming,Category.product,PriorityLevel.level_3),

    mag_lock_info_enter(LogTag.songwei,Category.product,PriorityLevel.level_3),

    /**
     * The card_ entries through ad_giftbox_click are operational at level_5. Of these, card_click,
     * card_coolook_item_show, card_coolook_item_click and ad_giftbox_click are in priorityNames,
     * while card_request, card_request_success, card_add, card_remove and card_state are not.
     */
    card_request(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_request_success(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_add(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_remove(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_click(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_coolook_item_show(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_coolook_item_click(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_state(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    ad_giftbox_click(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    /**
     * The mag_lock_permission_ and mag_lock_guide_ entries down to mag_lock_guide_info_click are
     * product at level_3.
     */
    mag_lock_permission_system_lock(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_permission_system_lock_result(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_permission_window(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_permission_window_result(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_permission_autorun(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_permission_autorun_result(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_guide_start(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_guide_info_show(LogTag.denghui, Category.product, PriorityLevel.level_3),

    mag_lock_guide_info_click(LogTag.denghui, Category.product, PriorityLevel.level_3),

    /**
     * The ad_giftbox_ request, fill and dialog entries, the card_cmad_ entries, card_cmnews_list
     * and ad_giftbox_show are operational at level_5, and all of them are in priorityNames.
     * card_show, in the same block, is not.
     */
    ad_giftbox_request(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    ad_giftbox_fill(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    ad_giftbox_dialog_show(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    ad_giftbox_dialog_click(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_show(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_cmad_request(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_cmad_fill(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_cmad_show(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_cmad_open(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    card_cmnews_list(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    ad_giftbox_show(LogTag.songwei, Category.operational, PriorityLevel.level_5),

    /**
     * The two info_shell_download_ entries are operational, while every info_ entry after them is
     * product. All of them are level_5, and none is in priorityNames.
     */
    info_shell_download_start(LogTag.songwei,Category.operational,PriorityLevel.level_5),

    info_shell_download_finish(LogTag.songwei,Category.operational,PriorityLevel.level_5),

    info_sign_success(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_sign_fail(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_awaken_timing(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_login_success(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_login_fail(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_card_download_success(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_card_download_fail(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_load_start(LogTag.songwei,Category.product,PriorityLevel.level_5),

    info_load_finish(LogTag.songwei,Category.product,PriorityLevel.level_5),

    /**
     * info_error is the last constant. A new constant added after it needs a comma here, and it
     * stays before the lone semicolon that closes the list.
     */
    info_error(LogTag.songwei,Category.product,PriorityLevel.level_5)

        ;

    private static Logger logger = Logs.getLogger(TrackEvent.class);
    /**
     * Holds event names as strings, not constants, so a membership test must use the exact name()
     * of a constant. Only initPriorityNames writes to it, once during class initialisation.
     */
    private static Set<String> priorityNames = new HashSet<>();
    /**
     * Maps a Category's name() string to the lowest level value an event of that category needs
     * before shouldReport returns true. A category with no key is never filtered. The key must
     * match the Category constant's name exactly, because a differently spelled key is simply
     * never looked up.
     */
    private static Map<String, Integer> categoryMinLevels = new HashMap<>();
    /**
     * Set once per constant by the constructor and read through getCategory. shouldReport converts
     * it to its name() to look up categoryMinLevels.
     */
    private final Category category;
    /**
     * Set once per constant. getLevel exposes it as an int through PriorityLevel.getValue.
     */
    private final PriorityLevel level;

    static {
        // The block runs after the field initialisers written above it, so priorityNames already
        // holds an empty HashSet when initPriorityNames adds to it. If this block were moved above
        // the field declarations, the add calls would hit a null set and class initialisation
        // would fail.
        initPriorityNames();
    }

    /**
     * Runs once per constant while the enum class is being initialised, before the static fields
     * below have been assigned. Java rejects a direct reference to those non-constant static
     * fields from an enum constructor, so per-constant registration belongs in the static block.
     * Only category and level are kept, as final fields.
     */
    TrackEvent(LogTag logTag, Category category, PriorityLevel level) {
        this.category = category;
        this.level = level;
    }

    /**
     * From the event and conditions, judge whether it should be reported.
     *
     * @param event Track event
     * @return Whether to track an event.
     */
    public static boolean shouldReport(TrackEvent event) {
        // Looks up the threshold by the category's name string. A null event throws
        // NullPointerException at getCategory. For example, a minimum of 3 stored under content
        // would be found here for any content event.
        Integer integer = categoryMinLevels.get(event.getCategory().name());
        // The null check has to come before the comparison. Unboxing a missing Integer in the
        // comparison would throw NullPointerException, and a missing key instead means the
        // category has no threshold.
        if (integer != null) {
            // The comparison is inclusive. With a stored minimum of 3, an event whose level value
            // is 3 is reported, 4 is reported, and 2 is not.
            return event.getLevel() >= integer;
        }

        // Any category without a stored minimum is reported, so an event is filtered only when its
        // category has a key in categoryMinLevels.
        return true;
    }

    /**
     * @return priority level of TrackEvent
     */
    public int getLevel() {
        // shouldReport compares this int against the stored minimum, so the order of events
        // relative to a threshold is whatever value PriorityLevel.getValue assigns to each level.
        return level.getValue();
    }

    /**
     * @return category of track event.
     */
    public Category getCategory() {
        // Returns the Category constant given to the constructor. Callers comparing against
        // categoryMinLevels keys need its name(), which is what shouldReport uses.
        return category;
    }

    /**
     * Called once from the static block. Each entry is written as constant.name(), so the compiler
     * checks that every referenced constant exists, and a rename updates the set automatically.
     * HashSet ignores a repeated add, so listing a name twice leaves a single entry. Every name
     * added here belongs to a level_5 constant except goto_theme_center, which is level_4.
     */
    private static void initPriorityNames() {
        // The first block covers plugin, push-console, notification, window and panel events from
        // the operational group. It mixes in goto_theme_center, which is level_4, with level_5
        // entries.
        priorityNames.add(goto_theme_center.name());
        priorityNames.add(get_plugin_update.name());
        priorityNames.add(offline_plugin_download.name());
        priorityNames.add(offline_plugin_download_end.name());
        priorityNames.add(use_plugin.name());
        priorityNames.add(push_get_new.name());
        priorityNames.add(show_notification.name());
        priorityNames.add(click_notification.name());
        priorityNames.add(window_show.name());
        priorityNames.add(window_click_ok_left.name());
        priorityNames.add(show_panel_apply.name());
        priorityNames.add(panel_icon_business_click.name());
        priorityNames.add(push_console_install_start.name());
        priorityNames.add(push_console_install_finish.name());
        priorityNames.add(push_console_check_opened_apk.name());
        // These five mag_lock_ ad names are product events. Being in the set does not change their
        // category or level.
        priorityNames.add(mag_lock_launch_ad_show.name());
        priorityNames.add(mag_lock_launch_ad_open.name());
        priorityNames.add(mag_lock_launch_ad_skip.name());
        priorityNames.add(mag_lock_banner_ad_show.name());
        priorityNames.add(mag_lock_banner_ad_open.name());

		/* interstitial */
        priorityNames.add(ad_interstitial_request.name());
        // Together with ad_interstitial_request just above, this adds all four interstitial events
        // in the order they are declared.
        priorityNames.add(ad_interstitial_fill.name());
        priorityNames.add(ad_interstitial_show.name());
        priorityNames.add(ad_interstitial_open.name());
        // Both push_flashprops_ names are operational level_5 constants declared far from the
        // other push entries.
        priorityNames.add(push_flashprops_download_end.name());
        priorityNames.add(push_flashprops_download_start.name());

        // From card_click through ad_giftbox_show, only the card and giftbox events that carry ad
        // or content traffic are added. card_request, card_request_success, card_add, card_remove,
        // card_state and card_show are left out.
        priorityNames.add(card_click.name());
        priorityNames.add(card_coolook_item_show.name());
        priorityNames.add(card_coolook_item_click.name());
        priorityNames.add(ad_giftbox_click.name());
        priorityNames.add(ad_giftbox_request.name());
        priorityNames.add(ad_giftbox_fill.name());
        priorityNames.add(ad_giftbox_dialog_show.name());
        priorityNames.add(ad_giftbox_dialog_click.name());
        priorityNames.add(card_cmad_fill.name());
        priorityNames.add(card_cmad_open.name());
        priorityNames.add(card_cmad_request.name());
        priorityNames.add(card_cmad_show.name());
        priorityNames.add(card_cmnews_list.name());
        priorityNames.add(ad_giftbox_show.name());
    }

    /**
     * Parse string to event
     *
     * @param name name of the event
     * @return TrackEvent or unknown if it can not be resolved
     */
    public static TrackEvent parse(String name) {
        // Enum valueOf matches the exact, case-sensitive constant name. parse("theme_use") returns
        // theme_use, while parse("Theme_use") or a name with extra spaces does not match.
        try {
            // valueOf throws IllegalArgumentException for an unmatched name and
            // NullPointerException for a null name. Catching Exception turns both into the
            // fallback below.
            return valueOf(name);
        } catch (Exception e) {
            // The fallback is the real constant unknown, which has Category.unknown and level_5. A
            // failed parse therefore cannot be told apart from parse("unknown"), and shouldReport
            // treats it under the unknown category's threshold.
            return unknown;
        }
    }
}
