/*
 * Defines the "simple:location" command in module "application" at version 0, carrying two lists
 * under @FieldName keys: WifiInfo2 entries under "wifiInfoList" and CellInfo entries under
 * "cellInfoList".
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class LocationProtocol extends  ProtocolBase
{
    public LocationProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_location_protocol;
    }


    @FieldName(key = "wifiInfoList")
    private List<WifiInfo2> wifiInfoList = new ArrayList<WifiInfo2>();

    @FieldName(key = "cellInfoList")
    private List<CellInfo> cellInfoList = new ArrayList<CellInfo>();

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "application";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:application";
    }

    @Override
    public String getCommand() {
        return "simple:location";
    }
}
