/*
 * Describes one protocol message kind through constants: content type, version 0, module
 * "application", namespace "jabber:iq:application" and command "simple:banner:list". It also holds
 * a server_time string and a BannerData list, each under a @FieldName key.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class BannerListProtocol extends  ProtocolBase
{
    public BannerListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_banner_list_protocol;
    }


    @FieldName(key = "server_time")
    private String server_time;

    public void setServerTime(String server_time) {
        this.server_time = server_time;
    }

    @FieldName(key = "list")
    private List<BannerData> list = new ArrayList<BannerData>();

    public List<BannerData> getList() {
        return list;
    }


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
        return "simple:banner:list";
    }
}
