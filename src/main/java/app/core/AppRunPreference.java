/*
 * Preference set named "apprun", plus a launch flag, a logger and a data file path inside the app
 * files directory.
 */
package app.core;

public class AppRunPreference extends PrefsBase {

    private boolean launched = false;
    private Logger log = Logs.getLogger(getClass());
    private String dataFilePath = AppContext.getContext().getFilesDir() + "/ua/apprun.dat";

    public AppRunPreference() {
        super("apprun");
    }
}
