/*
 * Runs a request task and returns whatever the task makes of the response.
 */
package app.core;

public interface RequestExecutor {

    public <T> T execute(RequestTask<T> task);
}
