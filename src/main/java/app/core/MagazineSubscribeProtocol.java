/*
 * Defines the "simple:magazine:subscribe" command in module "magazine", namespace
 * "jabber:iq:magazine", version 0, holding a string-to-string map and an ErrorCode under the
 * @FieldName keys "map" and "code".
 */
package app.core;

import java.util.Map;

public class MagazineSubscribeProtocol extends  ProtocolBase
{
    public MagazineSubscribeProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_magazine_subscribe_protocol;
    }

    @FieldName(key = "map")
    private Map<String,String> map = null;

    @FieldName(key = "code")
    private ErrorCode code;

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
        return "simple:magazine:subscribe";
    }
}
