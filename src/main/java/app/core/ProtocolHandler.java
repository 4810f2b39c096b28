/*
 * Runnable packet parser that also carries a client id, a callback, a timeout and the remaining
 * time.
 */
package app.core;

public interface  ProtocolHandler extends Runnable, PacketParser {

    void setTimeout(long timeout);

    String getClientId();

    ProtocolCallback getCallback();

    long getRemaining();

}
