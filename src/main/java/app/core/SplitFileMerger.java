/*
 * Reassembles a file stored as a header, a plain middle part and two encrypted parts. Data without
 * the expected magic prefix is returned as is; otherwise both encrypted parts are decrypted with
 * the key and written back in the order second part, plain part, first part.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplitFileMerger {

    private static Logger log = Logs.getLogger(SplitFileMerger.class);

    public static byte[] merge(byte[] bFile, String key, String magic) throws Exception {
        byte[] magicBytes = ByteUtils.toUtf8Bytes(magic);
        if ((magicBytes.length != 0) && (!CipherUtil.hasPrefix(bFile, magicBytes))) {
            return bFile;
        }

        // Layout: 512-byte header (magic + two little-endian offsets), plain part, then two encrypted parts
        ByteArrayInputStream input = new ByteArrayInputStream(bFile);
        input.read(magicBytes);
        int i = readLittleEndianInt(input);
        int j = readLittleEndianInt(input);
        // i marks where the first encrypted part starts and j where the second starts; for
        // example, i = 600 and j = 1000 in a 1500-byte file give an 88-byte plain part, then 400
        // and 500 encrypted bytes.
        if (i < 512 || j < i || j > bFile.length) {
            throw new Exception("header error");
        }
        byte[] plainPart = new byte[i - 512];
        // Skips the rest of the header after the magic and the two 4-byte offsets, so reading
        // resumes at byte 512.
        long l = 512 - magicBytes.length - 8;
        if (input.skip(l) != l) {
            throw new Exception("skip error");
        }

        input.read(plainPart);
        byte[] firstEncrypted = new byte[j - i];
        byte[] secondEncrypted = new byte[bFile.length - j];
        input.read(firstEncrypted);
        input.read(secondEncrypted);
        firstEncrypted = CipherUtil.decrypt(firstEncrypted, key, "");
        secondEncrypted = CipherUtil.decrypt(secondEncrypted, key, "");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        output.write(secondEncrypted);
        output.write(plainPart);
        output.write(firstEncrypted);

        return output.toByteArray();
    }

    private static int readLittleEndianInt(InputStream stream)
        throws IOException
    {
        return stream.read() + (stream.read() << 8) + (stream.read() << 16) + (stream.read() << 24);
    }
}
