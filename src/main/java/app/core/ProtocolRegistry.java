/*
 * Hands ProtocolType.register a fixed list of pairs, each a ProtocolType constant and a class, in
 * one straight run of 121 calls with no branching, loops or state. The first 49 calls pair
 * constants with classes that carry no Protocol suffix. The remaining 72 pair request constants
 * with classes that all end in Protocol. Nothing is returned, so whatever register does with each
 * pair is the method's only effect.
 */
package app.core;

/**
 * The class has no fields and no constructor of its own, so every instance behaves the same.
 * Nothing inside the class calls registerProtocols, so the pairs reach register only when some
 * caller invokes it.
 */
public class ProtocolRegistry {

	/**
	 * Calling this a second time repeats every one of the 121 register calls with the same
	 * arguments; what that does is decided by register, not here. If any register call throws, the
	 * run stops there and the pairs on later lines are never passed on.
	 */
	public void registerProtocols() {
		// First group, running to weather_city_data: 49 pairs whose classes carry no Protocol
		// suffix.
		ProtocolType.register(ProtocolType.cell_info_data, CellInfo.class);
		ProtocolType.register(ProtocolType.comment_data, Comment.class);
		ProtocolType.register(ProtocolType.comment_info_data, CommentInfoData.class);
		// Constant names do not always match class names: comment_topic goes to Topic and
		// letter_linkman to Contact. Look the class up in this list rather than deriving it from
		// the constant.
		ProtocolType.register(ProtocolType.comment_topic, Topic.class);
		ProtocolType.register(ProtocolType.flash_content, FlashContentConfig.class);
		ProtocolType.register(ProtocolType.goods_user_data, GoodsUserData.class);
		ProtocolType.register(ProtocolType.guide_push_data, GuidePushItem.class);
		ProtocolType.register(ProtocolType.letter_conversation, ConversationMessage.class);
		ProtocolType.register(ProtocolType.letter_data, Letter.class);
		ProtocolType.register(ProtocolType.letter_linkman, Contact.class);
		ProtocolType.register(ProtocolType.note_data, NoteData.class);
		ProtocolType.register(ProtocolType.notification, Notification2.class);
		ProtocolType.register(ProtocolType.notification_image, NotificationImage.class);
		ProtocolType.register(ProtocolType.panel, PanelConfig.class);
		ProtocolType.register(ProtocolType.payment_data, PaymentData.class);
		ProtocolType.register(ProtocolType.push_message_data, PushMessageData.class);
		ProtocolType.register(ProtocolType.sprint_song_info, SongInfo.class);
		ProtocolType.register(ProtocolType.switch_data, SwitchData.class);
		ProtocolType.register(ProtocolType.task_commit_data, TaskCommitData.class);
		ProtocolType.register(ProtocolType.third_bind_data, ThirdBindData.class);
		ProtocolType.register(ProtocolType.trade_data, TradeData.class);
		ProtocolType.register(ProtocolType.update_content, UpdateContent.class);
		ProtocolType.register(ProtocolType.update_item, UpdateItem.class);
		ProtocolType.register(ProtocolType.update_soft, UpdateSoft.class);
		ProtocolType.register(ProtocolType.user_account_data, UserAccountData.class);
		ProtocolType.register(ProtocolType.user_config_data, UserConfigData.class);
		// Seven wallpaper pairs run from here to wallpaper_update, each constant with its own
		// class. Four more wallpaper pairs (item, local, resource, source) come after the magazine
		// ones further down.
		ProtocolType.register(ProtocolType.wallpaper_daily_data, WallpaperDailyData.class);
		ProtocolType.register(ProtocolType.wallpaper, WallpaperData.class);
		ProtocolType.register(ProtocolType.wallpaper_recommended_content, WallpaperRecommend.class);
		ProtocolType.register(ProtocolType.wallpaper_simple, WallpaperSimple.class);
		ProtocolType.register(ProtocolType.wallpaper_tag, WallpaperTag.class);
		ProtocolType.register(ProtocolType.wallpaper_update_content, WallpaperUpdateContent.class);
		ProtocolType.register(ProtocolType.wallpaper_update, WallpaperUpdate.class);
		ProtocolType.register(ProtocolType.wifi_info_data, WifiInfo2.class);
		ProtocolType.register(ProtocolType.window_data, WindowData.class);
		ProtocolType.register(ProtocolType.tips_data, TipsData.class);
		ProtocolType.register(ProtocolType.banner_data, BannerData.class);
		ProtocolType.register(ProtocolType.file, FileInfo.class);
		ProtocolType.register(ProtocolType.plugin, PluginInfo.class);
		ProtocolType.register(ProtocolType.magazine_conetent_data, MagazineContent.class);
		ProtocolType.register(ProtocolType.magazine_source_data, MagazineSource.class);
		ProtocolType.register(ProtocolType.magazine_source_type_data, MagazineSourceType.class);
		ProtocolType.register(ProtocolType.magazine_label_data, MagazineLabel.class);
		ProtocolType.register(ProtocolType.statistic_item_data, StatisticItem.class);
		ProtocolType.register(ProtocolType.wallpaper_item, WallpaperItem.class);
		ProtocolType.register(ProtocolType.wallpaper_local, WallpaperLocalData.class);
		ProtocolType.register(ProtocolType.wallpaper_resource, WallpaperResource.class);
		ProtocolType.register(ProtocolType.wallpaper_source, WallpaperSource.class);
		ProtocolType.register(ProtocolType.weather_city_data, WeatherCity.class);
		// Request pairs begin here. From this call to the end every class ends in Protocol, and 70
		// of the 72 constants carry the simple_ prefix; the two without it are dd_action_protocol
		// and get_update.
		ProtocolType.register(ProtocolType.simple_change_password_protocol, ChangePasswordProtocol.class);
		ProtocolType.register(ProtocolType.simple_comment_commit_protocol, CommentCommitProtocol.class);
		ProtocolType.register(ProtocolType.simple_comment_praise_protocol, CommentPraiseProtocol.class);
		ProtocolType.register(ProtocolType.simple_comment_list_protocol, CommentListProtocol.class);
		ProtocolType.register(ProtocolType.simple_comment_info_protocol, CommentInfoProtocol.class);
		ProtocolType.register(ProtocolType.simple_comment_history_protocol, CommentHistoryProtocol.class);
		ProtocolType.register(ProtocolType.simple_create_trade_protocol, CreateTradeProtocol.class);
		ProtocolType.register(ProtocolType.dd_action_protocol, DdActionProtocol.class);
		ProtocolType.register(ProtocolType.simple_find_designer_protocol, FindDesignerProtocol.class);
		ProtocolType.register(ProtocolType.simple_find_password_protocol, FindPasswordProtocol.class);
		ProtocolType.register(ProtocolType.simple_finish_trade_protocol, FinishTradeProtocol.class);
		ProtocolType.register(ProtocolType.simple_follow_protocol, FollowProtocol.class);
		ProtocolType.register(ProtocolType.simple_letter_send_protocol, LetterSendProtocol.class);
		ProtocolType.register(ProtocolType.simple_letter_conversations_protocol, LetterConversationsProtocol.class);
		ProtocolType.register(ProtocolType.simple_letter_list_protocol, LetterListProtocol.class);
		ProtocolType.register(ProtocolType.simple_live_wallpaper_protocol, LiveWallpaperListProtocol.class);
		ProtocolType.register(ProtocolType.simple_loading_protocol, LoadingProtocol.class);
		ProtocolType.register(ProtocolType.simple_login_protocol, LoginProtocol.class);
		ProtocolType.register(ProtocolType.simple_logout_protocol, LogoutProtocol.class);
		// simple_notification_list drops the _protocol ending that many constants have, while its
		// class still ends in Protocol; simple_push_message, simple_recharge and a few others do
		// the same, so neither name can be built from the other.
		ProtocolType.register(ProtocolType.simple_notification_list, NotificationListProtocol.class);
		ProtocolType.register(ProtocolType.simple_payment_list_protocol, PaymentListProtocol.class);
		ProtocolType.register(ProtocolType.simple_preview_protocol, PreviewProtocol.class);
		ProtocolType.register(ProtocolType.simple_push_message, PushProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_wallpaper, QueryWallpaperProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_trade_protocol, QueryTradeProtocol.class);
		ProtocolType.register(ProtocolType.simple_recharge, RechargeProtocol.class);
		ProtocolType.register(ProtocolType.simple_regist_protocol, RegistProtocol.class);
		ProtocolType.register(ProtocolType.simple_send_note_protocol, SendNoteProtocol.class);
		ProtocolType.register(ProtocolType.simple_speech_tips_protocol, SpeechTipsProtocol.class);
		ProtocolType.register(ProtocolType.simple_switch_protocol, SwitchProtocol.class);
		// get_update is one of the two request constants without the simple_ prefix, yet it is
		// passed to register exactly like the rest; nothing in this method treats it differently.
		ProtocolType.register(ProtocolType.get_update, UpdateProtocol.class);
		ProtocolType.register(ProtocolType.simple_user_account_protocol, UserAccountProtocol.class);
		ProtocolType.register(ProtocolType.simple_user_bind_protocol, UserBindProtocol.class);
		ProtocolType.register(ProtocolType.simple_user_fans_protocol, UserFansProtocol.class);
		ProtocolType.register(ProtocolType.simple_user_follow_protocol, UserFollowProtocol.class);
		ProtocolType.register(ProtocolType.simple_user_update_protocol, UserUpdateProtocol.class);
		ProtocolType.register(ProtocolType.simple_user_wallpaper_protocol, UserWallpaperProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_check_update_protocol, WallpaperCheckUpdateProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_daily_protocol, WallpaperDailyProtocol.class);
		// Worked count: line by line from the first call, this is the 89th register call, made
		// with simple_wallpaper_download and WallpaperDownloadProtocol.class.
		ProtocolType.register(ProtocolType.simple_wallpaper_download, WallpaperDownloadProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_like, WallpaperLikeProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_recommended_protocol, WallpaperRecommendedProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_simple_list, WallpaperSimpleListProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_tags, WallpaperTagsProtocol.class);
		// Placement in this list affects only when, during the single run, register receives a
		// pair; the guide push, location and window requests here simply follow the wallpaper
		// ones.
		ProtocolType.register(ProtocolType.simple_guide_push_list_protocol, GuidePushListProtocol.class);
		ProtocolType.register(ProtocolType.simple_location_protocol, LocationProtocol.class);
		ProtocolType.register(ProtocolType.simple_upload_operation_protocol, UploadOperationProtocol.class);
		ProtocolType.register(ProtocolType.simple_window_list_protocol, WindowListProtocol.class);
		ProtocolType.register(ProtocolType.simple_buy_goods_protocol, BuyGoodsProtocol.class);
		ProtocolType.register(ProtocolType.simple_get_note_protocol, GetNoteProtocol.class);
		ProtocolType.register(ProtocolType.simple_send_sms_protocol, SendSmsProtocol.class);
		ProtocolType.register(ProtocolType.simple_upload_user_config_protocol, UploadUserConfigProtocol.class);
		ProtocolType.register(ProtocolType.simple_upload_config_protocol, UploadConfigProtocol.class);
		ProtocolType.register(ProtocolType.simple_flash_content_list, FlashContentListProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_goods_user_protocol, QueryGoodsUserProtocol.class);
		ProtocolType.register(ProtocolType.simple_weather_query_protocol, WeatherQueryProtocol.class);
		// simple_panel_protocol goes to PanelListProtocol, while simple_panel_operate_protocol
		// goes to PanelOperateProtocol; the word List appears only in the first class name, not in
		// its constant.
		ProtocolType.register(ProtocolType.simple_panel_protocol, PanelListProtocol.class);
		ProtocolType.register(ProtocolType.simple_panel_operate_protocol, PanelOperateProtocol.class);
		ProtocolType.register(ProtocolType.simple_wallpaper_update, WallpaperUpdateProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_wallpaper_like_protocol, QueryWallpaperLikeProtocol.class);
		ProtocolType.register(ProtocolType.simple_banner_list_protocol, BannerListProtocol.class);
		// Six magazine request pairs run from here; the magazine pairs without a Protocol suffix
		// sit in the first group above.
		ProtocolType.register(ProtocolType.simple_magazine_label_list_protocol, MagazineLabelListProtocol.class);
		ProtocolType.register(ProtocolType.simple_magazine_content_list_protocol, MagazineContentListProtocol.class);
		ProtocolType.register(ProtocolType.simple_magazine_subscribe_protocol, MagazineSubscribeProtocol.class);
		ProtocolType.register(ProtocolType.simple_magazine_source_type_list_protocol, MagazineSourceTypeListProtocol.class);
		ProtocolType.register(ProtocolType.simple_magazine_content_list_by_source_protocol, MagazineContentListBySourceProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_magazine_content_list_by_source_protocol, QueryMagazineContentListBySourceProtocol.class);
		ProtocolType.register(ProtocolType.simple_plugin_query_protocol, PluginQueryProtocol.class);
		ProtocolType.register(ProtocolType.simple_plugin_update_protocol, PluginUpdateProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_send_level_protocol, QuerySendLevelProtocol.class);
		ProtocolType.register(ProtocolType.simple_query_statistic_list_protocol, QueryStatisticListProtocol.class);
		// This is the last of the 121 calls. A pair added after it is passed to register only
		// after every pair above has been.
		ProtocolType.register(ProtocolType.simple_upload_statistic_protocol, UploadStatisticProtocol.class);
	}
}
