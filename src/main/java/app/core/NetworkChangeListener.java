/*
 * Both arguments are codes from the list above: the previous one, then the new one.
 */
package app.core;

/**
 * Told when the network type changes (1 wifi, 2 LTE, 4 3G, 8 2G, 16 none).
 */
public interface NetworkChangeListener {

    boolean onNetworkChanged(int oldType, int currentType);
}
