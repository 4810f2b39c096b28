/*
 * Mutable holder for an account's app id, app secret, device id, token, region, language and
 * platform. The first four can be read and written. Region, language and platform only have
 * setters, so nothing in this class reads them back.
 */
package app.core;

public class AccountInfo {

	private String appId;

	private String appSecret;
	
	private String deviceId;
	
	private String token;
	
	private String region;
	
	private String language;
	
	private String platform;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRegion(String string) {
		region = string;
	}

	public void setLanguage(String string) {
		this.language = string;
	}

	public void setPlatform(String string) {
		this.platform = string;
	}

}
