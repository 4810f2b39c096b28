/*
 * Defines the "simple:magazine:source:type:list" command in module "magazine" at version 0,
 * holding a MagazineSourceType list keyed "stl" and a server time keyed "st". The accessors are
 * placed above the field declarations they read and write.
 */
package app.core;

import java.util.List;

public class MagazineSourceTypeListProtocol extends ProtocolBase
{
    public MagazineSourceTypeListProtocol()
    {
    }
    
    @Override
    public ProtocolType getContentType()
    {
        return ProtocolType.simple_magazine_source_type_list_protocol;
    }

    public List<MagazineSourceType> getSourceTypeList()
    {
        // Returns null until the list is filled; otherwise it returns the field itself, not a
        // copy, so callers' edits change this object.
        return source_type_list;
    }
    
    public String getServerTime()
    {
        return server_time;
    }
    
    public void setServerTime(String server_time)
    {
        this.server_time = server_time;
    }
    
    @FieldName(key = "stl")
    private List<MagazineSourceType> source_type_list = null;
    
    @FieldName(key = "st")
    private String server_time;
    
    @Override
    public String getModule()
    {
        return "magazine";
    }
    
    @Override
    public int getProtocolVersion()
    {
        return 0;
    }
    
    @Override
    public String getNamespace()
    {
        return "jabber:iq:magazine";
    }
    
    @Override
    public String getCommand()
    {
        return "simple:magazine:source:type:list";
    }
}
