/*
 * Defines "simple:upload:user:config" in module "user", namespace "jabber:iq:user", version 0,
 * holding an ErrorCode keyed "code" and a UserConfigData keyed "userConfigData".
 */
package app.core;

public class UploadUserConfigProtocol extends  ProtocolBase
{
    public UploadUserConfigProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_upload_user_config_protocol;
    }

    @FieldName(key = "code")
    private ErrorCode code;

    @FieldName(key = "userConfigData")
    private UserConfigData userConfigData = new UserConfigData();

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
        return "simple:upload:user:config";
    }
}
