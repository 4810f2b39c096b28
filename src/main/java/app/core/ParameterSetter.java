/*
 * RequestTask.createRequest receives this so a task can tune the client.
 */
package app.core;

/**
 * Sets an int parameter (e.g. "http.socket.timeout") on an HTTP client.
 */
public interface ParameterSetter {

    void setIntParameter(String name, int value);
}
