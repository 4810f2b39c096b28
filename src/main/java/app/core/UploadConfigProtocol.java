/*
 * Defines the "simple:upload:config" command in module "user", namespace "jabber:iq:user", version
 * 0, holding an ErrorCode keyed "code" and a string-to-string map keyed "configMap".
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class UploadConfigProtocol extends  ProtocolBase
{
    public UploadConfigProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_upload_config_protocol;
    }

    @FieldName(key = "code")
    private ErrorCode code;

    @FieldName(key = "configMap")
    private Map<String, String> configMap = new HashMap<String, String>();

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "user";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:user";
    }

    @Override
    public String getCommand() {
        return "simple:upload:config";
    }
}
