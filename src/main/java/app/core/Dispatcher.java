/*
 * Sends a protocol handler and exposes the connection it sends through.
 */
package app.core;

public abstract interface Dispatcher {
    public abstract void send(ProtocolHandler paramProtocolHandler);

    public abstract Connection getConnection();
}
