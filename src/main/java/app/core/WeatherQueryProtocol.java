/*
 * Defines "simple:weather:query" in module "position", namespace "jabber:iq:position", version 0,
 * holding an ErrorCode, a weather info list and a WeatherCity under matching @FieldName keys.
 */
package app.core;

import java.util.List;

public class WeatherQueryProtocol extends  ProtocolBase
{
    public WeatherQueryProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_weather_query_protocol;
    }

    @FieldName(key = "code")
    private ErrorCode code;


    @FieldName(key = "weatherInfoList")
    private List<Object> weatherInfoList = null;

    @FieldName(key = "weatherCityData")
    private WeatherCity weatherCityData = null;

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "position";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:position";
    }

    @Override
    public String getCommand() {
        return "simple:weather:query";
    }
}
