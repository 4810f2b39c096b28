/*
 * Defines the "simple:magazine:content:list:by:source" command in module "magazine" at version 0.
 * Its @FieldName keys are short codes that differ from the field names: "mn" for manual, "sl" for
 * the source id list, "cl" for the MagazineContent list and "st" for server_time. Setters fill
 * manual, the source ids and server_time; getters read the content list and server time.
 */
package app.core;

import java.util.List;

public class MagazineContentListBySourceProtocol extends  ProtocolBase
{
    public MagazineContentListBySourceProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_magazine_content_list_by_source_protocol;
    }



    @FieldName(key = "mn")
    private String manual;

    public void setManual(String manual) {
        this.manual = manual;
    }



    @FieldName(key = "sl")
    private List<String> source_id_list = null;


    public void setSourceIdList(List<String> source_list) {
        // Stores the caller's list reference, not a copy, so later changes to that list show here.
        this.source_id_list= source_list;
    }



    @FieldName(key = "cl")
    private List<MagazineContent> content_list = null;


    /**
     * Returns null until content_list is filled, since it starts null.
     */
    public List<MagazineContent> getContentList() {
        return content_list;
    }



    @FieldName(key = "st")
    private String server_time;

    public String getServerTime() {
        return server_time;
    }

    public void setServerTime(String server_time) {
        this.server_time = server_time;
    }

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
        return "simple:magazine:content:list:by:source";
    }
}
