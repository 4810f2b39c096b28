/*
 * Host-supplied unread SMS count and signature string.
 */
package app.core;

public interface SystemInfoProvider {
    int getUnreadSmsNum();
    String getSignature();
}
