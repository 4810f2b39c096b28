/*
 * Runs HTTP requests in another process by flattening each request into a Bundle and sending it to
 * a remote service over IPC. The request's method, URI, headers and, for POST, its body become
 * Bundle entries. The remote reply is wrapped in an HttpResponse2 whose getters each call back
 * into the remote object. When IPC is not connected or the call fails, a shared empty response is
 * returned instead of an exception being thrown. A parameter setter, available only while
 * connected, forwards integer client parameters the same way.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class IpcHttpClient implements HttpClient2 {
    private static Logger log = Logs.getLogger(IpcHttpClient.class);
    private IpcWrapper ipcWrapper;
    private RemoteService remoteService;
    /**
     * Shared fallback response: status 0, empty body and header arrays, and null for the content
     * type and any first-header lookup.
     */
    private HttpResponse2 emptyResponse = new HttpResponse2() {

        @Override
        public byte[] getEntityBytes() {
            return new byte[0];
        }

        @Override
        public Header[] getAllHeaders() {
            return new Header[0];
        }

        @Override
        public int getStatusCode() {
            return 0;
        }

        @Override
        public Header getFirstHeader(String name) {
            return null;
        }

        @Override
        public String getContentType() {
            return null;
        }
    };

    /**
     * The wrapper and remote service are fetched once here, and the connection is rechecked on
     * each request.
     */
    IpcHttpClient() {
        ipcWrapper = AppContext.getServices().getIPCWrapper();
        remoteService = ipcWrapper.getRemoteService();
    }

    @Override
    public HttpResponse2 executeWithLogging(HttpUriRequest httpRequest) throws IOException {
        if (ipcWrapper == null || !ipcWrapper.isConnected()) {
            log.warn("ipc not connect ! ipcWrapper = {}", ipcWrapper);
            return emptyResponse;
        }
        log.info("SelrorixProxyHttpClient doExecute request = {}", httpRequest);
        String method = httpRequest.getMethod();
        URI uRI = httpRequest.getURI();
        Header[] allHeaders = httpRequest.getAllHeaders();

        Bundle bundle = new Bundle();
        bundle.putString("action", "http_client_execute_request");
        bundle.putString("method", method);
        bundle.putSerializable("uri", uRI);
        // Headers are flattened into keyed sub-bundles. For example, two headers become "bundle0"
        // and "bundle1", each with a name and value, and headerCount 2 tells the receiver how many
        // to read.
        for (int i = 0; i < allHeaders.length; i++) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("name", allHeaders[i].getName());
            bundle1.putString("value", allHeaders[i].getValue());
            bundle.putBundle("bundle" + i, bundle1);
        }
        bundle.putInt("headerCount", allHeaders.length);

        // For POST, the whole entity is read into memory and stored in the bundle together with
        // its chunked flag.
        if ("POST".equals(method)) {
            HttpPost httpPost = (HttpPost) httpRequest;
            bundle.putByteArray("entity_bytes", FileUtils.readStream(httpPost.getEntity().getContent()));
            bundle.putBoolean("entity_ischunked", httpPost.getEntity().isChunked());
        }
        RemoteResponse result;
        try {
            result = remoteService.sendRequest(bundle);
            log.info("result = {}", result);
            // A null reply falls through to the empty response, just as a RemoteException does.
            if (result != null) {
                return wrapResponse(result);
            }
        } catch (RemoteException e) {
            log.error(LogTag.xushenglai, e);
        }
        return emptyResponse;
    }

    /**
     * Nothing is copied up front: each getter queries the remote response when called, and a
     * RemoteException yields 0 or null.
     */
    private HttpResponse2 wrapResponse(final RemoteResponse response) {
        HttpResponse2 httpResponse2 = new HttpResponse2() {
            private Header[] headers;

            @Override
            public int getStatusCode() {
                try {
                    return response.getStatusCode();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public byte[] getEntityBytes() {
                try {
                    return response.getBody();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String getContentType() {
                try {
                    return response.getContentType();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Header[] getAllHeaders() {
                Bundle headerBundle;
                try {
                    headerBundle = response.getHeaderBundle();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
                // Reads the same headerCount and bundleN layout the request uses; each call
                // rebuilds the array and stores it in headers for getFirstHeader.
                int headerCount = headerBundle.getInt("headerCount");
                headers = new Header[headerCount];
                for (int i = 0; i < headerCount; i++) {
                    final Bundle bundle1 = headerBundle.getBundle("bundle" + i);
                    Header header1 = new Header() {
                        // Name and value are read from the sub-bundle on each call, and header
                        // elements are not parsed, so getElements returns an empty array.
                        @Override
                        public String getName() {
                            return bundle1.getString("name");
                        }

                        @Override
                        public String getValue() {
                            return bundle1.getString("value");
                        }

                        @Override
                        public HeaderElement[] getElements() {
                            return new HeaderElement[0];
                        }
                    };
                    headers[i] = header1;
                }
                return headers;
            }

            @Override
            public Header getFirstHeader(String name) {
                Header result = null;
                // Loads headers on first use. A failed or empty load yields null; otherwise the
                // first name match, ignoring case, is returned.
                if (headers == null) {
                    getAllHeaders();
                }
                if (headers == null) {
                    return null;
                } else if (headers.length == 0) {
                    log.warn("headers.length is null !");
                    return null;
                }
                for (Header header : headers) {
                    if (header.getName().equalsIgnoreCase(name)) {
                        return header;
                    }
                }
                return result;
            }
        };
        return httpResponse2;
    }

    @Override
    public ParameterSetter getParameterSetter() {
        // Returns null when not connected, so callers must check the result before use.
        if (ipcWrapper != null && ipcWrapper.isConnected()) {
            return new ParameterSetter() {
                @Override
                public void setIntParameter(String key, int i) {
                    // Sends the action "set_int_parameter" with the key and value nested in
                    // "paramBundle"; send failures are only logged.
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "set_int_parameter");
                    Bundle paramBundle = new Bundle();
                    paramBundle.putString("key", key);
                    paramBundle.putInt("value", i);
                    bundle.putBundle("paramBundle", paramBundle);
                    try {
                        ipcWrapper.sendBundle(bundle);
                    } catch (RemoteException e) {
                        log.error(LogTag.xushenglai, e);
                    }
                }
            };
        } else {
            log.error(LogTag.xushenglai, "ipc cannot connect ! ipcWrapper = {}", ipcWrapper);
            return null;
        }

    }
}
