/*
 * Reports ad steps as one-way HTTP GETs. getBaseUrl picks the first configured stat address, and
 * report opens a connection to a full URL on the TaskScheduler, logging only the response code or
 * the failure.
 */
package app.core;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Ad statistics: a step of an ad (for a download, DOWNLOADED) is sent as a GET to the stat server.
 */
public class AdStat {

    private static final Logger log = Logs.getLogger(AdStat.class);

    public enum Step {
        /**
         * getValue returns the lowercase text, which differs from the constant's name().
         */
        DOWNLOADED("downloaded");

        private final String value;

        Step(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The first stat_url server address, or "" when none is configured. */
    public static String getBaseUrl() {
        String[] address = AppContext.getServerConfig().getAddress(AddressConfig.ServerType.stat_url);
        // A null or empty address array gives "" rather than null, so the result is never null.
        return address != null && address.length > 0 ? address[0] : "";
    }

    /** Sends the url in the background; the answer is not read. */
    public static void report(final String url) {
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 15000 ms, so a stalled server holds the background task
                    // for at most about 15 s per phase.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // getResponseCode is the call that sends the request and waits for the status;
                    // the body is never read.
                    log.debug("[ad_stat] [url:{}] [code:{}]", url, connection.getResponseCode());
                } catch (IOException e) {
                    // An IOException, including a timeout or a malformed URL, is logged and
                    // dropped with no retry.
                    log.warn("[ad_stat] [url:{}] [error:{}]", url, e);
                } finally {
                    if (connection != null) {
                        // Runs in finally so the connection is released after success and failure
                        // alike.
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
