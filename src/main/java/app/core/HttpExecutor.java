/*
 * The network client is looked up on every call, so a missing client fails with RuntimeException
 * before any request is built. An IOException during execution is wrapped in RuntimeException, so
 * callers only ever see unchecked failures.
 */
package app.core;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs a task on the shared network client of the status provider.
 */
public class HttpExecutor implements RequestExecutor {
    private Logger logger = Logs.getLogger(HttpExecutor.class);

    @Override
    public <T> T execute(RequestTask<T> task) {
        HttpClient2 client = AppContext.getStatusProvider().getHttpClient();
        if (client == null) {
            throw new RuntimeException("client is null");
        }
        HttpUriRequest request = task.createRequest(client.getParameterSetter());
        HttpResponse2 httpResponse;
        try {
            httpResponse = client.executeWithLogging(request);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return task.handleResponse(httpResponse);
    }
}
