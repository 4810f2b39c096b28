/*
 * Notification list message in the application module under jabber:iq:application, with command
 * simple:notification:list. It reports version 1, whereas most messages in this package report 0.
 * It holds stop, updateTimeSpace and time strings and a list of Notification2; the list starts
 * empty and time starts as null.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表协议
 * @see Notification2
 * @see ProtocolType#simple_notification_list
 */
public class NotificationListProtocol extends ProtocolBase{
	/**
	 * 停服标志（值为1表示服务器被停止）
	 */
	@FieldName(name="stop") private String stop;
	
	/**
	 * 时间间隔，客户端每次最新时间后面加上updateTimeSpace再请求
	 */
	@FieldName(name="updateTimeSpace") private String  updateTimeSpace;
	
	/**
	 * 通知列表里的所有应用都没有新通知时返回空的通知列表
	 */
	@FieldName(name="notificationList") private List<Notification2>  notificationList = new ArrayList<Notification2>();
	
	/**
	 * 查询的时间戳，每个应用都会有个相应的时间戳，返回的时候在结果上加上该属性
	 */
	@FieldName(name="time") private String  time = null;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_notification_list;
	}
	
	@Override public String getModule() {
		return "application";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:application";
	}
	
	@Override public String getCommand() {
		return "simple:notification:list";
	}
	
	@Override
	public int getProtocolVersion(){
		// Returns 1, and this is the version the message declares; changing it changes what every
		// instance reports.
		return 1;
	}
}
