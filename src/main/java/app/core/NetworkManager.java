/*
 * Reports the current network type as an int and refreshes that state when asked.
 */
package app.core;

public interface NetworkManager {

    int getNetworkType();

    void refreshNetwork();
}
