/*
 * Sends a request either waiting for its reply or returning at once, each with a timeout and
 * server type; the sender can also be reset.
 */
package app.core;

public abstract interface  Sender {
    public abstract Object sendBlocking(Request paramRequest, long timeout, ProtocolBase.ServerType type);

    public abstract boolean sendAsync(Request paramRequest, long timeout, ProtocolBase.ServerType type);

    public abstract void reset();
}
