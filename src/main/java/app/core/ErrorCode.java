/*
 * Named result codes, such as success, failure and not_support, held as plain enum constants with
 * no fields or behaviour.
 */
package app.core;

public enum ErrorCode {
    username_not_exist, username_has_exist, failure, success, not_support, old_password_not_right, username_not_support, mobile_not_right, check_not_right, mobile_exist, check_code_invalid, need_pay, free_limit,not_sdp
}
