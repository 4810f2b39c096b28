/*
 * Static path helpers around the app context from LockScreenManager. The sdcard root is fetched
 * once from StoragePaths and cached. The app data dir is the parent of the files dir, and asset
 * paths sit under a fixed asset folder. getResourcePath maps names ending in ".pet" to fixed
 * internal extensions and puts the app data dir in front of relative paths. Absolute paths keep no
 * prefix.
 */
package app.core;

import android.content.Context;

public class ResourcePaths
{
  private static AppLogger log = LogManager.getLogger(ResourcePaths.class);
  private static String cachedSdcardPath;
  /**
   * Only a non-null result is cached; while StoragePaths gives null, each call asks again.
   */
  public static String getSdcardSelrorixPath() {
    if (cachedSdcardPath == null) {
      cachedSdcardPath = StoragePaths.getProductRoot();
      log.debug("getSDcardSelrorixPath[path={}]", cachedSdcardPath);
    }
    return cachedSdcardPath;
  }

  public static String getAppDataDir() {
    // A files dir of "/data/data/p/files" gives "/data/data/p/", always with a trailing slash.
    return getContext().getFilesDir().getParent() + "/";
  }

  public static String getAssetPath(String paramString) {
    // getAssetPath("a.png") gives "assets/fenrovel/a.png", and an empty argument gives the folder
    // with a trailing slash.
    String str = "assets/" + "fenrovel" + "/" + paramString;
    return str;
  }

  public static String getApkPath() { return getContext().getPackageResourcePath(); }

  public static String getResourcePath(String paramString) {
    return resolveResourcePath(paramString, false);
  }

  /**
   * Null becomes "", which yields the base directory itself. A path starting with "/" is returned
   * after extension mapping, with no prefix added.
   */
  private static String resolveResourcePath(String paramString, boolean paramBoolean) {
    if (paramString == null) {
      paramString = "";
    }
    else {
      paramString = mapPetExtension(paramString);
    }
    return ((paramString.startsWith("/")) ? paramString : getBaseDirectory(paramBoolean) + paramString);
  }

  private static String getBaseDirectory(boolean paramBoolean) {
    return getAppDataDir();
  }

  /**
   * Names without a ".pet" suffix come back unchanged, null included.
   */
  private static String mapPetExtension(String paramString) {
    if ((paramString == null) || (!(paramString.endsWith(".pet")))) {
      return paramString;
    }
    // Searches for the dot before ".pet"; with none, only ".pet" is dropped.
    int i = paramString.lastIndexOf(".", paramString.length() - 5);
    if (i < 0) {
      return paramString.substring(0, paramString.length() - 4);
    }
    // The extension runs from the found dot up to ".pet". For "img/a.png.pet", the dot search
    // starts at index 8 and finds index 5. That gives ".png" and the base "img/a".
    String str1 = paramString.substring(i, paramString.length() - 4);
    String str2 = paramString.substring(0, i);
    // Each known extension is swapped for a fixed one, so ".swf" becomes ".vla" and ".json"
    // becomes ".vls". Matching is exact and case-sensitive.
    if (".swf".equals(str1)) {
      str1 = ".vla";
    }
    else {
      if (".png".equals(str1)) {
        str1 = ".vlb";
      }
      else {
        if (".gif".equals(str1)) {
          str1 = ".vlc";
        }
        else {
          if (".jpg".equals(str1)) {
            str1 = ".vld";
          }
          else {
            if (".bmp".equals(str1)) {
              str1 = ".vle";
            }
            else {
              if (".avi".equals(str1)) {
                str1 = ".vlf";
              }
              else {
                if (".mp4".equals(str1)) {
                  str1 = ".vlg";
                }
                else {
                  if (".flv".equals(str1)) {
                    str1 = ".vlh";
                  }
                  else {
                    if (".txt".equals(str1)) {
                      str1 = ".vli";
                    }
                    else {
                      if (".data".equals(str1)) {
                        str1 = ".vlj";
                      }
                      else {
                        if (".send".equals(str1)) {
                          str1 = ".vlk";
                        }
                        else {
                          if (".plist".equals(str1)) {
                            str1 = ".vll";
                          }
                          else {
                            if (".lua".equals(str1)) {
                              str1 = ".vlm";
                            }
                            else {
                              if (".js".equals(str1)) {
                                str1 = ".vln";
                              }
                              else {
                                if (".ccbi".equals(str1)) {
                                  str1 = ".vlo";
                                }
                                else {
                                  if (".zip".equals(str1)) {
                                    str1 = ".vlp";
                                  }
                                  else {
                                    if (".pkm".equals(str1)) {
                                      str1 = ".vlq";
                                    }
                                    else {
                                      if (".svl".equals(str1)) {
                                        str1 = ".vlr";
                                      }
                                      else {
                                        if (".json".equals(str1)) {
                                          str1 = ".vls";
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Unknown extensions are kept, so "a.doc.pet" becomes "a.doc", and "img/a.png.pet" becomes
    // "img/a.vlb".
    return (str2 + str1);
  }

  private static Context getContext() {
    return LockScreenManager.getContext();
  }
}
