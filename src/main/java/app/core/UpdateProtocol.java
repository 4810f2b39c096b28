/*
 * Update message in the interactive module under jabber:iq:interactive, with command simple:update
 * and version 0; its type is get_update. It holds a time string, one UpdateSoft and a map of
 * UpdateContent. The UpdateSoft and the map are final and created at construction, so neither is
 * ever null.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新协议
 * @see UpdateSoft
 * @see UpdateContent
 * @see ProtocolType#get_update
 */
public class UpdateProtocol extends ProtocolBase{

	/**
	 * 该时间值可用于判断内容是否需要更新
	 */
	@FieldName(name="time")  private String time;
	
	/**
	 * 当前软件的升级信息
	 * @see UpdateSoft
	 */
	@FieldName(name="updateSoftData")  private final UpdateSoft updateSoftData = new UpdateSoft();
	
	/**
	 * 所有种类的内容更新配置
	 * @see UpdateContent
	 */
	@FieldName(name="contentMap")  private final Map<String,UpdateContent> contentMap = new HashMap<String,UpdateContent>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.get_update;
	}
	
	@Override public String getModule() {
		return "interactive";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:interactive";
	}
	
	@Override public String getCommand() {
		return "simple:update";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
