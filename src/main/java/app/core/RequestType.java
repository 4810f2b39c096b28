/*
 * Protocol request kinds, each with the name, response class name and version that BaseRequest
 * writes into a request's JSON.
 */
package app.core;

/**
 * 协议类型
 */
public enum RequestType {

	source_request("source_request", "com.selrorix.wallpaper.protocol.server.SourceResponse", 1),
	source_content_request("source_content_request", "com.selrorix.wallpaper.protocol.server.SourceContentResponse", 1),
    ad_request("ad_request", "com.selrorix.wallpaper.protocol.server.AdResponse", 1),
    /**
     * The magazine kinds have no class name; since org.json's put drops null values, their JSON
     * omits the class key.
     */
    magazine_content_request("magazine_content_request", null, 1),
    magazine_delete_request("magazine_delete_request", null, 1),
    magazine_down_request("magazine_down_request", null, 1);

	private RequestType(String name, String className, int version) {
		this.name = name;
		this.className = className;
		this.version = version;
	}

	private int version;
	private String className;
	private String name;

	public int getVersion() {
		return version;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}
}
