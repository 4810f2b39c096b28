/*
 * Declares local document storage. Storage objects are saved and loaded by category, folder, path
 * and file names, raw bytes are encrypted and decrypted, and byte or string content is parsed into
 * XmlReader2 objects. The PATH_NAME constants give the shared folder names as plain strings
 * without separators.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.core.Codec;
import app.core.ParseException;
import app.core.Storage;
import app.core.XmlReader2;

public interface IDocumentProvider extends IModuleProvider {
    public final String PATH_NAME_PAPER_ACTION = "paper_action";

    /** wallpaper folder path name. */
    public final String PATH_NAME_WALLPAPER = "wallpaper";

    public final String PATH_NAME_CONTENT = "content";

    /** wallpaper item folder path name. */
    public final String PATH_NAME_WALLPAPER_ITEM = "wallpaper_item";

    /** wallpaper list path name. */
    public final String PATH_NAME_WALLPAPER_LIST = "wallpaper_list";

    public final String PATH_NAME_MAGAZINE_CONTENT_LIST = "magazine_content_list";

    public final String PATH_NAME_MAGAZINE_CONTENT_LIST_BY_SOURCE = "magazine_content_list_by_source";

    /** schedules path name. */
    public final String PATH_NAME_SCHEDULES = "schedules";

    /** wallpaper tags path name. */
    public final String PATH_NAME_WALLPAPER_TAGS = "wallpaper_tags";

    public final String PATH_NAME_WALLPAPER_UPDATE = "wallpaper_update";

    /**
     * encrypt lists each checked exception from the java.security and javax.crypto setup it may
     * raise. decrypt only declares Exception, so its callers must catch broadly.
     */
    byte[] encrypt(byte[] content) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] decrypt(byte[] content) throws Exception;

    /**
     * Two separate Codec accessors; the second one is named for JSON.
     */
    Codec getDataHelper();

    public Codec getJsonDataHelper();

    /**
     * Saving returns a boolean result. Loading comes in two forms: a single path, or a folder name
     * and a file name, the same pair that delete takes.
     */
    boolean putDocumentData(String category, String path, Storage document);

    public Storage getDocumentData(String path);

    /**
     * 根据目录名称和文件名称， 获取。
     */
    public Storage getDocumentData(String folderName, String filename);

    public void delete(String folderName, String filename);

    /**
     * 获取各种文件夹
     */
    public String getPath(String categroy, String path);

    /**
     * 获取各种目录的绝对值路径
     */
    public String getPath(String categroy);

    /**
     * create vtd parser object.
     */
    public XmlReader2 createVTDParser(byte[] content) throws ParseException;

    /**
     * String overload of createVTDParser. Both forms declare ParseException for content they
     * cannot parse.
     */
    public XmlReader2 createVTDParser(String content) throws ParseException;

}
