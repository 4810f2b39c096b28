/*
 * Lets the host allow or refuse each kind of unlock, and names those kinds with their action
 * strings.
 */
package app.core;

public interface UnlockChecker {
    boolean isUnlockAllowed(UnlockType unlockType);

    enum UnlockType {

        home("unlock"),     ///< home
        phone_call("phone_call"), ///< phone
        sms("sms"),      ///< message
        camera("camera"),    ///< camera
        web("web"),      ///< jump to web
        open_app("open_app");


        private final String action;

        UnlockType(String strAction) {
            this.action = strAction;
        }

        /**
         * Matches constant names through valueOf, not action strings. "sms" gives sms, but
         * "unlock", null or any unknown text falls back to home.
         */
        public static UnlockType fromString (String strType) {
            try {
                UnlockType etype = UnlockType.valueOf(strType);
                return etype;
            }catch (Exception e) {
                return home;
            }
        }
    }
}
