/*
 * Queue of protocol handlers: push adds one, pop takes a batch up to a limit, and popping can be
 * switched on or off.
 */
package app.core;

import java.util.List;

public abstract interface HandlerQueue {
    public abstract void push(ProtocolHandler paramProtocolHandler);

    public abstract List<ProtocolHandler> pop(int paramInt);

    void setPopEnabled(boolean paramBoolean);
}
