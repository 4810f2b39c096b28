package app.core;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs a task on the shared network client from ServiceLocator.
 */
public class HttpExecutor implements RequestExecutor {
    private Logger logger = Logs.getLogger(HttpExecutor.class);

    @Override
    public <T> T execute(RequestTask<T> task) {
        NetClient client = ServiceLocator.getNetworkProvider().getHttpClient();
        if (client == null) {
            // Fails fast when no HTTP client is available.
            throw new RuntimeException("client is null");
        }
        HttpUriRequest request = task.createRequest(client.getParams());
        HttpResult httpResponse = client.execute(request);
        return task.handleResponse(httpResponse);
    }
}
