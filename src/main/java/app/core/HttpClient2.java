/*
 * Pairs with RequestTask: createRequest gets this ParameterSetter and handleResponse gets the
 * HttpResponse2 that executeWithLogging returns.
 */
package app.core;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * The app's HTTP client: runs a request and gives its response; parameters are set through the
 * ParameterSetter.
 */
public interface HttpClient2 {

    HttpResponse2 executeWithLogging(HttpUriRequest request) throws IOException;

    ParameterSetter getParameterSetter();
}
