/*
 * Holds the server address and session settings. It builds the request URL from the base URL, the
 * zip channel name and a client id hashed with Hashes.md5. The URL is cached after it is first
 * built, and every setter here clears that cache so the next getUrl rebuilds it. The session id
 * and token fall back to values read from UserInfoPrefs while the fields are null.
 */
package app.core;

public class ServerConfig implements ServerConfigAccess {
    private String cachedUrl;
    private String baseUrl;
    private String sessionId;
    private String sessionToken;
    private String deviceId;
    private String channelId;
    /**
     * The initial client id comes from DeviceInfo.getId() with a fixed prefix, and setClientId
     * replaces it using the same prefix.
     */
    private String clientId = Hashes.md5("pqrs-client-android-" + DeviceInfo.getId());

    @Override
    public synchronized String getUrl() {
        if (cachedUrl != null) {
            return cachedUrl;
        }
        if (baseUrl != null) {
            String channelInfo = AppContext.getServerConfig().getZipChannel().getName();
            // Example: base B, channel name C and client id K give B?p=a&v=5&c=C&st=K.
            cachedUrl = baseUrl + "?p=a&v=5&c=" + channelInfo + "&st=" + clientId;
            return cachedUrl;
        }

        // Without a base URL nothing is cached, so null is returned and later calls try again.
        return null;
    }

    @Override
    public synchronized void setClientId(String id) {
        cachedUrl = null;
        clientId = Hashes.md5("pqrs-client-android-" + id);
    }

    @Override
    public synchronized void setDeviceId(String newDeviceId) {
        cachedUrl = null;
        this.deviceId = newDeviceId;
    }

    @Override
    public synchronized void setBaseUrl(String url) {
        this.baseUrl = url;
        this.cachedUrl = null;
    }

    @Override
    public void setSession(String userId, String pwd) {
        this.cachedUrl = null;
        this.sessionId = userId;
        this.sessionToken = pwd;

        // The credentials are also passed to UserInfoPrefs, which the getters below read from
        // while the fields are null.
        new UserInfoPrefs().saveCredentials(userId, pwd);

    }

    @Override
    public String getSessionId() {
        if (sessionId != null) {
            return sessionId;
        }
        return new UserInfoPrefs().getUid();

    }

    @Override
    public String getSessionToken() {
        if (sessionToken != null) {
            return sessionToken;
        }
        return new UserInfoPrefs().getPassword();
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    @Override
    public synchronized String getChannelId() {
        return channelId;
    }

    @Override
    public synchronized void setChannelId(String channelId) {
        cachedUrl = null;
        this.channelId = channelId;
    }
}
