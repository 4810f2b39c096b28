/*
 * The result type T is whatever handleResponse builds from the HttpResponse2.
 */
package app.core;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * One HTTP exchange: builds its request (setting client parameters) and reads the response.
 */
public interface RequestTask<T> {

    HttpUriRequest createRequest(ParameterSetter client);

    T handleResponse(HttpResponse2 response);
}
