/*
 * Only holds an enum naming the possible network connection states.
 */
package app.core;

public class NetworkInfo2 {

    public enum NetworkType {
        WIFI, MOBILE, DISCONNECT, UNKNOWN
    }


}
