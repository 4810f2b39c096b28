/*
 * Caches a role-to-addresses map fetched over HTTP. getAddress2 works out the current service list
 * and reloads only when nothing is cached or that list, compared by its Arrays.toString text,
 * differs from the last one; it then looks up the role by its enum name. getServices prefers a
 * single service from the app's meta-data and falls back to AddressConfig.getAddresses(). load
 * tries each service in order and keeps the first answer that parses.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Server addresses by role. The address service answers a GET with a JSON object mapping each
 * role (an AddressConfig.ServerType name) to its address list. The service is the application's
 * meta-data "address_service" when set (e.g. a server on this machine), otherwise
 * AddressConfig.getAddresses(), tried in order. An answer is kept until the service changes.
 */
public class AddressManager {
    private static Logger log = Logs.getLogger(AddressManager.class);

    /** Meta-data key naming the address service URL. */
    public static final String ADDRESS_SERVICE = "address_service";

    /**
     * Null until a load succeeds; after a failed load it stays null, so the next call tries again.
     */
    private Map<String, String[]> addresses;
    /**
     * Arrays.toString of the service list behind the cached map; a one-element list holding s
     * gives "[s]".
     */
    private String loadedFrom;

    /**
     * Being synchronized, concurrent callers share one load, but the network fetch runs under the
     * lock and other callers block until it ends.
     */
    public synchronized String[] getAddress2(AddressConfig.ServerType type) {
        String[] services = getServices();
        String key = Arrays.toString(services);
        // loadedFrom is updated even when load returns null; the addresses == null test is what
        // still forces a retry on the next call.
        if (addresses == null || !key.equals(loadedFrom)) {
            addresses = load(services);
            loadedFrom = key;
        }
        // A role missing from the answer gives null, and so does a failed load.
        return addresses == null ? null : addresses.get(type.name());
    }

    private String[] getServices() {
        try {
            Context context = AppContext.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Meta-data may be absent entirely, which is treated like an unset key.
            String service = info.metaData == null ? null : info.metaData.getString(ADDRESS_SERVICE);
            if (!TextUtils.isEmpty(service)) {
                return new String[] { service };
            }
        } catch (Exception e) {
            // Any failure while reading meta-data is logged and falls through to the configured
            // list.
            log.error(LogTag.nibaogang, e);
        }
        return AddressConfig.getAddresses();
    }

    private Map<String, String[]> load(String[] services) {
        // The first service that answers with parseable JSON wins, and later ones are not
        // contacted.
        for (String service : services) {
            try {
                JSONObject roles = new JSONObject(new HttpClient().get(service));
                Map<String, String[]> result = new HashMap<String, String[]>();
                Iterator<String> names = roles.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    // A role whose value is not a JSON array is skipped instead of failing the
                    // whole answer.
                    JSONArray list = roles.optJSONArray(name);
                    if (list == null) {
                        continue;
                    }
                    String[] values = new String[list.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = list.getString(i);
                    }
                    result.put(name, values);
                }
                log.info("addresses from {}: {}", service, roles);
                return result;
            } catch (Exception e) {
                // A failure on one service, whether network or parse, moves on to the next; if all
                // fail, load returns null.
                log.warn("address service {} failed: {}", service, e);
            }
        }
        return null;
    }
}
