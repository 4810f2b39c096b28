/*
 * Defines the "simple:upload:operation" command in module "application", namespace
 * "jabber:iq:application", version 0, holding an operation_type string and a DownloadInfo keyed
 * "downloadData".
 */
package app.core;

public class UploadOperationProtocol extends  ProtocolBase
{
    public UploadOperationProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_upload_operation_protocol;
    }


    @FieldName(key = "operation_type")
    private String operation_type;

    @FieldName(key = "downloadData")
    private DownloadInfo downloadData;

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
        return "simple:upload:operation";
    }
}
