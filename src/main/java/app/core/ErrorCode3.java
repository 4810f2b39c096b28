/*
 * Lists error codes. Each constant's string value matches its own name, and
 * ServerUtils.buildErrorJson writes that value as the server_error_message field.
 */
package app.core;

public enum ErrorCode3 {
    net_error("net_error"),
    version_nonsupport_error("version_nonsupport_error"),
    json_error("json_error"),
    class_not_found("class_not_found"),
    class_name_null("class_name_null"),
    json_format_error("json_format_error"),
    unknown_error("unknown_error");

    private String value;

    ErrorCode3(String desc) {
        this.value = desc;
    }

    public String getValue() {
        return value;
    }
}
