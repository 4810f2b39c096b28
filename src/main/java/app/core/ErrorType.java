/*
 * Error kinds, each carrying a message string identical to its constant's name, returned by
 * getMessage.
 */
package app.core;

public enum ErrorType {
    net_error("net_error"),
    //当前版本不支持的异常
    version_nonsupport_error("version_nonsupport_error"),
    json_error("json_error"),
    class_not_found("class_not_found"),
    class_name_null("class_name_null"),
    no_such_method("no_such_method"),
    reflex_error("reflex_error"),
    json_format_error("json_format_error"),

    unknown_error("unknown_error"),
    unknown_name("unknown_name"),
    /**
     * The trailing comma before the semicolon is legal Java and lets constants be appended without
     * editing this line.
     */
    protocol_error("protocol_error"),;

    private String message;
    private ErrorType(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
