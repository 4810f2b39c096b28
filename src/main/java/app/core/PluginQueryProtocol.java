/*
 * Plugin query message in the interactive module under jabber:iq:interactive, with command
 * simple:plugin:query and version 0. It holds an api_verison string, a string stored under the key
 * a, and a map of PluginInfo that starts empty.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件查询协议
 * @see ProtocolType#simple_plugin_query_protocol
 */
public class PluginQueryProtocol extends ProtocolBase{
	@FieldName(name="api_verison") private String api_verison;
	
	/**
	 * The Java field name encryption and its key a differ, so code that looks this value up by key
	 * must use a.
	 */
	@FieldName(name="a") private String encryption;

	@FieldName(name="pluginMap") private Map<String,PluginInfo> pluginMap = new HashMap<String,PluginInfo>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_plugin_query_protocol;
	}
	
	@Override public String getModule() {
		return "interactive";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:interactive";
	}
	
	@Override public String getCommand() {
		return "simple:plugin:query";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
