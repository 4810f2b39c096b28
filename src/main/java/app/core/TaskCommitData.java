/*
 * Reports one task commit. The event name starts null, the parameter map starts empty, and the
 * success flag is held as the string "false" until it is set.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class TaskCommitData extends BaseData {

    @FieldName(value = "event")
    private String event = null;

    @FieldName(value = "parameters")
    private Map<String,String> parameters = new HashMap<>();

    //true提交成功，false提交失败
    @FieldName(value = "isSuccessful")
    private String isSuccessful = "false";

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.task_commit_data;
    }
}
