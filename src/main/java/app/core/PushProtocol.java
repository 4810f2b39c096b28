/*
 * Push message in the push module under jabber:iq:push, with command simple:push and version 1. It
 * carries a list of PushMessageData together with timing and display settings held as strings. The
 * Java field showingWallpaperID is tagged with the key isSelrorixWallpaperShown, so a lookup by
 * key must use that name.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送协议
 * @see PushMessageData
 * @see ProtocolType#simple_push_message
 */
public class PushProtocol extends ProtocolBase{
	/**
	 * 进程启动以来到请求的时间间隔(前判）
	 */
	@FieldName(name="networkTimeAfterBoot") private String  networkTimeAfterBoot;
	
	/** 表示当前壁纸的显示状态，不为空表示因壁纸更新停服，将id值返回，1表示没有壁纸-1表示正在下载  */
	@FieldName(name="isSelrorixWallpaperShown") private String showingWallpaperID;
	
	/**
	 * Starts as an empty ArrayList. On a new instance frequency holds "0", enabled holds "1", and
	 * the other two strings are null.
	 */
	@FieldName(name="pushMessageDataList") private List<PushMessageData> pushMessageDataList = new ArrayList<PushMessageData>();
	
	/**
	 * -1 不弹窗
	 * 0 立即发出通知
	 * 开机一定时间(mis)后弹窗
	 */
	@FieldName(name="frequency") private String frequency = "0";
	
	/**
	 * -1 不弹窗
	 * 1 启动以来多久弹出
	 * 2 启动后弹出
	 */
	@FieldName(name="enabled") private String enabled = "1";
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_push_message;
	}
	
	@Override public String getModule() {
		return "push";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:push";
	}

	@Override public String getCommand() {
		return "simple:push";
	}
	
	@Override public int getProtocolVersion(){
		return 1;
	}
}
