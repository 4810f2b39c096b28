/*
 * Collects Android resource ids into nested holder classes, one for each resource kind: strings,
 * layouts, view ids, drawables, colors, and styleable attribute arrays with their indices. Every
 * field is a public static final copy of a field in a generated R class. That R is the one in
 * package app.core, since no import is declared, except for two keyguard strings that name
 * com.nfx.R explicitly. Nothing here loads a resource. Callers pass these ints to the Android
 * calls that do, such as Context.getString, LayoutInflater.inflate, View.findViewById or
 * Context.obtainStyledAttributes. The nested classes do not depend on one another, and the JVM
 * initializes each one on its own the first time one of its fields is read.
 */
package app.core;

/**
 * Resources2 declares no fields, methods or constructor of its own, so it serves only as the
 * enclosing name for the holder classes below. Its implicit constructor yields an object that
 * carries nothing.
 */
public final class Resources2 {

    /**
     * Strings of the R.string group. The groups below use a Res/Res2 suffix or the attribute
     * group name, so callers must use these class names as written.
     */
    public static final class StringRes {

        /**
         * Each entry copies the R field with the same name. If a string is deleted or renamed in
         * the resource files, the reference on the right stops compiling here instead of failing
         * later when the id is used.
         */
        public static final int settings = R.string.settings;
        public static final int unlock = R.string.unlock;
        public static final int next_one = R.string.next_one;
        public static final int magazine_save_toast_tip = R.string.magazine_save_toast_tip;
        public static final int share = R.string.share;
        public static final int magazine_favorite_max = R.string.magazine_favorite_max;
        public static final int favorite = R.string.favorite;
        public static final int magazine_weather = R.string.magazine_weather;
        public static final int check_more = R.string.check_more;
        public static final int magazine_custom_favorite = R.string.magazine_custom_favorite;
        public static final int magazine_favorite = R.string.magazine_favorite;
        public static final int magazine_dont_favorite = R.string.magazine_dont_favorite;
        public static final int weather_real_feel = R.string.weather_real_feel;
        public static final int magazine_share_title = R.string.magazine_share_title;
        public static final int magazine_jump_content_more = R.string.magazine_jump_content_more;

        // keyguard string
        public static final int clock_mode_am = com.nfx.R.string.clock_mode_am;
        /**
         * Like clock_mode_am just above, this id is read from com.nfx.R instead of the package's
         * own R. These two are the only entries in StringRes with that source, so moving either
         * string to local resources means changing the qualifier as well as the name.
         */
        public static final int clock_mode_pm = com.nfx.R.string.clock_mode_pm;
        /**
         * The time formats here and the keyguard_widget and clock_12hr/clock_24hr entries below
         * come as 12-hour and 24-hour pairs. Adding a new format means adding both members, so
         * that whichever one a caller picks still resolves.
         */
        public static final int date_format = R.string.date_format;
        public static final int time_format_12 = R.string.time_format_12;
        public static final int time_format_24 = R.string.time_format_24;
        public static final int keyguard_widget_12_hours_format = R.string.keyguard_widget_12_hours_format;
        public static final int keyguard_widget_24_hours_format = R.string.keyguard_widget_24_hours_format;

        /**
         * The guide strings share their names with the guide_welcome and guide_info view ids in
         * IdRes2 and sit beside the layout_magazine_guide layout. Only the code that inflates that
         * layout decides which text goes into which view.
         */
        public static final int welcome_guide = R.string.welcome_guide;
        public static final int info_guide = R.string.info_guide;
        public static final int info_guide_up = R.string.info_guide_up;

        // autoplay and auto update
        public static final int magazine_setting_top_title = R.string.magazine_setting_top_title;
        /**
         * Settings-screen texts for autoplay and auto-update. The suffixes close, always and
         * only_wlan repeat in the rel_ and img_ dialog ids of IdRes2, which use onlywlan, and
         * dialog_cancel and dialog_confirm repeat there as well. Adding a new choice therefore
         * means adding an id in each place, plus a row in
         * layout_magazine_setting_autoupdate_dialog.
         */
        public static final int magazine_setting_category_auto_play = R.string.magazine_setting_category_auto_play;
        public static final int magazine_setting_autoplay_switch_on = R.string.magazine_setting_autoplay_switch_on;
        public static final int magazine_setting_autoplay_switch_off = R.string.magazine_setting_autoplay_switch_off;
        public static final int magazine_setting_category_auto_update = R.string.magazine_setting_category_auto_update;
        public static final int magazine_setting_category_scrol_next = R.string.magazine_setting_category_scrol_next;
        public static final int magazine_setting_autoupdate_close = R.string.magazine_setting_autoupdate_close;
        public static final int magazine_setting_autoupdate_always = R.string.magazine_setting_autoupdate_always;
        public static final int magazine_setting_autoupdate_only_wlan = R.string.magazine_setting_autoupdate_only_wlan;
        public static final int magazine_setting_autoupdate_dialog_cancel = R.string.magazine_setting_autoupdate_dialog_cancel;
        public static final int magazine_setting_autoupdate_dialog_confirm = R.string.magazine_setting_autoupdate_dialog_confirm;

        // subscription
        public static final int magazine_setting_category_subscribe = R.string.magazine_setting_category_subscribe;
        /**
         * The left and right button texts of the subscribe dialog share their side suffix with the
         * subscribe_round_corner_left and subscribe_round_corner_right drawables.
         */
        public static final int subscribe_dlg_hint1 = R.string.subscribe_dlg_hint1;
        public static final int subscribe_dlg_hint2 = R.string.subscribe_dlg_hint2;
        public static final int subscribe_dlg_left_btn_text = R.string.subscribe_dlg_left_btn_text;
        public static final int subscribe_dlg_right_btn_text = R.string.subscribe_dlg_right_btn_text;

        public static final int phone_hide_title = R.string.phone_hide_title;
        public static final int phone_hide_content = R.string.phone_hide_content;
        /**
         * The R names on the right must match the resource names exactly to compile, including
         * spellings such as lockscreent here and notificaiton and hiden below. The field names
         * repeat them unchanged, so a text search for either name finds both.
         */
        public static final int magazine_setting_category_lockscreent_switch = R.string.magazine_setting_category_lockscreent_switch;

        public static final int clock_12hr_format = R.string.clock_12hr_format;
        public static final int clock_24hr_format = R.string.clock_24hr_format;
        public static final int magazine_notificaiton_hiden_contents = R.string.magazine_notificaiton_hiden_contents;
        public static final int abbrev_wday_month_day_no_year = R.string.abbrev_wday_month_day_no_year;
        public static final int abbrev_wday_month_day_no_year_alarm = R.string.abbrev_wday_month_day_no_year_alarm;
        public static final int swipe_up_to_unlock = R.string.swipe_up_to_unlock;
        public static final int touch_again_to_open = R.string.touch_again_to_open;
        public static final int magazine_setting_category_img_manage = R.string.magazine_setting_category_img_manage;
        public static final int panel_like_click = R.string.panel_like_click;
    }

    /**
     * Layout ids, for LayoutInflater.inflate or setContentView. A view id from IdRes2 is only
     * found inside a hierarchy inflated from the layout that declares it.
     */
    public static final class LayoutRes2 {

        public static final int inc_gray_line_magazine_setting = R.layout.inc_gray_line_magazine_setting;
        public static final int inc_magazine_content = R.layout.inc_magazine_content;
        public static final int layout_magazine_engine_view = R.layout.layout_magazine_engine_view;
        public static final int information_view = R.layout.information_view;
        public static final int inc_notification_container = R.layout.inc_notification_container;
        public static final int layout_item_notification_view = R.layout.layout_item_notification_view;
        public static final int card_title_layout = R.layout.card_title_layout;
        public static final int layout_item_notification_custom = R.layout.layout_item_notification_custom;
        public static final int inc_magazine_handle = R.layout.inc_magazine_handle;
        public static final int inc_magazine_unlock_component = R.layout.inc_magazine_unlock_component;
        public static final int magazine_indication_view = R.layout.magazine_indication_view;
        public static final int camera_view = R.layout.camera_view;
        public static final int layout_magazine_root = R.layout.layout_magazine_root;
        public static final int inc_component_time_view = R.layout.inc_component_time_view;
        public static final int magazine_default_view = R.layout.magazine_default_view;
        public static final int magazine_clock_view_bg_framelayout = R.layout.magazine_clock_view_bg_framelayout;
        public static final int inc_view_stub_for_time_view = R.layout.inc_view_stub_for_time_view;
        public static final int magazine_hand_view = R.layout.magazine_hand_view;
        public static final int layout_magazine_setting_autoupdate_dialog = R.layout.layout_magazine_setting_autoupdate_dialog;
        public static final int magazine_notification_view = R.layout.magazine_notification_view;
        public static final int magazine_weather_view = R.layout.magazine_weather_view;
        public static final int layout_magazine_guide = R.layout.layout_magazine_guide;
        public static final int magazine_android_image_background_view = R.layout.magazine_android_image_background_view;
        public static final int magazine_panel_view = R.layout.magazine_panel_view;
        public static final int magazine_clock_view = R.layout.magazine_clock_view;
        public static final int layout_page_indicator = R.layout.layout_page_indicator;
        public static final int magazine_content_view = R.layout.magazine_content_view;
    }

    /**
     * View ids, used with findViewById on a view inflated from one of the layouts above.
     * findViewById returns null when the id is absent from that hierarchy, so a caller that
     * dereferences the result needs the right root view.
     */
    public static final class IdRes2 {

        /**
         * The selrorix-prefixed ids are used as they stand. Their meaning depends on the layouts that
         * declare them.
         */
        public static final int selrorix_clock_view = R.id.selrorix_clock_view;
        public static final int selrorix_date_view = R.id.selrorix_date_view;
        public static final int selrorix_alarm_icon = R.id.selrorix_alarm_icon;
        public static final int selrorix_owner_message = R.id.selrorix_owner_message;
        public static final int clock = R.id.clock;
        public static final int clock_mode = R.id.clock_mode;
        public static final int indication_text = R.id.indication_text;
        public static final int hand_image = R.id.hand_image;
        public static final int hand_image_wave = R.id.hand_image_wave;
        public static final int current_image_id = R.id.current_image_id;
        public static final int next_image_id = R.id.next_image_id;
        public static final int default_image = R.id.default_image;
        public static final int weather_clock = R.id.weather_clock;
        public static final int weather_slash = R.id.weather_slash;
        public static final int selrorix_refresh_icon = R.id.selrorix_refresh_icon;
        public static final int selrorix_weather_temperature = R.id.selrorix_weather_temperature;
        public static final int notification_layout = R.id.notification_layout;
        public static final int magazine_category_text_view_id = R.id.magazine_category_text_view_id;
        public static final int magazine_content_text_view_id = R.id.magazine_content_text_view_id;
        /**
         * check_more also exists in StringRes under the same name, but the two fields hold ids of
         * different resource types. Passing IdRes2.check_more to getString makes Android throw
         * Resources.NotFoundException, and passing StringRes.check_more to findViewById returns
         * null. Both mistakes compile, so choose the holder class with care.
         */
        public static final int check_more = R.id.check_more;
        public static final int page_dots = R.id.page_dots;
        public static final int magazine_check_more_id = R.id.magazine_check_more_id;
        public static final int space_check_more_with_text = R.id.space_check_more_with_text;
        public static final int space_content_with_panel = R.id.space_content_with_panel;
        public static final int space_title_with_content = R.id.space_title_with_content;
        public static final int magazine_title_text_view_id = R.id.magazine_title_text_view_id;
        public static final int title_text = R.id.title_text;
        public static final int magazine_title_whole_id = R.id.magazine_title_whole_id;
        public static final int title_icon = R.id.title_icon;
        public static final int layout_bg = R.id.layout_bg;
        public static final int magazine_indication_view_id = R.id.magazine_indication_view_id;
        public static final int magazine_information_view_id = R.id.magazine_information_view_id;
        public static final int magazine_notification_view_id = R.id.magazine_notification_view_id;
        public static final int magazine_clock_view_id = R.id.magazine_clock_view_id;
        public static final int magazine_time_view_id = R.id.magazine_time_view_id;
        public static final int magazine_time_view_line_id = R.id.magazine_time_view_line_id;
        public static final int magazine_time_date_id = R.id.magazine_time_date_id;
        public static final int magazine_time_time_id = R.id.magazine_time_time_id;
        public static final int magazine_time_view_stub_view_id = R.id.magazine_time_view_stub_view_id;
        public static final int magazine_camera_view_id = R.id.magazine_camera_view_id;
        public static final int linear_magazine_favorites = R.id.linear_magazine_favorites;
        public static final int img_magazine_favorites = R.id.img_magazine_favorites;
        public static final int tv_magazine_info = R.id.tv_magazine_info;
        public static final int linear_magazine_setting_bt = R.id.linear_magazine_setting_bt;
        public static final int tv_magazine_setting_bt = R.id.tv_magazine_setting_bt;
        public static final int magazine_red_point = R.id.magazine_red_point;
        public static final int linear_magazine_share = R.id.linear_magazine_share;
        public static final int linear_next_magazine = R.id.linear_next_magazine;
        public static final int tv_next_magazine = R.id.tv_next_magazine;
        public static final int magazine_panel_view_id = R.id.magazine_panel_view_id;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int guide_welcome = R.id.guide_welcome;
        /**
         * Rows and check images of the auto-update dialog, whose suffixes match the StringRes
         * options always, only_wlan and close. When ids repeat inside rows, findViewById returns
         * the first match in tree order. A lookup meant for one row should therefore start at that
         * row's view.
         */
        public static final int rel_magazine_autoupdate_dialog_always = R.id.rel_magazine_autoupdate_dialog_always;
        public static final int rel_magazine_autoupdate_dialog_onlywlan = R.id.rel_magazine_autoupdate_dialog_onlywlan;
        public static final int rel_magazine_autoupdate_dialog_close = R.id.rel_magazine_autoupdate_dialog_close;
        public static final int guide_info = R.id.guide_info;
        public static final int img_magazine_setting_autoupdate_dialog_always = R.id.img_magazine_setting_autoupdate_dialog_always;
        public static final int img_magazine_setting_autoupdate_dialog_onlywlan = R.id.img_magazine_setting_autoupdate_dialog_onlywlan;
        public static final int img_magazine_setting_autoupdate_dialog_close = R.id.img_magazine_setting_autoupdate_dialog_close;
        public static final int rel_magazine_autoupdate_dialog_cancel = R.id.rel_magazine_autoupdate_dialog_cancel;
        public static final int rel_magazine_autoupdate_dialog_confirm = R.id.rel_magazine_autoupdate_dialog_confirm;
        /**
         * Ids for the notification container, the list, and the parts of an item (icon, title,
         * content, when, mark), plus clear-all and default views.
         */
        public static final int notification_container = R.id.notification_container;
        public static final int notification_list = R.id.notification_list;
        public static final int notification_icon = R.id.notification_icon;
        public static final int notification_title = R.id.notification_title;
        public static final int notification_content = R.id.notification_content;
        public static final int notification_when = R.id.notification_when;
        public static final int notification_item_mark = R.id.notification_item_mark;
        public static final int notification_clear_all = R.id.notification_clear_all;
        public static final int notification_default = R.id.notification_default;
        public static final int title_indicator = R.id.title_indicator;
        public static final int magazine_key_guide = R.id.magazine_key_guide;
        public static final int magazine_pagedots_view = R.id.magazine_pagedots_view;
        /**
         * The four panel menu ids match, by suffix, the drawables icon_magazine_next,
         * ic_photo_camera, ic_mic and ic_settings. A new menu entry typically needs an id here and
         * an icon in DrawableRes2.
         */
        public static final int magazine_panel_menu_next_id = R.id.magazine_panel_menu_next_id;
        public static final int magazine_panel_menu_camera_id = R.id.magazine_panel_menu_camera_id;
        public static final int magazine_panel_menu_mic_id = R.id.magazine_panel_menu_mic_id;
        public static final int magazine_panel_menu_settings_id = R.id.magazine_panel_menu_settings_id;
        public static final int panel_view_header_id = R.id.panel_view_header_id;
        public static final int panel_view_footer_id = R.id.panel_view_footer_id;
        public static final int panel_view_footer_line_one_id = R.id.panel_view_footer_line_one_id;
        public static final int panel_view_footer_line_two_id = R.id.panel_view_footer_line_two_id;
        public static final int tv_magazine_instruction_title = R.id.tv_magazine_instruction_title;
        public static final int tv_magazine_instruction_line = R.id.tv_magazine_instruction_line;
        public static final int tv_magazine_instruction_source = R.id.tv_magazine_instruction_source;
        public static final int magazine_unlock_arrow_view = R.id.magazine_unlock_arrow_view;
    }

    /**
     * Drawable ids, for ContextCompat.getDrawable, ImageView.setImageResource or
     * View.setBackgroundResource. Each field copies the R drawable of the same name unless its own
     * comment says otherwise.
     */
    public static final class DrawableRes2 {

        public static final int pic_guide_tap = R.drawable.pic_guide_tap;
        public static final int magazine_background = R.drawable.magazine_background;
        public static final int ic_access_alarms_big = R.drawable.ic_access_alarms_big;
        public static final int ic_card_tittle_app = R.drawable.ic_card_tittle_app;
        public static final int ic_card_expand_more = R.drawable.ic_card_expand_more;
        public static final int img_arrow_link_button = R.drawable.img_arrow_link_button;
        public static final int notification_item_bg_shape_default = R.drawable.notification_item_bg_shape_default;
        public static final int notification_item_bg_shape_highlight = R.drawable.notification_item_bg_shape_highlight;
        /**
         * Four page-dot backgrounds: to_selected, selected, unselected and new_selected. The
         * page-dot views in IdRes2 are page_dots and magazine_pagedots_view.
         */
        public static final int bg_magazine_dot_to_selected = R.drawable.bg_magazine_dot_to_selected;
        public static final int bg_magazine_dot_selected = R.drawable.bg_magazine_dot_selected;
        public static final int bg_magazine_dot_unselected = R.drawable.bg_magazine_dot_unselected;
        public static final int bg_magazine_dot_new_selected = R.drawable.bg_magazine_dot_new_selected;
        public static final int ic_phone = R.drawable.ic_phone;
        public static final int ic_context_link = R.drawable.ic_context_link;
        public static final int magazine_clock_view_background_shape = R.drawable.magazine_clock_view_background_shape;
        public static final int network_failure = R.drawable.network_failure;
        public static final int subscribe_round_corner_left = R.drawable.subscribe_round_corner_left;
        public static final int subscribe_round_corner_right = R.drawable.subscribe_round_corner_right;
        public static final int ic_arrow_forward = R.drawable.ic_arrow_forward;
        public static final int progress_small = R.drawable.progress_small;
        public static final int toast_bg = R.drawable.toast_bg;
        public static final int icon_toast_favorite = R.drawable.icon_toast_favorite;
        public static final int subscribe_success = R.drawable.subscribe_success;
        public static final int subscribe = R.drawable.subscribe;
        public static final int subscribe_dialog_bg = R.drawable.subscribe_dialog_bg;
        public static final int img_magazine_switch_open = R.drawable.img_magazine_switch_open;
        public static final int img_magazine_switch_close = R.drawable.img_magazine_switch_close;
        public static final int img_magazine_alertdialog_select_off = R.drawable.img_magazine_alertdialog_select_off;
        public static final int img_magazine_alertdialog_select_on = R.drawable.img_magazine_alertdialog_select_on;
        public static final int img_magazine_favorite_on = R.drawable.img_magazine_favorite_on;
        public static final int img_magazine_guide_arrow = R.drawable.img_magazine_guide_arrow;
        public static final int img_lockscreen_default_no_logo = R.drawable.img_lockscreen_default_no_logo;
        public static final int img_magazine_setting_autoupdate_switch = R.drawable.img_magazine_setting_autoupdate_switch;
        public static final int img_magazine_setting_back = R.drawable.img_magazine_setting_back;
        public static final int magazine_setting_switch = R.drawable.magazine_setting_switch;
        public static final int magazine_autoplay_switch_thumb = R.drawable.magazine_autoplay_switch_thumb;
        public static final int magazine_autoplay_switch_track = R.drawable.magazine_autoplay_switch_track;
        public static final int ic_settings = R.drawable.ic_settings;
        public static final int ic_mic = R.drawable.ic_mic;
        public static final int ic_photo_camera = R.drawable.ic_photo_camera;
        public static final int ic_camera_back = R.drawable.ic_camera_back;
        public static final int magazine_panel_background_shape = R.drawable.magazine_panel_background_shape;
        public static final int icon_magazine_settings = R.drawable.icon_magazine_settings;
        public static final int icon_magazine_favorites = R.drawable.icon_magazine_favorites;
        public static final int icon_magazine_next = R.drawable.icon_magazine_next;
        public static final int icon_magazine_link = R.drawable.icon_magazine_link;
        public static final int icon_magazine_share = R.drawable.icon_magazine_share;
        public static final int ic_photo_camera_white_6dp = R.drawable.ic_photo_camera_white_6dp;
        public static final int bg_magazine_setting_foot = R.drawable.bg_magazine_setting_foot;

        public static final int refresh = R.drawable.refresh;

        public static final int guide_info_once = R.drawable.guide_info_once;

        public static final int info_bg = R.drawable.info_bg;
        public static final int bg_cicle = R.drawable.bg_cicle;

        /**
         * A set of icon ids sharing the mul_wic_ prefix, copied as named in R. Any code that
         * chooses among them holds ordinary int ids, so a missing entry shows up as a compile
         * error here, not as a lookup failure.
         */
        public static final int mul_wic_big_rain = R.drawable.mul_wic_big_rain;
        public static final int mul_wic_big_rain_n = R.drawable.mul_wic_big_rain_n;
        public static final int mul_wic_cloudy = R.drawable.mul_wic_cloudy;
        public static final int mul_wic_cloudy_n = R.drawable.mul_wic_cloudy_n;
        public static final int mul_wic_cold = R.drawable.mul_wic_cold;
        public static final int mul_wic_fog = R.drawable.mul_wic_fog;
        public static final int mul_wic_hail = R.drawable.mul_wic_hail;
        public static final int mul_wic_hot = R.drawable.mul_wic_hot;
        public static final int mul_wic_moon = R.drawable.mul_wic_moon;
        public static final int mul_wic_rain_d = R.drawable.mul_wic_rain_d;
        public static final int mul_wic_rain_n = R.drawable.mul_wic_rain_n;
        public static final int mul_wic_sleet = R.drawable.mul_wic_sleet;
        public static final int mul_wic_snow_d = R.drawable.mul_wic_snow_d;
        public static final int mul_wic_snow_n = R.drawable.mul_wic_snow_n;
        public static final int mul_wic_storm = R.drawable.mul_wic_storm;
        public static final int mul_wic_sunny = R.drawable.mul_wic_sunny;
        public static final int mul_wic_thunder = R.drawable.mul_wic_thunder;
        public static final int mul_wic_unkown = R.drawable.mul_wic_unkown;
        public static final int transparent_pic = R.drawable.transparent_pic;
        public static final int source_background = R.drawable.source_background;
        public static final int type_background = R.drawable.type_background;

        /**
         * This entry carries the same mul_wic_ prefix as the set above but is declared apart from
         * it. A change that goes through the set by hand has to cover this one as well.
         */
        public static final int mul_wic_big_cloudy = R.drawable.mul_wic_big_cloudy;


        /**
         * The field name differs from the resource it points to. ic_notification_clear holds the
         * id of R.drawable.bg_clear_notification, so a search for ic_notification_clear in the
         * drawable folders finds nothing, and renaming the resource means editing the right-hand
         * side only.
         */
        public static final int ic_notification_clear = R.drawable.bg_clear_notification;
        public static final int pic_guide_swipe_up = R.drawable.pic_guide_swipe_up;

        public static final int ic_favorite_border = R.drawable.ic_favorite_border;
        public static final int ic_favorite = R.drawable.ic_favorite;
        public static final int bg_magazine_red_dot = R.drawable.bg_magazine_red_dot;

        public static final int title_bar_btn_search = R.drawable.title_bar_btn_search;
        public static final int title_bar_btn_search_press = R.drawable.title_bar_btn_search_press;
        public static final int title_bar_btn_search_selector = R.drawable.title_bar_btn_search_selector;
    }

    /**
     * Color resource ids, not color values. ContextCompat.getColor or Resources.getColor turns one
     * into an ARGB int. Passing the id itself where a color int is expected compiles and paints an
     * unrelated color without any error.
     */
    public static final class ColorRes {

        public static final int white = R.color.white;

        public static final int white_for_80 = R.color.white_for_80;
        public static final int white_for_90 = R.color.white_for_90;

        public static final int white_for_guide = R.color.white_for_guide;
        public static final int clock_gray = R.color.clock_gray;
        public static final int clock_white = R.color.clock_white;
        public static final int black = R.color.black;

        public static final int info_button = R.color.info_button;
        public static final int panel_icon_button = R.color.panel_icon_button;
        public static final int sub_ic_add = R.color.sub_ic_add;
        public static final int sub_ic_add_pressed = R.color.sub_ic_add_pressed;
        public static final int sub_ic_added = R.color.sub_ic_added;
        public static final int sub_ic_added_pressed = R.color.sub_ic_added_pressed;
        public static final int set_wallpaper_view_background_color = R.color.set_wallpaper_view_background_color;

        public static final int cardview_dark_background = R.color.cardview_dark_background;
        public static final int cardview_light_background = R.color.cardview_light_background;

        public static final int cardview_shadow_end_color = R.color.cardview_shadow_end_color;
        public static final int cardview_shadow_start_color = R.color.cardview_shadow_start_color;
        /**
         * The field is named lock_toast but holds R.color.lock_toast_back_color_dark. Callers see
         * only the short name, so pointing it at another color needs a change here and nowhere
         * else.
         */
        public static final int lock_toast = R.color.lock_toast_back_color_dark;

    }

    /**
     * Styleable arrays and the indices into them. Pass an int[] such as CardView to
     * Context.obtainStyledAttributes(attrs, CardView) to get a TypedArray, then read one attribute
     * with the matching index, for example getDimension(CardView_cardCornerRadius, 0f). Each index
     * is a position in its own array only. Reading with an index from another group returns
     * whichever attribute sits at that position, or the default, and no error is raised. Recycle
     * the TypedArray after reading.
     */
    public static final class Styleable {

        public static final int AbstractCardInfoView_title_icon = R.styleable.AbstractCardInfoView_title_icon;
        public static final int AbstractCardInfoView_title_name = R.styleable.AbstractCardInfoView_title_name;
        public static final int AbstractCardInfoView_card_content = R.styleable.AbstractCardInfoView_card_content;

        /**
         * The field refers to the same array object as R.styleable.AbstractCardInfoView, because
         * assigning an array reference does not copy it. Writing into it changes R's array as
         * well.
         */
        public static final int[] AbstractCardInfoView = R.styleable.AbstractCardInfoView;

        /**
         * Entries named with android_, such as RecyclerView_android_orientation, index attributes
         * from the android namespace that are included in the same styleable group. They are read
         * from the TypedArray like the others.
         */
        public static final int RecyclerView_layoutManager = R.styleable.RecyclerView_layoutManager;
        public static final int RecyclerView_spanCount = R.styleable.RecyclerView_spanCount;
        public static final int RecyclerView_reverseLayout = R.styleable.RecyclerView_reverseLayout;
        public static final int RecyclerView_stackFromEnd = R.styleable.RecyclerView_stackFromEnd;
        public static final int RecyclerView_android_orientation = R.styleable.RecyclerView_android_orientation;

        public static final int[] RecyclerView = R.styleable.RecyclerView;

        /**
         * Indices into the CardView array below. contentPadding sits beside the four per-side
         * paddings, and the code reading them decides which one takes precedence.
         */
        public static final int CardView_contentPaddingBottom = R.styleable.CardView_contentPaddingBottom;
        public static final int CardView_contentPaddingLeft = R.styleable.CardView_contentPaddingLeft;
        public static final int CardView_contentPaddingRight = R.styleable.CardView_contentPaddingRight;
        public static final int CardView_contentPaddingTop = R.styleable.CardView_contentPaddingTop;
        public static final int CardView_cardBackgroundColor = R.styleable.CardView_cardBackgroundColor;
        public static final int CardView_cardCornerRadius = R.styleable.CardView_cardCornerRadius;
        public static final int CardView_cardElevation = R.styleable.CardView_cardElevation;
        public static final int CardView_cardMaxElevation = R.styleable.CardView_cardMaxElevation;
        public static final int CardView_cardPreventCornerOverlap = R.styleable.CardView_cardPreventCornerOverlap;
        public static final int CardView_cardUseCompatPadding = R.styleable.CardView_cardUseCompatPadding;
        public static final int CardView_contentPadding = R.styleable.CardView_contentPadding;
        public static final int CardView_android_minWidth = R.styleable.CardView_android_minWidth;
        public static final int CardView_android_minHeight = R.styleable.CardView_android_minHeight;

        /**
         * The array to pass to obtainStyledAttributes for the CardView indices above. It is shared
         * with R in the same way as AbstractCardInfoView.
         */
        public static final int[] CardView = R.styleable.CardView;

        /**
         * EngineView has a single attribute. EngineView_default_content is valid only against a
         * TypedArray obtained with the EngineView array that follows it.
         */
        public static final int EngineView_default_content = R.styleable.EngineView_default_content;

        public static final int[] EngineView = R.styleable.EngineView;


        /**
         * Four TimeView indices and their array. Each one is a position within TimeView, so the
         * array and the indices have to be used together.
         */
        public static final int TimeView_date = R.styleable.TimeView_date;
        public static final int TimeView_dateFormat = R.styleable.TimeView_dateFormat;
        public static final int TimeView_time = R.styleable.TimeView_time;
        public static final int TimeView_timeFormat = R.styleable.TimeView_timeFormat;
        public static final int[] TimeView = R.styleable.TimeView;

        /**
         * These aliases rename the R entries. currentImageView copies
         * AndroidImageBackgroundView_current_image, inAnimation copies in_animation, nextImageView
         * copies next_image, and outAnimation below copies out_animation. duration keeps its R
         * name. In XML the attribute names are the R-side ones, while Java code uses these field
         * names.
         */
        public static final int AndroidImageBackgroundView_currentImageView = R.styleable.AndroidImageBackgroundView_current_image;
        public static final int AndroidImageBackgroundView_inAnimation = R.styleable.AndroidImageBackgroundView_in_animation;
        public static final int AndroidImageBackgroundView_nextImageView = R.styleable.AndroidImageBackgroundView_next_image;
        public static final int AndroidImageBackgroundView_duration = R.styleable.AndroidImageBackgroundView_duration;
        public static final int AndroidImageBackgroundView_outAnimation = R.styleable.AndroidImageBackgroundView_out_animation;

        /**
         * The array that the AndroidImageBackgroundView indices above point into. Obtain the
         * TypedArray with this array before reading any of them.
         */
        public static final int[] AndroidImageBackgroundView = R.styleable.AndroidImageBackgroundView;


        /**
         * Six indices for the MagazineContentView attributes: camera, clock, indication,
         * information, notification and panel views. They share suffixes with the
         * magazine_*_view_id ids in IdRes2.
         */
        public static final int MagazineContentView_cameraView = R.styleable.MagazineContentView_cameraView;
        public static final int MagazineContentView_clockView = R.styleable.MagazineContentView_clockView;
        public static final int MagazineContentView_indicationView = R.styleable.MagazineContentView_indicationView;
        public static final int MagazineContentView_informationView = R.styleable.MagazineContentView_informationView;
        public static final int MagazineContentView_notificationView = R.styleable.MagazineContentView_notificationView;
        public static final int MagazineContentView_panelView = R.styleable.MagazineContentView_panelView;

        public static final int[] MagazineContentView = R.styleable.MagazineContentView;

        /**
         * MagazineLockView, PanelBottomButtonView and UnlockComponentView each hold a single index
         * followed by its own array. Every index works only with the array declared right after
         * it.
         */
        public static final int MagazineLockView_contentImage = R.styleable.MagazineLockView_contentImage;

        public static final int[] MagazineLockView = R.styleable.MagazineLockView;

        public static final int PanelBottomButtonView_buttonImage = R.styleable.PanelBottomButtonView_buttonImage;

        public static final int[] PanelBottomButtonView = R.styleable.PanelBottomButtonView;

        public static final int UnlockComponentView_arrowView = R.styleable.UnlockComponentView_arrowView;

        public static final int[] UnlockComponentView = R.styleable.UnlockComponentView;
        
        /**
         * PanelView_panelFooter and PanelView_panelHeader index the PanelView array declared next.
         * IdRes2 also has panel_view_header_id and panel_view_footer_id, but those are view ids
         * and cannot be used as indices into this array.
         */
        public static final int PanelView_panelFooter = R.styleable.PanelView_panelFooter;
        public static final int PanelView_panelHeader = R.styleable.PanelView_panelHeader;

        public static final int[] PanelView = R.styleable.PanelView;
    }
}
