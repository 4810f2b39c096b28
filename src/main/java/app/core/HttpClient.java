/*
 * Runs GET and POST calls as request tasks handed to an HttpExecutor. Each public overload narrows
 * down to getWithTimeouts or postEntity, passing null headers and zero timeouts when they are not
 * given. The executor first asks the task to build the Apache request, which adds the headers and
 * sets timeouts through the parameter setter it is given. It then passes the response to the task
 * to turn into a result. GET returns the body text only for status 200 or 206 and throws
 * HttpStatusException otherwise. POST hands back the response unchanged, without checking its
 * status.
 */
package app.core;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public class HttpClient implements HttpService {

    private static Logger logger = Logs.getLogger(HttpClient.class);

    /**
     * Each client instance has its own executor, which looks up the network client again on every
     * call.
     */
    private final RequestExecutor executor = new HttpExecutor();

    @Override
    public String get(String url) {
        return get(url, null);
    }

    public String get(final String url, final List<Header> headers) {
        // Zero timeouts are replaced by defaults in applyTimeouts.
        return getWithTimeouts(url, headers, 0, 0);
    }

    public HttpResponse2 post(String url, byte[] body) {

        return postWithHeaders(url, body, null);
    }

    public HttpResponse2 postWithHeaders(String url, byte[] body, List<Header> headers) {
        return postWithTimeouts(url, body, headers, 0, 0);
    }

    public String getWithTimeouts(final String url, final List<Header> headers, final int connectTimeout, final int socketTimeout) {

        // The executor calls createRequest before sending, then handleResponse with the response
        // it received.
        RequestTask<String> o = new RequestTask<String>() {
            @Override

            public HttpUriRequest createRequest(ParameterSetter client) {
                final HttpGet request = new HttpGet(url);
                addHeaders(request, headers);
                applyTimeouts(client, connectTimeout, socketTimeout);
                return request;
            }

            @Override
            public String handleResponse(HttpResponse2 httpResponse) {
                return readBody(httpResponse);
            }

            public String readBody(HttpResponse2 httpResponse) {
                checkResponse(httpResponse);
                return httpResponse.getEntityString();
            }
        };

        return executor.execute(o);
    }

    public HttpResponse2 postWithTimeouts(String url, byte[] body, final List<Header> headers,
                                           int connectTimeout, int socketTimeout) {
        ByteArrayEntity entity = new ByteArrayEntity(body);
        // A non-chunked byte entity is sent with its full length known up front.
        entity.setChunked(false);
        return postEntity(url, entity, headers, connectTimeout, socketTimeout);
    }

    public HttpResponse2 postEntity(final String url, final HttpEntity entity,
                                     final List<Header> headers, final int connectTimeout, final int socketTimeout) {

        RequestTask<HttpResponse2> o = new RequestTask<HttpResponse2>() {
            @Override

            public HttpUriRequest createRequest(ParameterSetter client) {
                HttpPost request = new HttpPost(url);
                request.setEntity(entity);
                addHeaders(request, headers);
                applyTimeouts(client, connectTimeout, socketTimeout);
                return request;
            }

            @Override
            public HttpResponse2 handleResponse(HttpResponse2 httpResponse) {
                return readBody(httpResponse);
            }

            public HttpResponse2 readBody(
                    HttpResponse2 httpResponse) {
                // No status check here: a POST caller receives the response for any status code
                // and must inspect it.
                return httpResponse;
            }
        };
        logger.info("http post url:{}", url);
        return executor.execute(o);
    }

    private void addHeaders(HttpUriRequest request, List<Header> headers) {
        // Null means no extra headers. Every entry is added, so repeated names produce repeated
        // headers.
        if (headers == null) {
            return;
        }
        for (Header header : headers) {
            request.addHeader(header.getName(), header.getValue());
        }
    }


    public void checkResponse(HttpResponse2 httpResponse) {
        try {
            int code = httpResponse.getStatusCode();
            logger.debug("response code:{}", code);
            // 206 Partial Content counts as success along with 200. Any other code throws, with
            // the body text in the message.
            if (code != HttpStatus.SC_OK && code != HttpStatus.SC_PARTIAL_CONTENT) {
                throw new HttpStatusException(code, httpResponse.getEntityString());
            }
        } catch (Throwable t) {
            // Any failure, including the checked HttpStatusException or an error while reading the
            // status or body, propagates as itself, not wrapped.
            throw sneakyThrow(t);
        }
    }

    private void applyTimeouts(ParameterSetter client, int connectTimeout, int socketTimeout) {
        // Zero means use the default: 30000 ms for the socket and 15000 ms for connecting.
        // Example: postWithTimeouts(url, body, null, 0, 5000) gives connect 15000 and socket 5000.
        if (socketTimeout == 0) socketTimeout = 30000;
        if (connectTimeout == 0) connectTimeout = 15000;
        client.setIntParameter("http.connection.timeout",connectTimeout);
        client.setIntParameter("http.socket.timeout", socketTimeout);
    }

    // rethrows the checked HttpStatusException without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
