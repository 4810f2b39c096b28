/*
 * Read and write access to the server URL, client and device ids, base URL, channel id and session
 * credentials.
 */
package app.core;

public abstract interface  ServerConfigAccess {

    String getUrl();

    void setClientId(String clientId);

    void setDeviceId(String deviceId);

    void setBaseUrl(String baseUrl);

    void setSession(String sessionId, String sessionToken);

    String getSessionId();


    String getSessionToken();

    void setChannelId(String channelId);
    
    String getDeviceId();
    
    String getChannelId();

}
