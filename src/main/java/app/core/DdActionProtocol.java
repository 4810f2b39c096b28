/*
 * A generic message whose module, namespace, command, version and Storage payload are all given by
 * the caller instead of being fixed. Its type is always dd_action_protocol, and every value is
 * final, so it is set once in the constructor.
 */
package app.core;

public class DdActionProtocol extends ProtocolBase {
	private final String module;
	private final String namespace;
	private final String command;
	private final int priority;
	
	@FieldName(name="data")
	private final Storage data;
	
	public DdActionProtocol(){
		// Delegates with nulls and 0, so an instance made this way reports null routing strings,
		// version 0 and no data.
		this(null,null,null,0,null);
	}
	
	public DdActionProtocol(String module, String namespace, String command, int priority, Storage data){
		this.module = module;
		this.namespace = namespace;
		this.command = command;
		this.priority = priority;
		this.data = data;
	}
	
	@Override
	public String getModule() {
		return this.module;
	}

	@Override
	public String getNamespace() {
		return this.namespace;
	}

	@Override
	public String getCommand() {
		return this.command;
	}
	
	@Override
	public int getProtocolVersion() {
		// The version reported is the priority passed to the constructor; for example new
		// DdActionProtocol(m, n, c, 3, d) reports version 3.
		return this.priority;
	}

	@Override
	public ProtocolType getContentType() {
		return ProtocolType.dd_action_protocol;
	}
}
