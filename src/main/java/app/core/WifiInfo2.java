/*
 * Holds one Wi-Fi record (ssids, bssid, timestamp, frequency, level, capabilities, distances)
 * reached by wire name through BaseData.
 */
package app.core;

/**
 * Wifi 信息**
 */ 
public class WifiInfo2 extends BaseData{
	
	@FieldName(value = "wifissid") 
	private String wifissid;
	
	@FieldName(value = "timestamp") 
	private String timestamp;

	@FieldName(value = "ssid") 
	private String ssid;

	/**
	 * frequency, level and the distance values are stored as strings, so numeric comparison needs
	 * parsing first.
	 */
	@FieldName(value = "frequency") 
	private String frequency;

	@FieldName(value = "level") 
	private String level;

	@FieldName(value = "bssid") 
	private String bssid;

	@FieldName(value = "capabilities") 
	private String capabilities;

	@FieldName(value = "distance_cm") 
	private String distance_cm;
	
	@FieldName(value = "distance_sd_cm") 
	private String distance_sd_cm;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wifi_info_data;
    }
}
