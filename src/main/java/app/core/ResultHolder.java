/*
 * Result code and parsed packet list of one exchange, read and written through these four methods.
 */
package app.core;

import java.util.List;

public abstract interface ResultHolder {
    public abstract ResultBatch.ResultCode getStatus();

    public abstract void setStatus(ResultBatch.ResultCode paramResultCode);

    public abstract List<XmlReader2> getItems();

    public abstract void addItem(XmlReader2 parser);
}
