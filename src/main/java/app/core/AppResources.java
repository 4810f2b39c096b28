/*
 * Static mirror of resource ids: every field copies the value of one field of the generated R
 * class, so AppResources.id.x holds exactly R.id.x. The nested classes id, layout, string,
 * drawable, color, anim, style and styleable each read the R group of the same name; colors reads
 * R.color, and the short classes e, f, g and h read R.drawable, R.id, R.layout and R.string. Each
 * nested class sets its values when it is first loaded, and every field is final.
 */
package app.core;

/**
 * Table of resource ids read by the settings screens and activities. Each nested class forwards
 * to the matching group of app.core.R (the same ids as com.zalmeria.xixi.R). {@link Res} reads
 * the same table.
 */
public class AppResources {

    /**
     * View ids, each equal to the R.id field of the same name; f holds further R.id entries under
     * the same rule.
     */
    public static final class id {

        /**
         * album_pic and its _back, _check and _mask siblings are four separate ids, and the
         * content_pic group below follows the same suffix pattern with four ids of its own.
         */
        public static final int album_pic = R.id.album_pic;
        public static final int album_pic_back = R.id.album_pic_back;
        public static final int album_pic_check = R.id.album_pic_check;
        public static final int album_pic_mask = R.id.album_pic_mask;
        public static final int bt_download_wallpaper = R.id.bt_download_wallpaper;
        public static final int bt_download_wallpaper_layout = R.id.bt_download_wallpaper_layout;
        public static final int bt_set_wallpaper = R.id.bt_set_wallpaper;
        public static final int bt_set_wallpaper_layout = R.id.bt_set_wallpaper_layout;
        public static final int content_pic = R.id.content_pic;
        public static final int content_pic_back = R.id.content_pic_back;
        public static final int content_pic_check = R.id.content_pic_check;
        public static final int content_pic_mask = R.id.content_pic_mask;
        public static final int crop = R.id.crop;
        public static final int custom_neg_btn = R.id.custom_neg_btn;
        public static final int custom_pos_btn = R.id.custom_pos_btn;
        /**
         * Also exposed as f.error_container; both read R.id.error_container and so hold the same
         * value.
         */
        public static final int error_container = R.id.error_container;
        public static final int ids_viewpager_content = R.id.ids_viewpager_content;
        public static final int ids_viewpager_default = R.id.ids_viewpager_default;
        public static final int ids_viewpager_dotsll = R.id.ids_viewpager_dotsll;
        public static final int ids_viewpager_pager = R.id.ids_viewpager_pager;
        public static final int img_fly_container = R.id.img_fly_container;
        public static final int img_source_preview = R.id.img_source_preview;
        public static final int img_source_subscribe = R.id.img_source_subscribe;
        public static final int iv_album_thumbnail = R.id.iv_album_thumbnail;
        public static final int iv_favorite = R.id.iv_favorite;
        public static final int left_image = R.id.left_image;
        public static final int left_image_layout = R.id.left_image_layout;
        public static final int list_content_magazine_subscribe = R.id.list_content_magazine_subscribe;
        public static final int magazine_album_title = R.id.magazine_album_title;
        public static final int magazine_custom_dialog_des = R.id.magazine_custom_dialog_des;
        public static final int magazine_custom_dialog_des_extra = R.id.magazine_custom_dialog_des_extra;
        public static final int magazine_custom_dialog_des_extra_hide = R.id.magazine_custom_dialog_des_extra_hide;
        public static final int magazine_custom_dialog_des_hide = R.id.magazine_custom_dialog_des_hide;
        public static final int magazine_gallery_menu_download_container = R.id.magazine_gallery_menu_download_container;
        public static final int magazine_gallery_menu_set_wallpaper_container = R.id.magazine_gallery_menu_set_wallpaper_container;
        public static final int magazine_setting_fragment_container = R.id.magazine_setting_fragment_container;
        public static final int magazine_setting_title = R.id.magazine_setting_title;
        public static final int magazine_subscribe_big_pic = R.id.magazine_subscribe_big_pic;
        public static final int magazine_subscribe_big_pic_mask = R.id.magazine_subscribe_big_pic_mask;
        public static final int magazine_subscribe_title = R.id.magazine_subscribe_title;
        public static final int magazine_subscribe_title_container = R.id.magazine_subscribe_title_container;
        public static final int magazine_title_shadow = R.id.magazine_title_shadow;
        public static final int middle_image = R.id.middle_image;
        public static final int middle_text = R.id.middle_text;
        public static final int navigation_icon = R.id.navigation_icon;
        public static final int navigation_name = R.id.navigation_name;
        public static final int permission_back = R.id.permission_back;
        public static final int pic_smart_view = R.id.pic_smart_view;
        public static final int pic_view_pager = R.id.pic_view_pager;
        public static final int preview_wallpaper_container = R.id.preview_wallpaper_container;
        public static final int real_tab_content = R.id.real_tab_content;
        public static final int remove_app_list = R.id.remove_app_list;
        public static final int remove_app_selrorix_fragment_title_bar = R.id.remove_app_selrorix_fragment_title_bar;
        /**
         * A view id; string.remove_app_tip shares the name but is a string resource with its own
         * id.
         */
        public static final int remove_app_tip = R.id.remove_app_tip;
        public static final int remove_icon = R.id.remove_icon;
        public static final int remove_lable = R.id.remove_lable;
        public static final int right_image = R.id.right_image;
        public static final int right_image_layout = R.id.right_image_layout;
        public static final int right_special_text = R.id.right_special_text;
        public static final int right_text = R.id.right_text;
        public static final int setting_remove_app_load_progress = R.id.setting_remove_app_load_progress;
        /**
         * splash_logo_img and the two splash_logo_text ids are separate resources from
         * f.splash_logo and f.splash_layout, despite the similar names.
         */
        public static final int splash_logo_img = R.id.splash_logo_img;
        public static final int splash_logo_text = R.id.splash_logo_text;
        public static final int splash_logo_text_2 = R.id.splash_logo_text_2;
        public static final int subscribe_button = R.id.subscribe_button;
        public static final int subscribe_description = R.id.subscribe_description;
        public static final int subscribe_pic_img = R.id.subscribe_pic_img;
        public static final int subscribe_text = R.id.subscribe_text;
        public static final int subscribe_title_container = R.id.subscribe_title_container;
        public static final int subscribe_title_space = R.id.subscribe_title_space;
        public static final int subscribe_title_text_container = R.id.subscribe_title_text_container;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int text_download_wallpaper = R.id.text_download_wallpaper;
        public static final int text_source_name = R.id.text_source_name;
        public static final int text_terms_privacy = R.id.text_terms_privacy;
        public static final int text_type_name = R.id.text_type_name;
        public static final int text_updates = R.id.text_updates;
        public static final int text_version = R.id.text_version;
        public static final int thumbnail_empty_back = R.id.thumbnail_empty_back;
        public static final int thumbnail_empty_image_back = R.id.thumbnail_empty_image_back;
        public static final int thumbnail_empty_text_line_1 = R.id.thumbnail_empty_text_line_1;
        public static final int thumbnail_empty_text_line_2 = R.id.thumbnail_empty_text_line_2;
        public static final int thumbnail_permission_allow = R.id.thumbnail_permission_allow;
        public static final int thumbnail_recycler = R.id.thumbnail_recycler;
        public static final int title_container = R.id.title_container;
        public static final int title_container_layout = R.id.title_container_layout;
        public static final int title_status_bar_back = R.id.title_status_bar_back;
        public static final int title_status_bar_back_container = R.id.title_status_bar_back_container;
        public static final int tv_album_name = R.id.tv_album_name;
        public static final int tv_album_num = R.id.tv_album_num;
        public static final int view_magazine_setting_des = R.id.view_magazine_setting_des;
        public static final int view_magazine_setting_image = R.id.view_magazine_setting_image;
        public static final int view_magazine_setting_switch = R.id.view_magazine_setting_switch;
        public static final int view_magazine_setting_title = R.id.view_magazine_setting_title;
        public static final int view_popup_folder_window = R.id.view_popup_folder_window;
        public static final int popup_folder_list = R.id.popup_folder_list;
        public static final int popup_folder_name = R.id.popup_folder_name;
        public static final int thumbnail_custom_add = R.id.thumbnail_custom_add;
    }

    /**
     * Layout ids, each equal to the R.layout field of the same name; g holds four more layouts.
     */
    public static final class layout {

        public static final int activity_wrapper_layout = R.layout.activity_wrapper_layout;
        public static final int custom_progressbar = R.layout.custom_progressbar;
        public static final int fragment_about_layout = R.layout.fragment_about_layout;
        public static final int fragment_album_layout = R.layout.fragment_album_layout;
        public static final int fragment_camera_layout = R.layout.fragment_camera_layout;
        public static final int fragment_crop_layout = R.layout.fragment_crop_layout;
        public static final int fragment_magazine_subscribe_content_layout = R.layout.fragment_magazine_subscribe_content_layout;
        public static final int fragment_magazine_subscribe_layout = R.layout.fragment_magazine_subscribe_layout;
        public static final int fragment_main = R.layout.fragment_main;
        public static final int fragment_pic_layout = R.layout.fragment_pic_layout;
        public static final int fragment_setting_remove_app_layout = R.layout.fragment_setting_remove_app_layout;
        public static final int fragment_thumbnail_layout = R.layout.fragment_thumbnail_layout;
        public static final int ids_viewpager_layout = R.layout.ids_viewpager_layout;
        public static final int inc_setting_remove_app_item = R.layout.inc_setting_remove_app_item;
        public static final int layout_subscribe_item = R.layout.layout_subscribe_item;
        public static final int textview_custom = R.layout.textview_custom;
        public static final int view_album = R.layout.view_album;
        public static final int view_album_item_choose = R.layout.view_album_item_choose;
        public static final int view_magazine_setting_item_layout = R.layout.view_magazine_setting_item_layout;
        public static final int view_magazine_setting_title_layout = R.layout.view_magazine_setting_title_layout;
        public static final int view_new_subscribe_title = R.layout.view_new_subscribe_title;
        public static final int view_new_suscribe_scroll = R.layout.view_new_suscribe_scroll;
        public static final int view_permission_guide = R.layout.view_permission_guide;
        public static final int view_right_special_title = R.layout.view_right_special_title;
        public static final int view_rounded_image = R.layout.view_rounded_image;
        public static final int view_splash_logo = R.layout.view_splash_logo;
        public static final int view_subscribe_switch = R.layout.view_subscribe_switch;
        public static final int view_subscribe_text_container = R.layout.view_subscribe_text_container;
        public static final int view_subscribe_title = R.layout.view_subscribe_title;
        public static final int view_tab = R.layout.view_tab;
    }

    /**
     * String ids. h repeats several of these, among them magazine_dialog_cancel,
     * magazine_dialog_ok, magazine_no_intent and the four daily_wallpaper strings; each pair reads
     * the same R.string field, so both names give one value.
     */
    public static final class string {

        public static final int album_all = R.string.album_all;
        public static final int album_edit = R.string.album_edit;
        public static final int crop_done = R.string.crop_done;
        public static final int crop_next = R.string.crop_next;
        public static final int delete_success = R.string.delete_success;
        public static final int magazine_about_copyright_text = R.string.magazine_about_copyright_text;
        public static final int magazine_about_title_text = R.string.magazine_about_title_text;
        public static final int magazine_check_number = R.string.magazine_check_number;
        public static final int magazine_check_size = R.string.magazine_check_size;
        public static final int magazine_confirm = R.string.magazine_confirm;
        public static final int magazine_delete_attention = R.string.magazine_delete_attention;
        public static final int magazine_dialog_cancel = R.string.magazine_dialog_cancel;
        public static final int magazine_dialog_ok = R.string.magazine_dialog_ok;
        public static final int magazine_download_right = R.string.magazine_download_right;
        public static final int magazine_find_check_net = R.string.magazine_find_check_net;
        public static final int magazine_find_new_wallpaper = R.string.magazine_find_new_wallpaper;
        public static final int magazine_gallery_menu_delete = R.string.magazine_gallery_menu_delete;
        public static final int magazine_gallery_menu_download_wallpaper = R.string.magazine_gallery_menu_download_wallpaper;
        public static final int magazine_gallery_menu_download_wallpaper_finish = R.string.magazine_gallery_menu_download_wallpaper_finish;
        public static final int magazine_gallery_menu_select = R.string.magazine_gallery_menu_select;
        public static final int magazine_gallery_title_text = R.string.magazine_gallery_title_text;
        public static final int magazine_license = R.string.magazine_license;
        public static final int magazine_load_more_picture_state = R.string.magazine_load_more_picture_state;
        public static final int magazine_network_unavaliable = R.string.magazine_network_unavaliable;
        public static final int magazine_no_intent = R.string.magazine_no_intent;
        public static final int magazine_setting_manual = R.string.magazine_setting_manual;
        public static final int magazine_setting_manual_done = R.string.magazine_setting_manual_done;
        public static final int magazine_setting_manual_done_day = R.string.magazine_setting_manual_done_day;
        public static final int magazine_setting_manual_done_empty = R.string.magazine_setting_manual_done_empty;
        public static final int magazine_setting_manual_done_empty_just_now = R.string.magazine_setting_manual_done_empty_just_now;
        public static final int magazine_setting_manual_done_hour = R.string.magazine_setting_manual_done_hour;
        public static final int magazine_setting_manual_done_min = R.string.magazine_setting_manual_done_min;
        public static final int magazine_setting_manual_empty_done = R.string.magazine_setting_manual_empty_done;
        public static final int magazine_settings_dialog_daily_wallpaper = R.string.magazine_settings_dialog_daily_wallpaper;
        public static final int magazine_settings_dialog_daily_wallpaper_cancel = R.string.magazine_settings_dialog_daily_wallpaper_cancel;
        public static final int magazine_settings_dialog_daily_wallpaper_close = R.string.magazine_settings_dialog_daily_wallpaper_close;
        public static final int magazine_settings_dialog_daily_wallpaper_tip = R.string.magazine_settings_dialog_daily_wallpaper_tip;
        /**
         * Also exposed as h.magazine_settings_item_title_remove_double_lockscreen, reading the
         * same R.string field.
         */
        public static final int magazine_settings_item_title_remove_double_lockscreen = R.string.magazine_settings_item_title_remove_double_lockscreen;
        public static final int magzine_settings_already_newest = R.string.magzine_settings_already_newest;
        public static final int magzine_settings_check_failure = R.string.magzine_settings_check_failure;
        public static final int magzine_settings_check_new_magazine = R.string.magzine_settings_check_new_magazine;
        public static final int magzine_settings_downloading = R.string.magzine_settings_downloading;
        public static final int main_pic = R.string.main_pic;
        public static final int main_setting = R.string.main_setting;
        public static final int main_sub = R.string.main_sub;
        public static final int no_sdcard = R.string.no_sdcard;
        public static final int permission_toast = R.string.permission_toast;
        public static final int pic_custom = R.string.pic_custom;
        public static final int pic_local = R.string.pic_local;
        public static final int pick_any_pic = R.string.pick_any_pic;
        public static final int pick_least = R.string.pick_least;
        public static final int remove_app_tip = R.string.remove_app_tip;
        public static final int remove_app_tip2 = R.string.remove_app_tip2;
        public static final int subscribe = R.string.subscribe;
        public static final int subscribed = R.string.subscribed;
        public static final int thumbnail_empty_1 = R.string.thumbnail_empty_1;
        public static final int thumbnail_permission_1 = R.string.thumbnail_permission_1;
    }

    /**
     * Drawable ids; the st_ic_ drawables appear only in e, not here.
     */
    public static final class drawable {

        public static final int banner_test = R.drawable.banner_test;
        public static final int btn_preview_done = R.drawable.btn_preview_done;
        public static final int ic_back_white = R.drawable.ic_back_white;
        public static final int ic_delete_white = R.drawable.ic_delete_white;
        public static final int ic_gallery_checked = R.drawable.ic_gallery_checked;
        public static final int ic_gallery_uncheck = R.drawable.ic_gallery_uncheck;
        public static final int icon_setting_back = R.drawable.icon_setting_back;
        public static final int icon_wallpaper_download = R.drawable.icon_wallpaper_download;
        public static final int nav_ic_gallery = R.drawable.nav_ic_gallery;
        public static final int nav_ic_gallery_selected = R.drawable.nav_ic_gallery_selected;
        public static final int nav_ic_setting = R.drawable.nav_ic_setting;
        public static final int nav_ic_setting_selected = R.drawable.nav_ic_setting_selected;
        public static final int nav_ic_subscribe = R.drawable.nav_ic_subscribe;
        public static final int nav_ic_subscribe_selected = R.drawable.nav_ic_subscribe_selected;
        public static final int nav_text_gallery = R.drawable.nav_text_gallery;
        public static final int nav_text_setting = R.drawable.nav_text_setting;
        public static final int nav_text_subscribe = R.drawable.nav_text_subscribe;
        public static final int pic_empty_gallery = R.drawable.pic_empty_gallery;
        public static final int pic_gallery_custom_empty = R.drawable.pic_gallery_custom_empty;
        public static final int pic_permission = R.drawable.pic_permission;
        public static final int progressbar_for_webview = R.drawable.progressbar_for_webview;
        public static final int settings_page_list_selector = R.drawable.settings_page_list_selector;
        public static final int sub_front_gradient = R.drawable.sub_front_gradient;
        public static final int sub_ic_add = R.drawable.sub_ic_add;
        public static final int sub_ic_added = R.drawable.sub_ic_added;
        public static final int subscribe_custom = R.drawable.subscribe_custom;
        public static final int upload_ic_camera = R.drawable.upload_ic_camera;
    }

    /**
     * Colour ids read from R.color; colors reads three further R.color fields that are not listed
     * here.
     */
    public static final class color {

        public static final int album_background = R.color.album_background;
        public static final int magazine_setting_item_background_unclickable = R.color.magazine_setting_item_background_unclickable;
        public static final int magazine_setting_item_des_color = R.color.magazine_setting_item_des_color;
        public static final int magazine_setting_item_title_color = R.color.magazine_setting_item_title_color;
        public static final int magazine_setting_title_color = R.color.magazine_setting_title_color;
        public static final int ucrop_color_default_dimmed = R.color.ucrop_color_default_dimmed;
    }

    /**
     * Same colours as {@link color}, under the name some callers use.
     */
    public static final class colors {

        /**
         * black_for_11, black_for_33 and transparent appear only in this class, so code that needs
         * them reads colors, not color.
         */
        public static final int black_for_11 = R.color.black_for_11;
        public static final int black_for_33 = R.color.black_for_33;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Animation ids from R.anim, each equal to the field of the same name.
     */
    public static final class anim {

        public static final int permission_guide_in = R.anim.permission_guide_in;
        public static final int setting_fragment_left_in = R.anim.setting_fragment_left_in;
        public static final int setting_fragment_left_out = R.anim.setting_fragment_left_out;
        public static final int setting_fragment_right_in = R.anim.setting_fragment_right_in;
        public static final int setting_fragment_right_out = R.anim.setting_fragment_right_out;
    }

    public static final class style {

        /**
         * The only R.style entry mirrored in this table.
         */
        public static final int TransparentDialog = R.style.TransparentDialog;
    }

    /**
     * Follows the usual Android pattern: the int[] is the attribute set passed to
     * obtainStyledAttributes, and each SubscribeViewPager_ int is that attribute's index in the
     * returned TypedArray, so the indices only have meaning together with this array.
     */
    public static final class styleable {

        /**
         * final fixes the array reference, not its contents; the field refers to the array held by
         * R.styleable.SubscribeViewPager.
         */
        public static final int[] SubscribeViewPager = R.styleable.SubscribeViewPager;
        public static final int SubscribeViewPager_interpolator = R.styleable.SubscribeViewPager_interpolator;
        public static final int SubscribeViewPager_left_shadow = R.styleable.SubscribeViewPager_left_shadow;
        public static final int SubscribeViewPager_mode = R.styleable.SubscribeViewPager_mode;
        public static final int SubscribeViewPager_outset = R.styleable.SubscribeViewPager_outset;
        public static final int SubscribeViewPager_right_shadow = R.styleable.SubscribeViewPager_right_shadow;
        public static final int SubscribeViewPager_shadow_width = R.styleable.SubscribeViewPager_shadow_width;
    }

    /**
     * Drawables, under the short name some callers use.
     */
    public static final class e {

        /**
         * The st_ic_ drawables live only in e within this table, each equal to the R.drawable
         * field of the same name.
         */
        public static final int st_ic_auto_switch = R.drawable.st_ic_auto_switch;
        public static final int st_ic_close_system_lock = R.drawable.st_ic_close_system_lock;
        public static final int st_ic_daily_wallpaper = R.drawable.st_ic_daily_wallpaper;
        public static final int st_ic_downloadmore = R.drawable.st_ic_downloadmore;
        public static final int st_ic_emergency_unlock = R.drawable.st_ic_emergency_unlock;
        public static final int st_ic_feedback = R.drawable.st_ic_feedback;
        public static final int st_ic_info = R.drawable.st_ic_info;
        public static final int st_ic_power = R.drawable.st_ic_power;
        public static final int st_ic_remove_double_lock = R.drawable.st_ic_remove_double_lock;
        public static final int st_ic_update = R.drawable.st_ic_update;
        public static final int st_ic_wifi = R.drawable.st_ic_wifi;
    }

    /**
     * Ids, under the short name some callers use.
     */
    public static final class f {

        /**
         * error_container duplicates id.error_container; the magazine_setting_ ids and the splash
         * and web ids appear only in this class.
         */
        public static final int error_container = R.id.error_container;
        public static final int magazine_setting_auto_play = R.id.magazine_setting_auto_play;
        public static final int magazine_setting_close_system_lock = R.id.magazine_setting_close_system_lock;
        public static final int magazine_setting_download_apk = R.id.magazine_setting_download_apk;
        public static final int magazine_setting_download_wifi = R.id.magazine_setting_download_wifi;
        public static final int magazine_setting_enable_daily_wallpaper = R.id.magazine_setting_enable_daily_wallpaper;
        public static final int magazine_setting_feed_back = R.id.magazine_setting_feed_back;
        public static final int magazine_setting_force_unlock = R.id.magazine_setting_force_unlock;
        public static final int magazine_setting_information = R.id.magazine_setting_information;
        public static final int magazine_setting_lock_screen = R.id.magazine_setting_lock_screen;
        public static final int magazine_setting_remove_lock = R.id.magazine_setting_remove_lock;
        public static final int magazine_setting_update_right_now = R.id.magazine_setting_update_right_now;
        public static final int splash_layout = R.id.splash_layout;
        public static final int splash_logo = R.id.splash_logo;
        public static final int web_container = R.id.web_container;
        public static final int web_title = R.id.web_title;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Layouts, under the short name some callers use.
     */
    public static final class g {

        /**
         * None of these four layouts is in layout, so within this table they are reached only
         * through g.
         */
        public static final int activity_ad_splash_layout = R.layout.activity_ad_splash_layout;
        public static final int activity_web_layout = R.layout.activity_web_layout;
        public static final int fragment_magazine_setting_layout = R.layout.fragment_magazine_setting_layout;
        public static final int fragment_magazine_setting_vendor_layout = R.layout.fragment_magazine_setting_vendor_layout;
    }

    /**
     * Strings, under the short name some callers use.
     */
    public static final class h {

        /**
         * These entries, like the daily_wallpaper ones below, repeat ids from string and read the
         * same R.string fields.
         */
        public static final int magazine_dialog_cancel = R.string.magazine_dialog_cancel;
        public static final int magazine_dialog_ok = R.string.magazine_dialog_ok;
        /**
         * The download dialog strings and most magazine_settings_ entries in h have no counterpart
         * in string.
         */
        public static final int magazine_download_dialog_descript_text = R.string.magazine_download_dialog_descript_text;
        public static final int magazine_download_dialog_title_text = R.string.magazine_download_dialog_title_text;
        public static final int magazine_no_intent = R.string.magazine_no_intent;
        public static final int magazine_settings_about = R.string.magazine_settings_about;
        public static final int magazine_settings_dialog_daily_wallpaper = R.string.magazine_settings_dialog_daily_wallpaper;
        public static final int magazine_settings_dialog_daily_wallpaper_cancel = R.string.magazine_settings_dialog_daily_wallpaper_cancel;
        public static final int magazine_settings_dialog_daily_wallpaper_close = R.string.magazine_settings_dialog_daily_wallpaper_close;
        public static final int magazine_settings_dialog_daily_wallpaper_tip = R.string.magazine_settings_dialog_daily_wallpaper_tip;
        public static final int magazine_settings_feed_back = R.string.magazine_settings_feed_back;
        public static final int magazine_settings_force_unlock = R.string.magazine_settings_force_unlock;
        public static final int magazine_settings_initial_des = R.string.magazine_settings_initial_des;
        public static final int magazine_settings_item_title_auto_play_text = R.string.magazine_settings_item_title_auto_play_text;
        public static final int magazine_settings_item_title_check_wallpaper = R.string.magazine_settings_item_title_check_wallpaper;
        public static final int magazine_settings_item_title_close_system_lock = R.string.magazine_settings_item_title_close_system_lock;
        public static final int magazine_settings_item_title_enable_daily_wallpaper_des = R.string.magazine_settings_item_title_enable_daily_wallpaper_des;
        public static final int magazine_settings_item_title_enable_daily_wallpaper_text = R.string.magazine_settings_item_title_enable_daily_wallpaper_text;
        public static final int magazine_settings_item_title_force_unlock = R.string.magazine_settings_item_title_force_unlock;
        public static final int magazine_settings_item_title_lockscreen = R.string.magazine_settings_item_title_lockscreen;
        public static final int magazine_settings_item_title_only_wifi_text = R.string.magazine_settings_item_title_only_wifi_text;
        public static final int magazine_settings_item_title_remove_double_lockscreen = R.string.magazine_settings_item_title_remove_double_lockscreen;
        public static final int magazine_settings_remove_two_des = R.string.magazine_settings_remove_two_des;
        public static final int magzine_settings_already_newest = R.string.magzine_settings_already_newest;
        public static final int magzine_settings_check_failure = R.string.magzine_settings_check_failure;
        public static final int magzine_settings_downloading = R.string.magzine_settings_downloading;
    }
}
