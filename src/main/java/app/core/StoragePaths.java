/*
 * Turns the relative resource paths used around the app into absolute file paths. It chooses
 * between the app's data directory, its files directory and a product directory under external
 * storage. The resolvers first rewrite names ending in ".pet" through remapPetExtension and return
 * absolute paths unchanged. The remaining helpers build the roots and test names for zip and pkm
 * content in raw, ".pet" and remapped forms.
 */
package app.core;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.selrorix.framework.provider.intf.IModuleProvider;

import java.io.File;

public class StoragePaths {

    /**
     * Prefix test against the private root, which ends in "/", so the root written without its
     * trailing slash does not count as inside; null gives false.
     */
    public static boolean isInPrivateDir(String absolutePath) {
        if (absolutePath == null) {
            return false;
        }
        return absolutePath.startsWith(getPrivateRoot());
    }

    private static String getStorageRoot(boolean inProductDir) {
        if (inProductDir) {
            return getProductRoot();
        } else {
            return getPrivateRoot();
        }
    }

    public static String resolveDefaultPath(String path) {
        return resolvePath(path, false);
    }

    /**
     * Database and shared-preference paths go under the app data directory, "ua/" paths under the
     * files directory, and everything else under a storage root. For that last case, the SD-card
     * setting forces the product root for any path outside the listed prefixes, whatever
     * inProductDir says. With the SD card on, "img/a.png.pet" becomes "img/a.vlb" and then the
     * product root plus "img/a.vlb". A null path resolves to the chosen root itself.
     */
    public static String resolvePath(String path, boolean inProductDir) {
        if (path == null) {
            path = "";
        } else {
            path = remapPetExtension(path);
        }
        if (path.startsWith("/")) {
            return path;
        }
        if (path.startsWith("databases/") || path.startsWith("shared_prefs/")) {
            return AppContextHolder.getContext().getFilesDir().getParent() + "/" + path;
        } else if (path.startsWith("ua/")) {
            return AppContextHolder.getContext().getFilesDir().getPath() + "/" + path;
        } else {
            if (AppContextHolder.getConfig().isUseSDCard() && !path.startsWith("software/") && !path.startsWith("user/") && !path.startsWith("ua/") &&  !path.startsWith("wallpaper/icon/") && !path.startsWith("plugin/")) {
                inProductDir = true;
            }
            // Both roots already end in "/", so no separator is added here.
            return getStorageRoot(inProductDir) +  path;
        }
    }

    /**
     * With the magazine toggle off, this is plain resolvePath with isLock as the product-directory
     * flag. With it on, relative paths go straight under the public external storage directory and
     * the product path, bypassing getExternalRoot. If that throws, the remapped relative path is
     * returned as is.
     */
    public static String resolveMagazinePath(String path, boolean isLock, boolean closeMsg) {
        if (!FeatureToggle.magazine_vendor.isEnabled()) {
            return resolvePath(path, isLock);
        }
        if (path == null) {
            path = "";
        } else {
            path = remapPetExtension(path);
        }
        try {
            String absoluteMagaPath;
            if (path.startsWith("/")) {
                absoluteMagaPath = path;
            } else {
                absoluteMagaPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppContextHolder.getConfig().getProductPath() + "/" + path;
            }
            return absoluteMagaPath;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    // Replaces the inner extension of a ".pet" name with its ".vl*" counterpart and drops ".pet"
    public static String remapPetExtension(String path) {
        if (path != null && path.endsWith(".pet")) {
            // Searches backward from the character before ".pet". For "a.png.pet" (length 9), the
            // search starts at index 4 and finds the dot at 1, which gives ".png" and the result
            // "a.vlb". With no inner dot, as in "photo.pet", only ".pet" is cut. An extension
            // missing from the table is kept, so "a.xyz.pet" becomes "a.xyz".
            int dotIndex = path.lastIndexOf(".", path.length() - 5);
            if (dotIndex < 0) {
                return path.substring(0, path.length() - 4);
            }
            String extension = path.substring(dotIndex, path.length() - 4);
            path = path.substring(0, dotIndex);
            if (".swf".equals(extension)) {
                extension = ".vla";
            } else if (".png".equals(extension)) {
                extension = ".vlb";
            } else if (".gif".equals(extension)) {
                extension = ".vlc";
            } else if (".jpg".equals(extension)) {
                extension = ".vld";
            } else if (".bmp".equals(extension)) {
                extension = ".vle";
            } else if (".avi".equals(extension)) {
                extension = ".vlf";
            } else if (".mp4".equals(extension)) {
                extension = ".vlg";
            } else if (".flv".equals(extension)) {
                extension = ".vlh";
            } else if (".txt".equals(extension)) {
                extension = ".vli";
            } else if (".data".equals(extension)) {
                extension = ".vlj";
            } else if (".send".equals(extension)) {
                extension = ".vlk";
            } else if (".plist".equals(extension)) {
                extension = ".vll";
            } else if (".lua".equals(extension)) {
                extension = ".vlm";
            } else if (".js".equals(extension)) {
                extension = ".vln";
            } else if (".ccbi".equals(extension)) {
                extension = ".vlo";
            } else if (".zip".equals(extension)) {
                extension = ".vlp";
            } else if (".pkm".equals(extension)) {
                extension = ".vlq";
            } else if (".svl".equals(extension)) {
                extension = ".vlr";
            } else if (".json".equals(extension)) {
                extension = ".vls";
            }
            path += extension;
        }
        return path;
    }

    /**
     * When the new-wallpaper toggle is on and the SDK is 23 or higher, a null app-specific
     * directory falls through to the public root, and the permission branch is not tried. Without
     * WRITE_EXTERNAL_STORAGE, the app-specific directory is used only if a cover app exists or the
     * magazine toggle is on.
     */
    public static String getExternalRoot() {
        if(FeatureToggle.new_wallpaper.isEnabled() && Build.VERSION.SDK_INT >= 23) {
            File externalDir = AppContext.getContext().getExternalFilesDir(null);
            if (externalDir != null) {
                return externalDir.getAbsolutePath() + "/";
            }
        } else if (AppContext.getContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && (
                        AppContext.getCoverAppProvider().hasCoverApp() || FeatureToggle.magazine_vendor.isEnabled())) {
            File externalDir = AppContext.getContext().getExternalFilesDir(null);
            if (externalDir != null) {
                return externalDir.getAbsolutePath() + "/";
            }
        }
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static String getProductRoot() {
        return getExternalRoot() + AppContextHolder.getConfig().getProductPath() + "/";
    }

    public static String getPrivateRoot() {
        return AppContextHolder.getContext().getFilesDir().getParent() + "/";
    }

    public static boolean isZipFile(String creatorMnemonic) {
        if (creatorMnemonic == null) {
            return false;
        }
        return creatorMnemonic.endsWith(".zip.pet") || creatorMnemonic.endsWith(".vlp") || creatorMnemonic.endsWith(".zip");
    }

    public static boolean isPkmFile(String creatorMnemonic) {
        if (creatorMnemonic == null) {
            return false;
        }
        if(creatorMnemonic.endsWith(".vlq")||creatorMnemonic.endsWith(".pkm.pet")||creatorMnemonic.endsWith(".pkm")){
            return true;
        }else{
            return false;
        }
    }

    public static String getFenrovelPath(String fileName){
        return "fenrovel/" + fileName;
    }

    /**
     * resolvePath exempts "user/" from the SD-card redirect, so the lock file always lands under
     * the private root.
     */
    public static String getLockFilePath(IModuleProvider.ModuleName moduleName) {
        return resolveDefaultPath("user/lock/" +moduleName + ".lock");
    }

    public static String getGuidFilePath() {
        return getExternalRoot() + ".vm_guid";
    }

}
