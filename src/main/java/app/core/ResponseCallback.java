/*
 * Receives a batch's result code together with the packets parsed from that batch.
 */
package app.core;

import java.util.List;

public interface ResponseCallback {

    public void onResponse(ResultBatch.ResultCode type, List<XmlReader2> parsers);
}
