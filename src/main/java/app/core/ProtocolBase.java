/*
 * Adds the protocol identity every message class must declare (command, module, namespace,
 * version) on top of BaseData's field indexing.
 */
package app.core;

public abstract class ProtocolBase extends BaseData {

    /**
     * 命令**
     */
    public abstract String getCommand();

    public abstract String getModule();

    public abstract String getNamespace();

    public abstract int getProtocolVersion();

    /**
     * Defaults to java_server; subclasses may override it.
     */
    public ServerType getServerType() {
        return ServerType.java_server;
    }

    public enum ServerType {
        php_server,
        java_server;
    }
}
