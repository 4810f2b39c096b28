/*
 * Builds the HTTP client the app sends requests through and answers whether the device network may
 * be used. createHttpClient chooses between HttpClientImpl, a DefaultHttpClient subclass that
 * talks to the network directly, and an IpcHttpClient, depending on whether the product is a shell
 * product and whether the package holds the INTERNET permission; on the IPC path it stores the
 * wrapper it looked up in ipcWrapper. HttpClientImpl checks the status provider before building
 * its route planner, logs each request it executes and hands back the response behind an
 * HttpResponse2 view. getNetworkType and canUseNetwork read telephony state and apply release-type
 * gates.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.selrorix.framework.provider.intf.IStatusProvider.ReleaseType;

import java.io.IOException;
import java.net.URI;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressLint("DefaultLocale")
public class HttpClientProvider {
    /**
     * Static, so the inner client class and every response wrapper it creates log through this one
     * logger.
     */
    private static Logger log = Logs.getLogger(HttpClientProvider.class);

    private static final byte[] encodedBytes0 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 108, 105, 101, 110, 116, 46, 109, 101, 116, 104,
            111, 100, 115, 46, 72, 116, 116, 112, 85, 114, 105, 82, 101, 113, 117, 101, 115, 116};
    private static final byte[] encodedBytes1 = new byte[]{101, 120, 101, 99, 117, 116, 101};
    private static final byte[] encodedBytes2 = new byte[]{106, 97, 118, 97, 46, 115, 101, 99, 117,
            114, 105, 116, 121, 46, 75, 101, 121, 83, 116, 111, 114, 101};
    private static final byte[] encodedBytes3 = new byte[]{103, 101, 116, 73, 110, 115, 116, 97, 110,
            99, 101};
    private static final byte[] encodedBytes4 = new byte[]{103, 101, 116, 68, 101, 102, 97, 117, 108,
            116, 84, 121, 112, 101};
    private static final byte[] encodedBytes5 = new byte[]{108, 111, 97, 100};
    private static final byte[] encodedBytes6 = new byte[]{99, 111, 109, 46, 118, 108, 105, 102, 101,
            46, 99, 111, 109, 109, 111, 110, 46, 108, 105, 98, 46, 99, 111, 114, 101, 46, 115, 116, 97,
            116, 117, 115, 46, 83, 83, 76, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121,
            69, 120};
    private static final byte[] encodedBytes7 = new byte[]{115, 101, 116, 72, 111, 115, 116, 110, 97,
            109, 101, 86, 101, 114, 105, 102, 105, 101, 114};
    private static final byte[] encodedBytes8 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 66, 97, 115, 105, 99,
            72, 116, 116, 112, 80, 97, 114, 97, 109, 115};
    private static final byte[] encodedBytes9 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 80,
            97, 114, 97, 109, 115};
    private static final byte[] encodedBytes10 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 112, 97, 114, 97, 109, 115, 46,
            67, 111, 110, 110, 77, 97, 110, 97, 103, 101, 114, 80, 97, 114, 97, 109, 115};
    private static final byte[] encodedBytes11 = new byte[]{115, 101, 116, 84, 105, 109, 101, 111,
            117, 116};
    private static final byte[] encodedBytes12 = new byte[]{115, 101, 116, 77, 97, 120, 67, 111, 110,
            110, 101, 99, 116, 105, 111, 110, 115, 80, 101, 114, 82, 111, 117, 116, 101};
    private static final byte[] encodedBytes13 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 112, 97, 114, 97, 109, 115, 46,
            67, 111, 110, 110, 80, 101, 114, 82, 111, 117, 116, 101, 66, 101, 97, 110};
    private static final byte[] encodedBytes14 = new byte[]{115, 101, 116, 77, 97, 120, 84, 111, 116,
            97, 108, 67, 111, 110, 110, 101, 99, 116, 105, 111, 110, 115};
    private static final byte[] encodedBytes15 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 108, 105, 101, 110, 116, 46, 112, 97, 114, 97, 109,
            115, 46, 72, 116, 116, 112, 67, 108, 105, 101, 110, 116, 80, 97, 114, 97, 109, 115};
    private static final byte[] encodedBytes16 = new byte[]{115, 101, 116, 82, 101, 100, 105, 114,
            101, 99, 116, 105, 110, 103};
    private static final byte[] encodedBytes17 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 80,
            114, 111, 116, 111, 99, 111, 108, 80, 97, 114, 97, 109, 115};
    private static final byte[] encodedBytes18 = new byte[]{115, 101, 116, 86, 101, 114, 115, 105,
            111, 110};
    private static final byte[] encodedBytes19 = new byte[]{115, 101, 116, 67, 111, 110, 116, 101,
            110, 116, 67, 104, 97, 114, 115, 101, 116};
    private static final byte[] encodedBytes20 = new byte[]{85, 84, 70, 45, 56};
    private static final byte[] encodedBytes21 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 67,
            111, 110, 110, 101, 99, 116, 105, 111, 110, 80, 97, 114, 97, 109, 115};
    private static final byte[] encodedBytes22 = new byte[]{115, 101, 116, 83, 116, 97, 108, 101, 67,
            104, 101, 99, 107, 105, 110, 103, 69, 110, 97, 98, 108, 101, 100};
    private static final byte[] encodedBytes23 = new byte[]{115, 101, 116, 83, 111, 84, 105, 109,
            101, 111, 117, 116};
    private static final byte[] encodedBytes24 = new byte[]{115, 101, 116, 67, 111, 110, 110, 101,
            99, 116, 105, 111, 110, 84, 105, 109, 101, 111, 117, 116};
    private static final byte[] encodedBytes25 = new byte[]{115, 101, 116, 85, 115, 101, 114, 65,
            103, 101, 110, 116};
    private static final byte[] encodedBytes26 = new byte[]{65, 110, 100, 114, 111, 105, 100, 32, 99,
            108, 105, 101, 110, 116};
    private static final byte[] encodedBytes27 = new byte[]{115, 101, 116, 84, 99, 112, 78, 111, 68,
            101, 108, 97, 121};
    private static final byte[] encodedBytes28 = new byte[]{115, 101, 116, 83, 111, 99, 107, 101,
            116, 66, 117, 102, 102, 101, 114, 83, 105, 122, 101};
    private static final byte[] encodedBytes29 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46,
            83, 99, 104, 101, 109, 101, 82, 101, 103, 105, 115, 116, 114, 121};
    private static final byte[] encodedBytes30 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46,
            80, 108, 97, 105, 110, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121};
    private static final byte[] encodedBytes31 = new byte[]{103, 101, 116, 83, 111, 99, 107, 101,
            116, 70, 97, 99, 116, 111, 114, 121};
    private static final byte[] encodedBytes32 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46,
            83, 99, 104, 101, 109, 101};
    private static final byte[] encodedBytes33 = new byte[]{104, 116, 116, 112};
    private static final byte[] encodedBytes34 = new byte[]{104, 116, 116, 112, 115};
    private static final byte[] encodedBytes35 = new byte[]{114, 101, 103, 105, 115, 116, 101, 114};
    private static final byte[] encodedBytes36 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 105, 109, 112, 108, 46, 99, 111, 110, 110, 46, 116,
            115, 99, 99, 109, 46, 84, 104, 114, 101, 97, 100, 83, 97, 102, 101, 67, 108, 105, 101,
            110, 116, 67, 111, 110, 110, 77, 97, 110, 97, 103, 101, 114};
    private static final byte[] encodedBytes37 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 115, 108, 46, 88, 53, 48,
            57, 72, 111, 115, 116, 110, 97, 109, 101, 86, 101, 114, 105, 102, 105, 101, 114};
    private static final byte[] encodedBytes38 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 80, 114, 111, 116, 111, 99, 111, 108, 86, 101, 114, 115,
            105, 111, 110};
    private static final byte[] encodedBytes39 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46,
            83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121};
    private static final byte[] encodedBytes40 = new byte[]{111, 114, 103, 46, 97, 112, 97, 99, 104,
            101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 112, 97, 114, 97, 109, 115, 46,
            67, 111, 110, 110, 80, 101, 114, 82, 111, 117, 116, 101};

    /**
     * Written only by createHttpClient, on the shell-product branch that lacks the INTERNET
     * permission; after that branch runs it holds the last wrapper fetched there, which may be
     * null.
     */
    private IpcWrapper ipcWrapper;

    /**
     * Callers must handle null: it is returned when a shell product lacks the INTERNET permission
     * and the IPC wrapper is null or not connected. Every other path yields a new client on each
     * call. Both direct paths build that client from DeviceInfoUtil's connection manager and
     * params.
     */
    public HttpClient2 createHttpClient() {
        HttpClient2 httpClient = null;
        if (DeviceInfo.isShellProduct()) {
            log.info("ShellProduct");
            if (!PermissionChecker.getInstance().hasPermission(Manifest.permission.INTERNET,
                    AppContextHolder.getApplicationContext().getPackageName())) {
                ipcWrapper = AppContext.getIpcProvider().getIPCWrapper();
                // The null test inside the log call keeps this line from throwing when no wrapper
                // is available.
                log.info("ipcWrapper = {}, ipcWrapper.isConnected() = {}", ipcWrapper,
                        ipcWrapper == null ? false : ipcWrapper.isConnected());
                if (ipcWrapper == null || !ipcWrapper.isConnected()) {
                    httpClient = null;
                } else {
                    httpClient = new IpcHttpClient();
                }
            } else {
                log.info("system has internet permission.");
                httpClient = new HttpClientImpl(DeviceInfoUtil.getConnManager(),
                        DeviceInfoUtil.getHttpParams());
            }
        } else {
            httpClient = new HttpClientImpl(DeviceInfoUtil.getConnManager(),
                    DeviceInfoUtil.getHttpParams());
        }
        return httpClient;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the provider that created it.
     * On top of DefaultHttpClient it adds a logging execute and an int parameter setter.
     */
    class HttpClientImpl extends DefaultHttpClient implements HttpClient2 {

        /**
         * One setter per client. Each call writes into the HttpParams returned by getParams(),
         * which are the params passed to the constructor.
         */
        private ParameterSetter parameterSetter = new ParameterSetter() {

            @Override
            public void setIntParameter(String name, int value) {
                getParams().setIntParameter(name, value);
            }
        };

        HttpClientImpl(ClientConnectionManager conman, HttpParams params) {
            super(conman, params);
        }

        /**
         * DefaultHttpClient asks for the route planner lazily on a request and caches it only once
         * it is built. A failed network check throws a message-less RuntimeException out of
         * execute rather than out of the constructor, and the check repeats on each request until
         * one succeeds. After that, the cached planner is reused without checking again.
         */
        @Override
        protected HttpRoutePlanner createHttpRoutePlanner() {
            if (!AppContext.getStatusProvider().checkNetwork()) {
                throw new RuntimeException();
            } else {
                return super.createHttpRoutePlanner();
            }
        }

        /**
         * Runs the request synchronously through the inherited execute, so an IOException or the
         * route planner's RuntimeException propagates before anything after it is logged. The
         * response entity is not read here; it is left for the wrapper's getters.
         */
        @Override
        public HttpResponse2 executeWithLogging(HttpUriRequest request) throws IOException {
            log.info("doExecute request={}", request);
            HttpResponse response = this.execute(request);
            log.info("response = {}", response);
            URI uri = request.getURI();
            log.debug("uri = {}", uri);
            // These are the request's headers, not the response's, and they are logged at debug
            // level only after the response has arrived.
            Header[] headers = request.getAllHeaders();
            for (Header header : headers) {
                log.debug("header name = {}, value = {}", header.getName(), header.getValue());
            }
            return wrapResponse(response);
        }

        /**
         * Returns a live view rather than a copy: each getter reads from the wrapped response when
         * it is called, and logs a line at info level first.
         */
        private HttpResponse2 wrapResponse(final HttpResponse response) {
            return new HttpResponse2() {

                @Override
                public int getStatusCode() {
                    log.info("doGetStatusCode");
                    return response.getStatusLine().getStatusCode();
                }

                @Override
                public byte[] getEntityBytes() {
                    log.info("doGetEntityByteArray");
                    // On an IOException the stack trace is printed and null is returned, so a
                    // failed read reaches the caller only as a null result.
                    byte[] fileBytes = null;
                    try {
                        fileBytes = EntityUtils.toByteArray(response.getEntity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return fileBytes;
                }

                @Override
                public String getEntityString() {
                    log.info("doGetEntityString");
                    String entityString = null;
                    try {
                        // EntityUtils.toString without a charset argument decodes with the charset
                        // named in the entity's Content-Type and falls back to the library default
                        // when none is given. A read failure returns null, as in getEntityBytes.
                        entityString = EntityUtils.toString(response.getEntity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return entityString;
                }

                @Override
                public Header[] getAllHeaders() {
                    log.info("doGetAllHeaders");
                    return response.getAllHeaders();
                }

                @Override
                public Header getFirstHeader(String name) {
                    log.info("doGetFirstHeader");
                    return response.getFirstHeader(name);
                }
            };
        }

        /**
         * Always the same instance for a given client, created together with the client.
         */
        @Override
        public ParameterSetter getParameterSetter() {
            return parameterSetter;
        }

    }

    /**
     * Returns the TelephonyManager network-type constant, or -1 when the service is unavailable or
     * the call throws; in the second case the exception is logged. -1 stays distinct from
     * NETWORK_TYPE_UNKNOWN, which is 0.
     */
    public int getNetworkType() {
        try {
            Context context = AppContext.getContext();
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null) {
                int netType = tManager.getNetworkType();
                return netType;
            }
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
        }
        return -1;
    }

    /**
     * Returns false when either gate below trips, otherwise true. In the first test,
     * incrementDayCount() is evaluated only when a cover app exists and the release type is
     * release, because && short-circuits. A count of 29 blocks the network; a count of 30 lets
     * this gate pass.
     */
    public boolean canUseNetwork() {
        UserInfoPrefs userInfoPrefs = new UserInfoPrefs();
        // 安装30天以下禁止使用网络：1.覆盖安装，2.开启正式环境
        if (AppContext.getCoverAppProvider().hasCoverApp()
                && AppContext.getStatusProvider().getSystemReleaseType() == ReleaseType.release
                && userInfoPrefs.incrementDayCount() < 30) {
            log.info("[ApplicationClient] runday < 30");
            return false;
        }
        if (AppContext.getStatusProvider().getSystemReleaseType() == ReleaseType.stage) {
            if (FeatureToggle.random_network_disconnection.isEnabled()) {
                // nextInt(100) yields 0 to 99, so the ten values 0 to 9 fail the check. While the
                // stage toggle is on, about one call in ten returns false. A fresh Random is made
                // on each call.
                if (new Random().nextInt(100) < 10) {
                    log.info("random and http error for test");
                    return false;
                }
            }
        }
        return true;
    }
}
