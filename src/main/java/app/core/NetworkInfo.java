/*
 * The downloader is asked on every call and its code is mapped to the enum, so nothing is cached.
 */
package app.core;

/**
 * The current network as one of wifi, 4G, 3G, 2G or none, read from the download module's network
 * monitor (1 wifi, 2 LTE, 4 3G, 8 2G, 16 none).
 */
public class NetworkInfo {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_NONE
    }

    /**
     * Null when the type is none of the known ones.
     */
    public static NetworkType getNetworkType() {
        // Codes match exactly: 4 gives NETWORK_3G, while 0 or a value with two bits set, such as
        // 3, falls to default.
        switch (AppContext.getDownloader().getCurrentNetWorkType()) {
            case 1:
                return NetworkType.NETWORK_WIFI;
            case 2:
                return NetworkType.NETWORK_4G;
            case 4:
                return NetworkType.NETWORK_3G;
            case 8:
                return NetworkType.NETWORK_2G;
            case 16:
                return NetworkType.NETWORK_NONE;
            default:
                return null;
        }
    }
}
