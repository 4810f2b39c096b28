/*
 * Describes one update package: its current version, the old version it replaces, and a map from
 * id to UpdateItem. The map is final and starts empty, so its entries can change but the map
 * object itself is never replaced.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class UpdateContent extends BaseData {
    /**
     * 宠物名称
     */
    @FieldName(value = "pet")
    private String pet;

    /**
     * 升级文件当前版本
     */
    @FieldName(value = "version")
    private String version;

    /**
     * 升级文件旧版本
     */
    @FieldName(value = "old_version")
    private String old_version;

    /**
     * 资源文件列表: id-资源文件
     */
    @FieldName(value = "itemMap")
    private final Map<String, UpdateItem> itemMap = new HashMap<String, UpdateItem>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.update_content;
    }
}
