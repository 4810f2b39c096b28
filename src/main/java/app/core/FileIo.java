/*
 * Reads and writes app files, looking first at a resolved local path, then at a private-directory
 * copy, then at bundled assets. When the local file is missing but its path lies in the private
 * directory and the private copy exists, the copy is brought to the local path first, so later
 * reads hit it directly. Byte reads pass through the storage decryptor, and writes are encrypted
 * before saving. Asset lookups remap the path first and special-case the channel list files by
 * choosing which context's assets to open.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FileIo {
    private static Logger log = Logs.getLogger(FileIo.class);

    /**
     * The caller owns and must close the returned stream; null means no local, private or asset
     * file was found.
     */
    public static InputStream openStream(String path) throws IOException {
        String localPath = StoragePaths.resolveDefaultPath(path);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            return new FileInputStream(localFile);
        } else if (StoragePaths.isInPrivateDir(localPath)) {
            String privatePath = StoragePaths.resolvePath(path, true);
            File privateFile = new File(privatePath);
            if (privateFile.exists()) {
                // Copies the file into place before opening it so the next call finds the local
                // file; a copy failure surfaces as IOException.
                FileUtils.copyFile(privateFile, localFile);
                return new FileInputStream(localFile);
            }
        }
        return openAssetStream(path);
    }

    /**
     * Uses the same lookup order as openStream but returns the whole decrypted content, or null
     * when nothing was found.
     */
    public static byte[] readDecrypted(String path) throws Exception {
        long start = System.currentTimeMillis();
        String localPath = StoragePaths.resolveDefaultPath(path);
        byte[] bs = FileUtils.readBytes(localPath);
        if (bs == null && StoragePaths.isInPrivateDir(localPath)) {
            String privatePath = StoragePaths.resolvePath(path, true);
            if (new File(privatePath).exists()) {
                FileUtils.copyFile(new File(privatePath), new File(localPath));
                bs = FileUtils.readBytes(localPath);
            }
        }
        if (bs == null) {
            bs = readAssetBytes(path);
        }
        // Decryption runs only on found bytes, so a missing file yields null instead of an error.
        if (bs != null) {
            bs = AppContext.getStorage().decrypt(bs);
        }

        log.info("read file local_path:{} time:{} bs:{}", localPath, (System.currentTimeMillis() - start), bs);
        return bs;
    }

    public static byte[] readAssetDecrypted(String path) throws Exception {
        long start = System.currentTimeMillis();
        byte[] bs = readAssetBytes(path);
        if (bs != null) {
            bs = AppContext.getStorage().decrypt(bs);
        }
        log.info("read assets file path:{} time:{}", path, (System.currentTimeMillis() - start));
        return bs;
    }

    /**
     * Writes only to the default local path, which openStream and readDecrypted check first.
     */
    public static void writeEncrypted(String path, byte[] value) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String localPath = StoragePaths.resolveDefaultPath(path);
        byte[] encrypt = AppContext.getStorage().encrypt(value);
        FileUtils.writeFile(encrypt, localPath);
    }

    /**
     * Checks the local path and then assets, skipping the private-directory copy the readers use,
     * so a file present only there reports false.
     */
    public static boolean exists2(String path) {
        String localPath = StoragePaths.resolveDefaultPath(path);
        boolean exist = new File(localPath).exists();
        if (exist) {
            return true;
        } else {
            return assetExists(path);
        }

    }

    private static byte[] readAssetBytes(String path) throws IOException {
        InputStream assetStream = null;
        try {
            assetStream = openAssetStream(path);
            log.info("read assets path:{}, is={}", path, assetStream);
            if (assetStream == null) {
                return null;
            }
            // The finally block closes the stream even when readStream throws.
            return FileUtils.readStream(assetStream);
        } finally {
            if (assetStream != null) {
                assetStream.close();
            }
        }
    }

    private static boolean assetExists(String path) {
        try {
            log.info("exit assets path:{}", path);
            // Opening a stream is the only existence test, so the stream is closed straight away.
            InputStream assetStream = openAssetStream(path);
            boolean exists = assetStream != null;
            if (assetStream != null) {
                assetStream.close();
            }
            return exists;
        } catch (IOException e) {
            // I/O failures are passed on unchecked rather than reported as a missing asset
            throw sneakyThrow(e);
        }
    }

    public static InputStream openAssetStream(String path) throws IOException {
        // Both remappings run before the lookup, so callers pass the unmapped path.
        path = StoragePaths.getFenrovelPath(path);
        path = StoragePaths.remapPetExtension(path);
        return openAssetStreamInternal(path);
    }

    private static InputStream openAssetStreamInternal(String path) throws IOException {
        log.info("PhoneFileUtil] readAssetsStream path = {}", path);
        Context context = AppContextHolder.getContext();
        // Only the two channel list names, matched exactly as written, take the special route.
        if ("fenrovel/local/channels.xml".equals(path) || "fenrovel/local/channles.xml".equals(path)) {
            // On a legacy device the given context's assets are tried first. Otherwise the
            // application context's assets are tried, but only when it differs from the given
            // context. A miss on either route falls through to the default lookup.
            if (DeviceInfo.isLegacyDevice()) {
                try {
                    return context.getAssets().open(path);
                } catch (FileNotFoundException e) {
                    // fall through to the default assets lookup
                }
            } else {
                if ((context.getApplicationContext() != context)) {
                    try {
                        return context.getApplicationContext().getAssets().open(path);
                    } catch (FileNotFoundException e) {
                        // fall through to the default assets lookup
                    }
                }
            }
        }
        try {
            return context.getAssets().open(path);
        } catch (FileNotFoundException e) {
            log.info("PhoneFileUtil] readAssetsStream e = {}", e);
        }
        // A missing asset gives null rather than an exception, while other I/O errors still
        // propagate.
        return null;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception is thrown
        // unchanged and the method never returns normally.
        throw (T) thrown;
    }

}
