/*
 * Reports the current network type as a code, from the active network's type and mobile subtype.
 * The codes are 1 for Wi-Fi, 2 for LTE, 4 for the listed 3G subtypes, 8 for 2G and any other
 * mobile subtype, and 16 for other types or no network. refreshNetwork compares the detected code
 * with the stored one and tells the listener about a change. getNetworkType detects afresh each
 * time and leaves the stored code alone.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkMonitor implements NetworkManager {

    private final NetworkChangeListener listener;

    public NetworkMonitor(final NetworkChangeListener listener) {
        this.listener = listener;
        // Field initializers run before this body, so the stored type is already 0. Detection
        // never returns 0, so the first refresh always calls the listener with 0 as the old type.
        refreshNetwork();
    }

    /**
     * current network information
     */
	private final AtomicInteger currentNetworkType = new AtomicInteger(0);

    @Override
	public int getNetworkType() {
        final int netType = detectNetworkType();
        Logs.getLogger(NetworkMonitor.class).debug("getNetworkType {}", netType);
        return netType;
	}

    @Override
    public void refreshNetwork() {
        final int nextNetWorkType = detectNetworkType();
        final Logger log = Logs.getLogger(NetworkMonitor.class);
        log.debug("changeNetWork {} -> {}, start", currentNetworkType, nextNetWorkType);

        // Only a changed code calls the listener; the same code twice in a row is silent.
        if (currentNetworkType.get() != nextNetWorkType) {
            final int preNetWorkType = currentNetworkType.get();
            currentNetworkType.set(nextNetWorkType);
            if (null != listener) {
                listener.onNetworkChanged(preNetWorkType, currentNetworkType.get());
            }
        }

        log.debug("changeNetWork end");
    }

    /**
     * detect the current network type
     *
     * @see ConnectivityManager#getActiveNetworkInfo
     */
    private int detectNetworkType() {
    	// Needs AppContext's context to be set before any detection or construction.
    	NetworkInfo activeNetInfo = ((ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (null != activeNetInfo) {
            switch (activeNetInfo.getType()) {
    		case ConnectivityManager.TYPE_WIFI:
    			return 1;
    		case ConnectivityManager.TYPE_MOBILE:
    			switch (activeNetInfo.getSubtype()) {
                // 2G
	    		case TelephonyManager.NETWORK_TYPE_CDMA:
	    		case TelephonyManager.NETWORK_TYPE_EDGE:
	    		case TelephonyManager.NETWORK_TYPE_1xRTT:
	    		case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
					return 8;

                // 3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
	    		case TelephonyManager.NETWORK_TYPE_EVDO_0:
    	    	    case TelephonyManager.NETWORK_TYPE_EVDO_A:
    	    	    case TelephonyManager.NETWORK_TYPE_HSDPA:
    	    	    case TelephonyManager.NETWORK_TYPE_HSPA:
    	    	    case TelephonyManager.NETWORK_TYPE_HSUPA:
    	    	    case TelephonyManager.NETWORK_TYPE_EVDO_B:
    	    	    case TelephonyManager.NETWORK_TYPE_EHRPD:
    	    	    case TelephonyManager.NETWORK_TYPE_HSPAP:
					return 4;

                // 4G
    	    	    case TelephonyManager.NETWORK_TYPE_LTE:
					return 2;

                // A mobile subtype not listed above gets the same code as 2G.
                default:
					return 8;
    			}
    		// Any other connection type gets 16, the same code as having no active network.
    		default:
    			return 16;
            }
    	} else {
            return 16;
        }
    }
}
