/*
 * Defines the "simple:query:statistic:list" command in module "statistic", namespace
 * "jabber:iq:statistic", version 0, holding an ErrorCode keyed "code" and a list of strings keyed
 * "eventList".
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class QueryStatisticListProtocol extends  ProtocolBase
{

    public QueryStatisticListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_query_statistic_list_protocol;
    }

    @FieldName(key = "code")
    private ErrorCode code;

    @FieldName(key = "eventList")
    private List<String> eventList = new ArrayList<String>();

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "statistic";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:statistic";
    }

    @Override
    public String getCommand() {
        return "simple:query:statistic:list";
    }
}
