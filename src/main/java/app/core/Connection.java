/*
 * Accepts batches of handlers, reports whether it is connected and notifies a state listener.
 */
package app.core;

import java.util.List;

public abstract interface  Connection {

    void addHandlers(List<ProtocolHandler> handlers);

    boolean isConnected();

    void setListener(StateListener listener);
}
