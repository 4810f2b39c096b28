/*
 * Panel list message in the application module under jabber:iq:application, with command
 * simple:panel:list and version 4. It holds a server_time string, a list of PanelConfig, a
 * TipsData and a string-to-string configMap.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 面板列表协议
 * @see PanelConfig
 * @see ProtocolType#simple_panel_protocol
 */
public class PanelListProtocol extends ProtocolBase {
	@FieldName(name="server_time")  private String server_time;
	/**
	 * The list, tipsData and configMap all start as fresh empty objects, so on a new instance only
	 * server_time is null.
	 */
	@FieldName(name="panelList")  private List<PanelConfig> panelList = new ArrayList<PanelConfig>();
	@FieldName(name="tipsData")  private TipsData tipsData = new TipsData();
	
	/**
	 * 客户端的基本配置
	 */
	@FieldName(name="configMap")  private Map<String,String> configMap = new HashMap<String,String>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_panel_protocol;
	}
	
	@Override public String getModule() {
		return "application";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:application";
	}
	
	@Override public String getCommand() {
		return "simple:panel:list";
	}
	
	@Override
	public int getProtocolVersion(){
		return 4;
	}
}
