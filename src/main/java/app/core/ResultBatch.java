/*
 * Collects the parsed packets of one exchange along with a result code. The code starts as IGNORE
 * until it is set.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ResultBatch implements ResultHolder
{
    /**
     * The reference is final, but the list itself can still change through addItem and through the
     * list that getItems returns.
     */
    final private List<XmlReader2> items = new ArrayList<XmlReader2>();
    private ResultCode status = ResultCode.IGNORE;

    public static enum ResultCode
    {
        RESEND,
        OK,
        FATAL,
        RELOGIN,
        IGNORE;       

    }

    @Override
    public ResultCode getStatus()
    {
        return status;
    }

    @Override
    public void setStatus(ResultCode code)
    {
        status = code;
    }

    @Override
    public List<XmlReader2> getItems()
    {
        // Returns the live list, so changes made by callers show up here.
        return items;
    }

    @Override
    public void addItem(XmlReader2 item)
    {
        this.items.add(item);
    }   
    
}
