/*
 * Panel operation message in the application module under jabber:iq:application, with command
 * simple:panel:operate and version 0. It holds three strings, id, name and operate, each of which
 * is null until set.
 */
package app.core;

/**
 * 面板操作协议
 * @see ProtocolType#simple_panel_operate_protocol
 */
public class PanelOperateProtocol extends ProtocolBase {
	@FieldName(name="id")  private String id;
	@FieldName(name="name")  private String name;
	@FieldName(name="operate")  private String operate;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_panel_operate_protocol;
	}
	
	@Override public String getModule() {
		return "application";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:application";
	}
	
	@Override public String getCommand() {
		return "simple:panel:operate";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
