/*
 * Provides the document module: it maps a fixed set of document names to path templates, reads,
 * writes and deletes per-language document files, and encrypts or decrypts raw bytes. Each
 * name-based method first calls getPathFileData, which turns a name into a ParamNames holding the
 * name as prefix and a template path. It then asks that object for a language-specific key and
 * path. Reads fall back to the en_US file when the requested language yields nothing. Whether
 * content is encrypted depends on the system release type, while decryption picks its key from a
 * marker at the start of the content.
 */
package com.fenrovel.component.document;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.intf.provider.IDocumentProvider;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IStatusProvider;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.core.AppContext;
import app.core.Codec;
import app.core.CipherUtil;
import app.core.DataByteCodec;
import app.core.FileUtils;
import app.core.FormatRouter;
import app.core.JsonDataHelper;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.ParamNames;
import app.core.ParseException;
import app.core.SplitFileMerger;
import app.core.Storage;
import app.core.StoragePaths;
import app.core.XmlReader;
import app.core.XmlReader2;

public class DocumentProvider extends AbstractModuleProvider implements IDocumentProvider {
    private final Logger log = Logs.getLogger(DocumentProvider.class);
    /**
     * The same codec instances are returned by getDataHelper and getJsonDataHelper on every call,
     * so all callers of one provider share them.
     */
    private final FormatRouter dataHelper = new FormatRouter();
    private final Codec jsonHelper = new JsonDataHelper();

    public DocumentProvider(){
        this.enable = true;
    }

    private final boolean enable;

    /**
     * True only for a release system build. encrypt checks this on every call, so a release build
     * encrypts the input and any other build returns it as is.
     */
    public boolean isEncryptEnable() {
        return AppContext.getConfig().getSystemReleaseType() == IStatusProvider.ReleaseType.release;
    }

    @Override
    public byte[] encrypt(byte[] content) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Outside a release build the very same array is returned. decrypt later passes it through
        // unchanged as long as it starts with none of the four markers.
        if (this.isEncryptEnable()) {
            return CipherUtil.encrypt(content, "DOCUMENT_KEY_PLACEHOLDER_1", "08310109");
        }
        return content;
    }

    @Override
    public byte[] decrypt(byte[] content) throws Exception {
        // The marker at the start of the content picks the key. Checks run in this order and the
        // first match wins. Content with no marker is returned unchanged, which is how plain
        // output from a non-release encrypt is read back.
        if(CipherUtil.hasPrefix(content, "08310109")){
            return CipherUtil.decrypt(content, "DOCUMENT_KEY_PLACEHOLDER_1", "08310109");
        }else if(CipherUtil.hasPrefix(content, "01170711")){
            // Content with this marker goes through SplitFileMerger instead of CipherUtil, with
            // its own key.
            return SplitFileMerger.merge(content, "DOCUMENT_KEY_PLACEHOLDER_2", "01170711");
        }else if(CipherUtil.hasPrefix(content, "19860921")){
            return CipherUtil.decrypt(content, "DOCUMENT_KEY_PLACEHOLDER_3", "19860921");
        }else if(CipherUtil.hasPrefix(content, "19870703")){
            return CipherUtil.decrypt(content, "DOCUMENT_KEY_PLACEHOLDER_4", "19870703");
        }else{
            return content;
        }
    }

    @Override
    public void delete(String pathKey, String key) {
        // An unsupported pathKey throws from getPathFileData here, before the try, so it reaches
        // the caller. Only failures in resolving or deleting the file are logged.
        ParamNames pathFile = getPathFileData(pathKey);
        if (pathFile == null) {
            return;
        } else {
            try {
                // The second argument, not pathKey, fills the template's parameter, and the result
                // is resolved against the default storage path before deleting.
                FileUtils.delete(StoragePaths.resolveDefaultPath(pathFile.withParam(key)));
            } catch (Exception e) {
                log.error(LogTag.niyongliang, "delete document error!", e);
            }
        }
    }

    /**
     * Builds a new ParamNames on each call, with the name as prefix and the matching template. A
     * name outside this list throws RuntimeException, so callers either catch it or let it escape.
     */
    private ParamNames getPathFileData(String key) {
    	ParamNames pathFile = new ParamNames();
        pathFile.setPrefix(key);
        if ("content".equals(key)) {
            pathFile.setTemplate("software/content/param.xml");
        } else if ("paper_action".equals(key)) {
            pathFile.setTemplate("user/paperaction/action_param.xml");
        } else if ("schedules".equals(key)) {
            pathFile.setTemplate("local/schedules.xml");
        } else if ("wallpaper".equals(key)) {
            pathFile.setTemplate("software/wallpaper/wallpaper_item_param.xml");
        } else if ("wallpaper_item".equals(key)) {
            pathFile.setTemplate("software/wallpaper_item_param.xml");
        } else if ("wallpaper_tags".equals(key)) {
            pathFile.setTemplate("software/wallpaper_tags_param.xml");
        } else if ("wallpaper_update".equals(key)) {
            pathFile.setTemplate("software/update/wallpaper_update_param.xml");
        } else if ("wallpaper_list".equals(key)) {
            pathFile.setTemplate("software/wallpaper_list_param.xml");
        } else if ("magazine_content_list".equals(key)) {
            pathFile.setTemplate("software/magazine_content_list_param.xml");
        } else if ("magazine_content_list_by_source".equals(key)) {
            pathFile.setTemplate("software/magazine_content_list_by_source_param.xml");
        }  else {
            throw new RuntimeException("not_support_name:" + key);
        }
        return pathFile;
    }

    @Override
    public Storage getDocumentData(String key) {
        // Same as the two-argument form with a null language.
        return getDocumentData(key, null);
    }

    @Override
    public Storage getDocumentData(String key, String langType) {
        // Everything runs inside one try, so an unsupported name or a parse error is logged and
        // yields null instead of an exception.
        try {
            log.info("get document data name:{} param:{}", key, langType);
            ParamNames pathFile = getPathFileData(key);
            if (pathFile == null) {
                log.info("path file is null name:{}", key);
                return null;
            } else {
                String specialKey = pathFile.withPrefix(langType);
                String specialPath = pathFile.withParam(langType);
                log.info("key:{} path:{}", specialKey, specialPath);
                long start = System.currentTimeMillis();
                Storage simpleData = new DataByteCodec().parseFile(specialPath);
                // A null result means the language-specific file gave no data, so the en_US file
                // is tried next. If that also yields null, null is returned.
                if (simpleData == null) {
                	// The fallback key appears only in the debug log; the lookup itself uses the
                	// en_US path.
                	String defaultKey = pathFile.withPrefix("en_US");
                	String defaultPath = pathFile.withParam("en_US");
                	simpleData = new DataByteCodec().parseFile(defaultPath);
                	log.debug("[default_lang] specialKey:{} specialPath:{} simpleData:{}", defaultKey, defaultPath, simpleData);
                }
                log.debug("parser key:{} use time:{},path={},{}", specialKey, (System.currentTimeMillis() - start), specialPath,simpleData);
                return simpleData;
            }
        } catch (Exception e) {
            log.error(LogTag.songwenjun, "Can't parser document:{}", key, e);
            return null;
        }
    }

    @Override
    public boolean putDocumentData(String key, String langType, Storage simpleData) {
        // Unlike getDocumentData, this does not catch the exception for an unsupported name. It
        // writes only to the given language's path, with no en_US fallback, and returns whatever
        // saveFile reports.
        ParamNames pathFile = getPathFileData(key);
        log.info("put Data name:{} pathfile:{}", key, pathFile);
        if (pathFile == null) {
            return false;
        } else {
            String specialKey = pathFile.withPrefix(langType);
            String specialPath = pathFile.withParam(langType);
            log.info("update key:{}  path:{}", specialKey, specialPath);
            return new DataByteCodec().saveFile(specialPath, simpleData);
        }
    }

    @Override
    public String getPath(String key) {
        return getPath(key,null);
    }

    @Override
    public String getPath(String key, String langType) {
        log.info("getPath name:{} param:{}", key, langType);
    	ParamNames pathFile = getPathFileData(key);
        if (pathFile == null) {
            return null;
        } else {
            // Returns the template filled with the language, without resolving it through
            // StoragePaths as delete does.
            return pathFile.withParam(langType);
        }
    }

    @Override
    public IModuleProvider.ModuleName moduleName() {
        return IModuleProvider.ModuleName.document;
    }

    /**
     * Both overloads build a new XmlReader on each call, this one from raw bytes and the other
     * from a string. Parse errors surface as ParseException.
     */
    @Override
    public XmlReader2 createVTDParser(byte[] content) throws ParseException {
        return new XmlReader(content);
    }

    @Override
    public Codec getDataHelper() {
        return dataHelper;
    }

    @Override
    public Codec getJsonDataHelper() {
        return jsonHelper;
    }

    @Override
    public XmlReader2 createVTDParser(String data) throws ParseException {
        return new XmlReader(data);
    }
}
