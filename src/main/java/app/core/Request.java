/*
 * Subclasses supply routing through the three abstract getters; the callback is a raw-typed field,
 * null until setCallback runs.
 */
package app.core;

/**
 * A request to the server: the module (sub domain) it goes to, its namespace and method, and the
 * callback that gets its result.
 */
public abstract class Request {
    private ProtocolCallback callback;

    public ProtocolCallback getCallback() {
        return callback;
    }

    public void setCallback(ProtocolCallback callback) {
        this.callback = callback;
    }

    public abstract String getSubDomain();

    public abstract String getXmlns();

    public abstract String getMethod();

    @Override
    public String toString() {
        // Calls the abstract getters, so it shows the subclass's values, e.g. HttpQuery{module
        // namespace command}.
        return getClass().getSimpleName() + "{" + getSubDomain() + " " + getXmlns() + " " + getMethod() + "}";
    }
}
