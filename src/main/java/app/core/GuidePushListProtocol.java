/*
 * Defines the "simple:guide:push:list" command in module "application" (namespace
 * "jabber:iq:application") at version 0, carrying a server_time string, a GuidePushItem list and a
 * string-to-string configMap under @FieldName keys.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidePushListProtocol extends  ProtocolBase
{
    public GuidePushListProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_guide_push_list_protocol;
    }


    @FieldName(key = "server_time")
    private String server_time;

    @FieldName(key = "list")
    private List<GuidePushItem> list = new ArrayList<GuidePushItem>();

    @FieldName(key = "configMap")
    private Map<String, String> configMap = new HashMap<String, String>();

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
        return "simple:guide:push:list";
    }
}
