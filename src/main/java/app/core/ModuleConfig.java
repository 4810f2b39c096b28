/*
 * Stores a module count in the "module_name" preferences through PrefsBase; reading returns -1
 * when nothing was saved.
 */
package app.core;

public class ModuleConfig extends PrefsBase {

    public ModuleConfig() {
        super("module_name");
    }

    public void setModuleNum(int moduleNum) {
        putInt("module_num", moduleNum);
    }

    public int getModuleNum() {
        return getInt("module_num", -1);
    }
}
