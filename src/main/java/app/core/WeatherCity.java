/*
 * Holds one weather city entry (province, city, county, city_id, pinyin, enable), all strings
 * indexed by wire name through BaseData.
 */
package app.core;

/**
 * 天气城市内容
 * 
 */
public class WeatherCity  extends BaseData{
	
	@FieldName(value = "province") 
	private String province;
	
	@FieldName(value = "city") 
	private String city;
	
	@FieldName(value = "county") 
	private String county;
	
	@FieldName(value = "city_id") 
	private String city_id;
	
	@FieldName(value = "pinyin") 
	private String pinyin;
	
	/**
	 * The wire name is "enable", not "enabled".
	 */
	@FieldName(value = "enable") 
	private String enable;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.weather_city_data;
    }
}
