/*
 * Pairs a change type with file content for one resource. type has no initializer, so it is null,
 * not none, until set. fileData is a final FileInfo that starts empty.
 */
package app.core;

public class UpdateItem extends BaseData {

    public enum ChangeType {
        none, add, update, remove
    }

    /**
     * 资源修改类型
     */
    @FieldName(value = "type")
    private ChangeType type;

    /**
     * 资源文件内容
     */
    @FieldName(value = "fileData")
    private final FileInfo fileData = new FileInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.update_item;
    }
}
