/*
 * Encrypts and decrypts byte arrays with AES in CBC mode. The key is the MD5 digest of the
 * password, which gives a 16-byte AES-128 key. The encrypted form is the UTF-8 prefix, then the
 * ciphertext, then the random 16-byte IV, and decrypt splits its input by that layout. A non-empty
 * prefix also serves as a marker: encrypt leaves marked data as it is, and decrypt returns
 * unmarked data unchanged, so repeated calls neither double-encrypt nor corrupt plain input.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    public static byte[] encrypt(byte[] data, String password, String prefix) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 加密后的数据带上一个标识符
        byte[] prefixBuffer = ByteUtils.toUtf8Bytes(prefix);
        // 如果前缀不为空，且原始数据带有前缀，则直接返回
        if (prefixBuffer.length > 0 && hasPrefix(data, prefixBuffer)) {
            return data;
        }

        MessageDigest md5 = MessageDigest.getInstance("md5");
        byte[] passwordBuffer = ByteUtils.toUtf8Bytes(password);
        // md5(password) => key
        md5.update(passwordBuffer);
        byte[] keyBuffer = md5.digest();
        // random => iv
        byte[] ivBuffer = new byte[16];
        // A fresh IV on every call means the same input encrypts differently each time.
        new SecureRandom().nextBytes(ivBuffer);

        SecretKeySpec key = new SecretKeySpec(keyBuffer, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBuffer);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // PKCS5 padding rounds up to whole 16-byte blocks, so a 10-byte input becomes 16 bytes of
        // ciphertext. With a 3-byte prefix the result is 3 + 16 + 16 = 35 bytes.
        byte[] encText = cipher.doFinal(data);
        // prefix + encText + iv
        byteStream.write(prefixBuffer);
        byteStream.write(encText);
        byteStream.write(ivBuffer);
        return byteStream.toByteArray();
    }

    public static byte[] decrypt(byte[] data, String password, String prefix)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 加密后的数据带上一个标识符
        byte[] prefixBuffer = ByteUtils.toUtf8Bytes(prefix);
        // 如果前缀不为空，且数据没有前缀，则直接返回
        if (prefixBuffer.length != 0 && !hasPrefix(data, prefixBuffer)) {
            return data;
        }

        MessageDigest md5 = MessageDigest.getInstance("md5");
        byte[] passwordBuffer = ByteUtils.toUtf8Bytes(password);
        // md5(password) => key
        md5.update(passwordBuffer);
        byte[] keyBuffer = md5.digest();

        // 取出数据中的IV信息
        byte[] ivBuffer = new byte[16];
        // For a 35-byte input with a 3-byte prefix, the IV is bytes 19 to 34 and the ciphertext is
        // the 16 bytes from offset 3. An input shorter than the prefix plus 16 bytes fails here
        // with a runtime array exception.
        System.arraycopy(data, data.length - ivBuffer.length, ivBuffer, 0, ivBuffer.length);
        // 取出密文数据
        byte[] ciphertext = new byte[data.length - prefixBuffer.length - ivBuffer.length];
        System.arraycopy(data, prefixBuffer.length, ciphertext, 0, ciphertext.length);

        SecretKeySpec key = new SecretKeySpec(keyBuffer, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBuffer);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // A wrong password or damaged data typically fails here with BadPaddingException.
        return cipher.doFinal(ciphertext);
    }

    /**
     * Compares the leading bytes one by one. An empty prefix matches any data, and data shorter
     * than the prefix never matches.
     */
    public static boolean hasPrefix(byte[] data, byte[] prefix) {
        if (data.length >= prefix.length) {
            for (int i = 0; i < prefix.length; ++i) {
                if (prefix[i] != data[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Null data counts as having no prefix.
     */
    public static boolean hasPrefix(byte[] data, String prefix) {
        if (data == null) {
            return false;
        }
        return hasPrefix(data, ByteUtils.toUtf8Bytes(prefix));
    }

}
