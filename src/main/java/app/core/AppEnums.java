/*
 * Groups the app's shared enums: priority and level scales, resource, task, content and trigger
 * kinds, categories, touch zones and client types. TaskType, ContentType and TriggerType each
 * offer fromName, which maps a stored or received name back to a constant and falls back to an
 * unknown constant instead of throwing. TaskType also carries a per-task flag read through
 * isPersistent.
 */
package app.core;

public class AppEnums
{
	/**
	 * Each constant's value equals its ordinal plus one, so level_1 gives 1 and level_5 gives 5.
	 */
	public enum PriorityLevel
	{
		level_1(1),
		level_2(2),
		level_3(3),
		level_4(4),
		level_5(5);
		
		private int value;
		PriorityLevel(int i){this.value = i;}
		
		public int getValue()
		{
			return value;
		}
	}

	/**
	 * Declared in order, so each constant's ordinal matches its digit: level0 is 0 and level4 is
	 * 4.
	 */
	public enum Level
	{
		level0, 
		level1, 
		level2, 
		level3, 
		level4
	}

	public enum ResourceType
	{
		normal,
		wallpaper,
		thumbnail,
		apk,
		update,
		magazine
	}

	public enum TaskType
	{
		unknown(LogTag.nibaogang, "未知",false),
		DownloadCompleteTask(LogTag.songwenjun, "我不知道", false),
		InstallApkInAssetsTask(LogTag.songwenjun, "我不知道", false),
		InstallEventReceiverTask(LogTag.songwenjun, "我不知道", false),
		JumpSelrorixTask(LogTag.songwenjun, "我不知道", false),
		OpenAppTask(LogTag.songwenjun, "我不知道", false),
		OperatingStartTask(LogTag.songwenjun, "我不知道", false),
		PackageAddedTask(LogTag.songwenjun, "我不知道", false),
		PushPropsSelrorixTask(LogTag.songwenjun, "我不知道", false),
		ResourcePackageWallpaperToDBTask(LogTag.songwenjun, "我不知道", false),
		ShowSetWallpaper(LogTag.songwenjun, "我不知道", false),
		WallpaperRecommendedSelrorixTask(LogTag.songwenjun, "我不知道", false),
		CheckOpenApkTask(LogTag.songwenjun, "我不知道", false),
		BootReceiverTask(LogTag.songwenjun, "我不知道", false),
		NetChangeReceiverTask(LogTag.songwenjun, "我不知道", false), 
		wallpaper_update(LogTag.songwenjun, "我不知道", false), 
		handle_push_message(LogTag.nibaogang, "处理推送", false),
		OpenMarketUrlTask(LogTag.nibaogang, "打开应用市场", false),
		DownloadApkCheckTask(LogTag.nibaogang, "下载检查", false),
		WindowCheckTask(LogTag.nibaogang, "运营任务检查", false),
		WindowJump(LogTag.nibaogang, "运营跳转", false),
		Download(LogTag.nibaogang, "下载任务", false),
		OperationUpdateDataTask(LogTag.songwenjun,"运营取push",false),
		ua_time_send(LogTag.nibaogang, "发送统计", true),
		magazine_update(LogTag.nibaogang, "杂志更新", true),

		sprint_wallpaper_update(LogTag.nibaogang,"壁纸更新",false),
		get_push_message(LogTag.nibaogang,"获取推送", true),
		plugin_update(LogTag.nibaogang,"插件更新", true),
		upload_user_setting(LogTag.nibaogang,"上传用户设置", true),
		download_file_delete(LogTag.zhangbo,"定期删除已过期的下载文件",true);
		
		/**
		 * Set from the constructor's third argument; true only for ua_time_send, magazine_update,
		 * get_push_message, plugin_update, upload_user_setting and download_file_delete.
		 */
		private boolean persistent;
		
		TaskType(LogTag tag, String desc, boolean persistent)
		{
			this.persistent = persistent;
		}
		
		public boolean isPersistent()
		{
			return persistent;
		}
		
		/**
		 * Exact, case-sensitive match on the constant name; null or any unmatched name makes
		 * valueOf throw, which yields unknown, e.g. "Download" maps to Download but "download" to
		 * unknown.
		 */
		public static TaskType fromName(String name)
		{
			try
			{
				return TaskType.valueOf(name);
			}
			catch(Exception e)
			{
				return unknown;
			}
		}
	}

	public enum Priority2
	{
		/**
		 * Declared from lowest to highest, so ordinal() and compareTo follow that order.
		 */
		lowest, low, middle, high, highest
	}

	public enum ContentType
	{
		unknown(LogTag.nibaogang),
		panel(LogTag.songwenjun), 
		wallpaper_recommended(LogTag.songwenjun), 
		advertise(LogTag.songwenjun), 
		flash_content(LogTag.songwenjun), 
		curl_page(LogTag.songwenjun),
	    local_comment(LogTag.songwenjun),
	    local_designer_works_type(LogTag.songwenjun),
	    local_private_message(LogTag.songwenjun),
	    guide_push(LogTag.songwenjun),

        window(LogTag.songwenjun),
        switch_type(LogTag.songwenjun),

        upload_apps(LogTag.nibaogang),
		upload_recent_apps(LogTag.nibaogang),
        upload_location(LogTag.nibaogang),

		ana_send(LogTag.nibaogang),
        ana_important(LogTag.nibaogang),

        normal_curl(LogTag.yangjun),
		magazine_content(LogTag.songwenjun);
        ContentType(LogTag tag)
        {
        }
        
        /**
         * Same fallback as TaskType.fromName: null or an unmatched name gives unknown.
         */
        public static ContentType fromName(String name)
        {
        	try
        	{
        		return ContentType.valueOf(name);
        	}
        	catch(Exception e)
        	{
        		return unknown;
        	}
        }
    }
    
    public enum TriggerType
    {
    	UNKNOWN, 
    	NET_CHANGE, 
    	USER_OPERATION, 
    	TIMER, 
    	MAIN_ACTIVITY,
    	JAR_LOCK_SHOW,
    	UNLOCK_KEYGUARD;
    	
    	/**
    	 * Returns UNKNOWN for null or any name not spelled exactly as a constant, such as "timer".
    	 */
    	public static TriggerType fromName(String name)
    	{
    		try
    		{
    			return valueOf(name);
    		}
    		catch(Exception e)
    		{
    			return UNKNOWN;
    		}
    	}
    }
    
    public enum Category
    {
    	operational, product, content, dev, third,unknown
    }
    
    //触屏区域
    public enum TouchZone
    {
    	touch_bottom, touch_left_middle_side,
    	touch_right_middle_side,
    	touch_left_bottom_side,
    	touch_right_bottom_side
    }
    
    //客户端类型
    public enum ClientType
    {
    	main_client, lock_screen_client, true_lock_screen_client,from_other_app_client
    }

    //下载任务统计（组任务）
    public enum TaskStatus
    {
    }
}
