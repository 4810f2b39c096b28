/*
 * Builds signed request parameters for the xUtils HTTP client, turns relative download paths into
 * full URLs on one of the configured download servers, and maps the app's priority levels onto
 * xUtils task priorities.
 */
package app.core;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.task.Priority;

import java.util.Random;

public final class RequestUtils {
    public static RequestParams buildRequestParams(AppEnums.Priority2 priority2)
    {
        RequestParams requestParams = new RequestParams();
        long l = System.currentTimeMillis();
        // The signature c is the MD5 of a fixed prefix plus the same millisecond timestamp sent as
        // t, so both must come from this one reading of the clock.
        Object signature = Hashes.md5("pqrs-client-android-" + l);
        requestParams.a("t", String.valueOf(l));
        requestParams.a("c", (String)signature);
        requestParams.setPriority(toPriority(priority2));
        return requestParams;
    }

    public static String resolveUrl(String url) throws DownloadException {
        String userId = AppContext.getAccount().getUserId();
        String[] address = AppContext.getServerConfig().getAddress(AddressConfig.ServerType.download);
        // i stays -1 when no download address is configured; when there are several, one is picked
        // at random on each call.
        int i = -1;
        if ((address != null) && (address.length != 0))
        {
            if (address.length == 1) {
                i = 0;
            } else {
                i = new Random().nextInt(address.length);
            }
        }

        if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
            // A leading "./" is dropped before joining, so a path "./a.zip" with a chosen address
            // A becomes A + "a.zip". Absolute http or https URLs are returned unchanged, and a
            // relative one with no server address throws connectionError.
            if ((url.startsWith("./")) && (i != -1)) {
                StringBuilder builder = buildQueryString(url, userId);
                url = address[i] + url.substring(2) + builder.toString();
            } else {
                if ((i != -1) ) {
                    StringBuilder builder = buildQueryString(url, userId);
                    url = address[i] + url + builder.toString();
                } else {
                    throw new DownloadException(ErrorCode2.connectionError);
                }
            }
        }

        return url;
    }

    private static StringBuilder buildQueryString(String url, String userId) {
        // Ignores both arguments and always returns an empty builder, so nothing is appended to
        // resolved URLs.
        return new StringBuilder().append("");
    }

    public static com.lidroid.xutils.task.Priority toPriority(AppEnums.Priority2 priority2) {
        if (priority2 == null)return Priority.DEFAULT;
        switch (priority2) {
            case highest:
                return com.lidroid.xutils.task.Priority.UI_TOP;
            case high:
                return com.lidroid.xutils.task.Priority.UI_LOW;
            case middle:
                return com.lidroid.xutils.task.Priority.DEFAULT;
            case low:
                return com.lidroid.xutils.task.Priority.BG_TOP;
            case lowest:
                return com.lidroid.xutils.task.Priority.BG_LOW;
        }
        return Priority.DEFAULT;
    }

    public static String encodeSignature(String text, String value) {
        return Hashes.md5(value);
    }
}
