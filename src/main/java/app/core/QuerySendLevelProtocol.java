/*
 * Defines the "simple:query:send:level" command in module "statistic", namespace
 * "jabber:iq:statistic", version 0, holding one string-to-string map under the @FieldName key
 * "levelMap".
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class QuerySendLevelProtocol extends  ProtocolBase
{
    public QuerySendLevelProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_query_send_level_protocol;
    }

    @FieldName(key = "levelMap")
    private Map<String, String> levelMap = new HashMap<String, String>();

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
        return "simple:query:send:level";
    }
}
