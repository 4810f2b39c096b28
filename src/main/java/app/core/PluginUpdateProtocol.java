/*
 * Plugin update message with the same fields as PluginQueryProtocol plus a modulePluginData
 * PluginInfo, but with command simple:plugin:update and version 0. It also exposes a getter for
 * the map, a getter for the module plugin and a setter for the API version string.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件更新协议
 * @see ProtocolType#simple_plugin_update_protocol
 */
public class PluginUpdateProtocol extends ProtocolBase{
	@FieldName(name="api_verison") private String api_verison;
	
	@FieldName(name="a") private String encryption;

	@FieldName(name="pluginMap") private Map<String,PluginInfo> pluginMap = new HashMap<String,PluginInfo>();
	
	@FieldName(name="modulePluginData") private PluginInfo modulePluginData = null;

	public Map<String,PluginInfo> getPluginMap(){
		// Returns the field itself, not a copy, so changes the caller makes to the map show up in
		// this instance.
		return pluginMap;
	}
	
	public PluginInfo getModulePluginData(){
		// Returns null until a value is set, because the field starts as null.
		return this.modulePluginData;
	}
	
	public void setApiVersion(String api_verison){
		// Sets the string held under the key api_verison.
		this.api_verison = api_verison;
	}
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_plugin_update_protocol;
	}
	
	@Override public String getModule() {
		return "interactive";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:interactive";
	}
	
	@Override public String getCommand() {
		return "simple:plugin:update";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
