/*
 * Each Request getter asks the wrapped protocol at call time, so the query reflects the protocol's
 * current values rather than a copy taken at construction.
 */
package app.core;

/**
 * Sends one protocol: sub domain = its module, xmlns = its namespace, method = its command.
 */
public class HttpQuery extends Request {
    private final ProtocolBase protocol;

    public HttpQuery(ProtocolBase protocol) {
        // No null check: a null protocol makes every getter throw NullPointerException.
        this.protocol = protocol;
    }

    public ProtocolBase getProtocol() {
        return protocol;
    }

    @Override
    public String getSubDomain() {
        return protocol.getModule();
    }

    @Override
    public String getXmlns() {
        return protocol.getNamespace();
    }

    @Override
    public String getMethod() {
        return protocol.getCommand();
    }
}
