/*
 * Maps each protocol action name to a server handler class name and a protocol version; all
 * fourteen constants use version 1. fromName resolves an incoming name to its constant. The class
 * names are fully qualified, the form that ServerUtils.createHandler accepts.
 */
package app.core;

public enum ProtocolAction {
    action_manual_update_download("action_manual_update_download",
            "com.selrorix.magazine.common.core.communication.protocol.server.ManualUpdateDownloadServerHandler", 1),
    action_manual_update("action_manual_update", "com.selrorix.magazine.common.core.communication.protocol.server.ManualUpdateServerHandler", 1),
    action_auto_play("action_auto_play", "com.selrorix.magazine.common.core.communication.protocol.server.AutoPlayServerHandler", 1),
    action_day_play("action_day_play", "com.selrorix.magazine.common.core.communication.protocol.server.DayPlayServerHandler", 1),
    action_subscribe("action_subscribe", "com.selrorix.magazine.common.core.communication.protocol.server.SubscribeServerHandler", 1),
    action_get_show_pic_content("action_get_show_pic_content",
            "com.selrorix.magazine.common.core.communication.protocol.server.GetShowPicContentServerHandler", 1),
    action_get_show_custom_pic_content("action_get_show_custom_pic_content",
            "com.selrorix.magazine.common.core.communication.protocol.server.GetShowCustomPicContentServerHandler", 1),
    action_delete_lock_item("action_delete_lock_item",
            "com.selrorix.magazine.common.core.communication.protocol.server.DeleteLockItemServerHandler", 1),
    action_create_custom("action_create_custom", "com.selrorix.magazine.common.core.communication.protocol.server.CreateCustomServerHandler", 1),
    action_collect_lock_content("action_collect_lock_content",
            "com.selrorix.magazine.common.core.communication.protocol.server.CollectLockContentServerHandler", 1),
    action_collect_lock_content_subscribe("action_collect_lock_content_subscribe",
            "com.selrorix.magazine.common.core.communication.protocol.server.CollectLockContentSubscribeServerHandler", 1),
    action_subscribe_list("action_subscribe_list", "com.selrorix.magazine.common.core.communication.protocol.server.SubscribeListServerHandler", 1),
    action_get_collect_state("action_get_collect_state",
            "com.selrorix.magazine.common.core.communication.protocol.server.GetCollectStateServerHandler", 1),
    action_subscribe_refresh("action_subscribe_refresh",
            "com.selrorix.magazine.common.core.communication.protocol.server.SubscribeRefreshServerHandler", 1),
    ;

    private String name;
    private int version;
    private String className;

    /**
     * Linear scan over values comparing names exactly. An unknown name, or null, throws a
     * RuntimeException rather than returning null.
     */
    public static ProtocolAction fromName(String name) {
        for (ProtocolAction action : values()) {
            if (action.getName().equals(name)) {
                return action;
            }
        }
        throw new RuntimeException("no have name:" + name);
    }

    /**
     * Arguments arrive as name, class name, version, which differs from the field order above, so
     * new constants must follow this argument order.
     */
    private ProtocolAction(String name, String className, int version) {
        this.name = name;
        this.version = version;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getClassName() {
        return className;
    }
}
