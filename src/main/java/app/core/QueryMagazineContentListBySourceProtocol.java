/*
 * Defines the "simple:query:magazine:content:list:by:source" command in module "magazine" at
 * version 0. Setters fill source_id and page, and getList reads a MagazineContent list. All three
 * fields start null and use their own names as @FieldName keys.
 */
package app.core;

import java.util.List;

public class QueryMagazineContentListBySourceProtocol extends  ProtocolBase
{
    public QueryMagazineContentListBySourceProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_query_magazine_content_list_by_source_protocol;
    }

    @FieldName(key = "list")
    private List<MagazineContent> list = null;


    /**
     * Returns null until the list is filled; otherwise it returns the list itself rather than a
     * copy.
     */
    public List<MagazineContent> getList() {
        return list;
    }

    @FieldName(key = "source_id")
    private String source_id = null;


    public void setSourceId(String source_id) {
        this.source_id = source_id;
    }

    /**
     * page is a String, not a number.
     */
    @FieldName(key = "page")
    private String page = null;

    public void setPage(String page) {
        this.page = page;
    }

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
        return "simple:query:magazine:content:list:by:source";
    }
}
