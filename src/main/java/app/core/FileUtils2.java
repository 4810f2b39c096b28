package app.core;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {
    private static AppLogger log = LogManager.getLogger(FileUtils2.class);

    /**
     * Returns null when the path is missing or is not a regular file. The length is cast to int,
     * so files of 2 GiB or more are not read correctly.
     */
    public static byte[] readBytes(String paramString) throws IOException {
        File local1 = new File(paramString);
        if (!local1.isFile()) {
            log.debug("read file:{} is null", paramString);
            return null;
        }
        FileInputStream fileInputStream = new FileInputStream(local1);
        DataInputStream localDataInputStream = new DataInputStream(fileInputStream);
        int i = (int) local1.length();
        log.debug("[readBytesFile][len={}]", Integer.valueOf(i));
        byte[] arrayOfByte = new byte[i];
        try {
            // readFully throws EOFException if the file shrinks after its length was taken.
            localDataInputStream.readFully(arrayOfByte);
            log.warn("read file:{} length:{}", paramString, i);
        } finally {
            localDataInputStream.close();
        }
        return arrayOfByte;
    }

    public static boolean deleteFile(String filePath) {
        log.info("delete file:{}", filePath);
        return new File(filePath).delete();
    }

}
