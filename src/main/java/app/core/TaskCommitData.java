package app.core;

import java.util.HashMap;
import java.util.Map;

public class TaskCommitData extends BaseData {

    @JsonField(value = "event")
    private String event = null;

    @JsonField(value = "parameters")
    private Map<String,String> parameters = new HashMap<>();

    //true提交成功，false提交失败
    @JsonField(value = "isSuccessful")
    private String isSuccessful = "false";

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.task_commit_data;
    }
}
