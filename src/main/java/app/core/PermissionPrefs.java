/*
 * Keeps per-permission booleans in the "permission" preferences; keys never written read as false.
 */
package app.core;

public class PermissionPrefs extends PrefsBase {
  
  public PermissionPrefs() {
    super("permission");
  }
  
  public void setPermissionGranted(String key, Boolean value) {
      putBoolean(key, value.booleanValue());
  }
  
  public Boolean isPermissionGranted(String key) {
    return getBoolean(key, false);
  }
  
}
