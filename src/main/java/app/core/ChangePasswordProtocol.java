/*
 * Describes the password-change message of the "user" module. Its six annotated fields, including
 * the ErrorCode code, are indexed by wire name through BaseData, and the overrides fix its
 * identity as simple:change:password in jabber:iq:user, version 0.
 */
package app.core;

public class ChangePasswordProtocol extends ProtocolBase {

    @FieldName(value = "type")
    private String type;

    @FieldName(value = "userid")
    private String userid;

    @FieldName(value = "password")
    private String password;

    @FieldName(value = "username")
    private String username;

    @FieldName(value = "check")
    private String check;

    @FieldName(value = "code")
    private ErrorCode code;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_change_password_protocol;
    }

    @Override
    public String getModule() {
        return "user";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:user";
    }

    @Override
    public String getCommand() {
        return "simple:change:password";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }
}
