/*
 * Computes lowercase hex digests of strings and byte arrays, reusing one cached MessageDigest per
 * algorithm name.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Hashes {
    private static Logger log = Logs.getLogger(Hashes.class);
    private static Map<String, MessageDigest> digestCache = new ConcurrentHashMap<String, MessageDigest>();

    /**
     * 字符串的MD5值
     */
    public static String md5(String s) {
        return digestString(s, "MD5");
    }

    /**
     * 字节数组的MD5值
     */
    public static String md5(byte[] bytes) {
        return digestBytes(bytes, "MD5");
    }

    /**
     * 字符串的摘要值
     */
    public static String digestString(String s, String digestType) {
        return digestBytes(ByteUtils.toUtf8Bytes(s), digestType);
    }

    /**
     * 字节串的摘要值
     */
    private static String digestBytes(byte[] bytes, String digestType) {
        // MessageDigest instances are not thread-safe, so callers of one algorithm lock on the
        // interned name, the same object for equal strings; digest() then resets the instance for
        // the next caller.
        synchronized (digestType.intern()) {
            MessageDigest messageDigest = digestCache.get(digestType);
            if (messageDigest == null) {
                try {
                    messageDigest = MessageDigest.getInstance(digestType);
                    digestCache.put(digestType, messageDigest);
                } catch (NoSuchAlgorithmException e) {
                    log.error(LogTag.nibaogang, "", e);
                    return null;
                }
            }

            // Null bytes, which toUtf8Bytes also returns for a null or empty string, digest zero
            // bytes, so those inputs all hash alike.
            if (bytes != null) {
                messageDigest.update(bytes);
            }
            return ByteUtils.toHex(messageDigest.digest());
        }
    }
}
