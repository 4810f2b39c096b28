/*
 * Defines the "simple:magazine:content:list" command in module "magazine" at version 0, with a
 * label id list, a MagazineContent list and server_time under @FieldName keys, none with accessors
 * here.
 */
package app.core;

import java.util.List;

public class MagazineContentListProtocol extends  ProtocolBase
{
    public MagazineContentListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_magazine_content_list_protocol;
    }




    /**
     * The key is spelled "lable_id_list" while the field is label_id_list; renaming one leaves the
     * other unchanged.
     */
    @FieldName(key = "lable_id_list")
    private List<String> label_id_list = null;





    @FieldName(key = "content_list")
    private List<MagazineContent> content_list = null;


    @FieldName(key = "server_time")
    private String server_time;




    private List<String> cachedSourceIdList = null;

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
        return "simple:magazine:content:list";
    }
}
