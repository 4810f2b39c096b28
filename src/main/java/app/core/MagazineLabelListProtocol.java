/*
 * Defines the "simple:magazine:label:list" command in module "magazine", namespace
 * "jabber:iq:magazine", version 0, holding a MagazineLabel list keyed "list" and a server_time
 * string keyed "server_time".
 */
package app.core;

import java.util.List;

public class MagazineLabelListProtocol extends  ProtocolBase
{
    public MagazineLabelListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_magazine_label_list_protocol;
    }



    @FieldName(key = "list")
    private List<MagazineLabel> list = null;



    @FieldName(key = "server_time")
    private String server_time;


    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "magazine";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:magazine";
    }

    @Override
    public String getCommand() {
        return "simple:magazine:label:list";
    }
}
