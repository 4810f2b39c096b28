/*
 * Flash content list message in the flash module under jabber:iq:flash, with command
 * simple:flash:content:list and version 0. It holds a list of FlashContentConfig and a time string
 * that starts as null.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表协议
 * @see FlashContentConfig
 * @see ProtocolType#simple_flash_content_list
 */
public class FlashContentListProtocol extends ProtocolBase{
	/**
	 * Begins as an empty ArrayList rather than null, so entries can be added without a null check.
	 */
	@FieldName(name="flashContentList")
	private List<FlashContentConfig> flashContentList = new ArrayList<FlashContentConfig>();
	
	/**
	 * 广告列表更新标志时间
	 */
	@FieldName(name="time")
	private String time = null;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_flash_content_list;
	}
	
	@Override public String getModule() {
		return "flash";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:flash";
	}
	
	@Override public String getCommand() {
		return "simple:flash:content:list";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
