/*
 * Defines "simple:upload:statistic" in module "statistic", namespace "jabber:iq:statistic",
 * version 0, holding an ErrorCode keyed "code" and a StatisticItem list keyed "itemList".
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class UploadStatisticProtocol extends  ProtocolBase
{
    public UploadStatisticProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_upload_statistic_protocol;
    }

    @FieldName(key = "code")
    private ErrorCode code;

    @FieldName(key = "itemList")
    private List<StatisticItem> itemList = new ArrayList<StatisticItem>(1);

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
        return "simple:upload:statistic";
    }
}
