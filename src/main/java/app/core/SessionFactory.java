/*
 * Provides a request id generator and builds result holders for one packet parser or a list of
 * them.
 */
package app.core;

import java.util.List;

public interface SessionFactory {
    RidGenerator getRidGenerator();

    ResultHolder createSession(List<? extends PacketParser> paramList);

    ResultHolder createSession(PacketParser paramPacketParser);
}
