/*
 * Holds one switch as id, name, type and value strings. It is tagged with
 * ProtocolType.switch_data, and any meaning of value is left to the callers.
 */
package app.core;

public class SwitchData extends BaseData {


    @FieldName(value = "id")
    private String id;

    @FieldName(value = "name")
    private String name;

    @FieldName(value = "type")
    private String type;//开关类型

    @FieldName(value = "value")
    private String value;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.switch_data;
    }
}
