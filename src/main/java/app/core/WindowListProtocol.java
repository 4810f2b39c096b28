/*
 * Defines "simple:window:list" in module "application", namespace "jabber:iq:application", at
 * version 2. It holds server_time, a WindowData list, a configMap and gaid. It also has fields
 * under short keys: "e" for encryption, "ua", "ni" for network_interval and "sh" for show_type,
 * plus an int keyed "network".
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindowListProtocol extends  ProtocolBase
{
    public WindowListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_window_list_protocol;
    }



    @FieldName(key = "server_time")
    private String server_time;

    @FieldName(key = "list")
    private List<WindowData> list = new ArrayList<WindowData>();

    @FieldName(key = "configMap")
    private Map<String, String> configMap = new HashMap<String, String>();

    @FieldName(key = "gaid")
    private String gaid;

    @FieldName(key = "e")
    private String encryption;

    @FieldName(key = "ua")
    private String ua;

    @Override
    public int getProtocolVersion() {
        return 2;
    }

    @FieldName(key = "ni")
    private String network_interval;

    /**
     * A primitive int, so it reads 0 until set; like the fields around it, it is declared below
     * getProtocolVersion but belongs to the class all the same.
     */
    @FieldName(key = "network")
    private int network;

    @FieldName(key = "sh")
    private String show_type;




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
        return "simple:window:list";
    }
}
