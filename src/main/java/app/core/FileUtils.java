/*
 * Static file helpers built on java.io: whole-file read and write, recursive delete, existence
 * checks, parent directory creation, rename, copy and MD5 hashing. Some existence checks resolve a
 * FileInfo's relative path through StoragePaths. Most File operations report failure by returning
 * false. Stream methods throw IOException, and getFileHash returns null.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    private static AppLogger log = LogManager.getLogger(FileUtils.class);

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

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Child results are ignored, so the final delete fails if any child remained.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static boolean exists(String path) {
        // A null path gives false instead of a NullPointerException from new File.
        return path != null && new File(path).exists();
    }

    /**
     * The file's relative path is resolved against the default storage root.
     */
    public static boolean exists(FileInfo fileInfo) {
        return fileInfo != null && fileInfo.getPath() != null && exists(StoragePaths.resolveDefaultPath(fileInfo.getPath()));
    }

    public static boolean isValid(FileInfo fileInfo) {
        // A zero-byte file counts as existing but not as valid.
        return exists(fileInfo) && new File(StoragePaths.resolveDefaultPath(fileInfo.getPath())).length() > 0;
    }

    public static boolean isDirExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /**
     * Creates the missing parent directories of a file path.
     */
    public static boolean mkdirs(String path) {
        File parent = new File(path).getParentFile();
        // For a/b/c.txt this ensures a/b exists. A bare name like c.txt has no parent and returns
        // false.
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    public static boolean rename(String fromPath, String toPath) {
        // Reports failure as false rather than as an exception.
        return new File(fromPath).renameTo(new File(toPath));
    }

    public static void copyFile(File from, File to) throws IOException {
        FileInputStream in = new FileInputStream(from);
        try {
            // The whole source is read into memory before writing, so copying needs memory equal
            // to the file size; writeFile creates the destination's parent directories.
            writeFile(readStream(in), to.getPath());
        } finally {
            in.close();
        }
    }

    public static void writeFile(byte[] bytes, String path) throws IOException {
        // The result is ignored; if the directory could not be made, opening the stream below
        // throws instead.
        mkdirs(path);
        // FileOutputStream truncates any existing file at the path before writing.
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KiB chunks until read returns -1; the stream is left open for the caller to
        // close.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * MD5 of the file as lower-case hex, or null when it cannot be read.
     */
    public static String getFileHash(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // An MD5 digest is 16 bytes, so the hex string is 32 characters long.
            return ByteUtils.toHex(digest.digest());
        } catch (Exception e) {
            log.warn("hash file:{} failed", path);
            return null;
        }
    }

}
