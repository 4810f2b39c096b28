/*
 * Holds the state of one loaded wallpaper resource. load records the path and type and derives the
 * XML path, a resource id parsed from that path, and the search paths. A res_bundle can be an
 * "assets/" folder inside the APK, a directory on disk, or a zip file; an xml resource is a single
 * existing file. The XML is looked for under "software/wallpaper" and then under "software". The
 * background is read from "bg.default" in the same place. load must run before the getters or
 * isSameEnginePath are used.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceLoader
{
    private AppLogger log = LogManager.getLogger(ResourceLoader.class);
    private String resPath = null;
    private String xmlPath = null;
    private String resId = null;
    private ScreenRenderer.ResType resType = null;
    private String[] searchPaths = null;
    private String[] zipPaths = null;

    private static Context getContext() {return LockScreenManager.getContext();}

	/**
	 * After reset, xmlPath is null, so isSameEnginePath throws until load runs again.
	 */
	public void reset() {
        resPath = null;
        xmlPath = null;
        resId = null;
        resType = null;
        searchPaths = null;
    }

    /**
     * The steps run in order because resId is parsed from xmlPath. If resolving throws, resPath
     * and resType are already updated while the other fields keep their old values.
     */
    public void load(String resPath, ScreenRenderer.ResType resType) throws Exception
    {
        this.resPath = resPath;
        this.resType = resType;
        this.xmlPath = resolveXmlPath(this.resPath, this.resType);
        this.resId = extractResId(this.xmlPath);
        this.searchPaths = buildSearchPaths(this.resPath, this.resType);
	}

    /**
     * A null argument gives false; a null xmlPath throws NullPointerException.
     */
    public boolean isSameEnginePath(String engineResPath) {
        log.debug("compareResPath mLuaResPath:{} engineResPath:{}", this.xmlPath, engineResPath);
        if (this.xmlPath.equals(engineResPath)) {
            return true;
        }
        return false;
    }
    public String getXmlPath() { return xmlPath; }
    public String getResId() { return resId; }
    public String getResPath() { return resPath; }

    public String[] getSearchPaths() { return searchPaths;}
	/**
	 * Returns null when loading fails, after logging, or when there is no bg.default.
	 */
	public Bitmap loadBackgroundBitmap() {
		Bitmap localBitmap = null;
		try {
			localBitmap = loadBackgroundFromRes(this.resPath,
					this.resType);
		} catch (Exception localException) {
			log.error(ErrorSource.mafengyang, localException);
		}
		return localBitmap;
	}

	/**
	 * The path is relative to the assets root; a stream that cannot be decoded gives a null
	 * bitmap.
	 */
	public Bitmap loadDefaultBitmap(String paramString) {
		log.debug("loadDefaultResource begin.[filePath:{}]", paramString);
		AssetManager am = getContext().getResources().getAssets();
		Bitmap localBitmap = null;
		try {
			InputStream localInputStream = am.open(paramString);
			localBitmap = BitmapFactory.decodeStream(
					localInputStream);
			localInputStream.close();
		} catch (Exception localException) {
			log.error(ErrorSource.mafengyang, localException);
		}
		log.debug("loadDefaultResource end.");
		return localBitmap;
	}

    private String[] buildSearchPaths(String resPath, ScreenRenderer.ResType resType) throws Exception
	{

		List<String> ziplist = new ArrayList<String>();
		ziplist.add(buildApkZipPath(getContext()));
		if (resType == ScreenRenderer.ResType.res_bundle) {
			log.info("create ZipSearchPath ");
			if (resPath.startsWith("assets/")) {
				if (resPath.endsWith(".zip"))
					throw new Exception("Can't parser zip:"+resPath+" in assets");
				// Here resPath keeps its "assets/" prefix after the "@".
				ziplist.add(this.buildZipPath(ResourcePaths.getApkPath())+resPath);
			} else {
				File localFile = new File(resPath);
				if (localFile.exists()){
					if(localFile.isDirectory())
						ziplist.add(resPath);
					else {
						ziplist.add(this.buildZipPath(resPath));
					}
				}
			}
		} else if (resType == ScreenRenderer.ResType.xml) {
			ziplist.add(ResourcePaths.getAppDataDir());
			String sdcard = ResourcePaths.getSdcardSelrorixPath();
			// A missing sdcard path fails the whole load rather than being skipped.
			if(sdcard == null)
				throw new FileNotFoundException("SDcardSelrorixPath is null");
			ziplist.add(sdcard);
		}
		return ziplist.toArray(new String[0]);
	}

    private String buildApkZipPath(Context context) {return "zip:" + context.getPackageResourcePath() + "@" + ResourcePaths.getAssetPath(""); }

    private String buildZipPath(String apkPath) { return "zip:" + apkPath + "@"; }

    /**
     * A bundle gives the XML path relative to the bundle root, such as
     * "software/wallpaper/wallpaper_item_12.xml". Any other type, null included, takes the final
     * else and returns resPath itself, after checking that it exists and is not a directory.
     */
    private String resolveXmlPath(String resPath, ScreenRenderer.ResType resType) throws Exception
	{
		log.debug("getXMLPathFrom_resPath begin,[res_path:{}]",
				resPath);
		String folderPath = null;
		if (resType == ScreenRenderer.ResType.res_bundle)
			if (resPath.startsWith("assets/")) {
				// Zip archives inside assets are rejected, since the asset branch can only list
				// folders.
				if (resPath.endsWith(".zip")) {
					throw new Exception(
					"Can't parser zip:"+resPath+" in assets");
				}
				folderPath = findXmlInAssets(resPath, "software");
			} else {
				File localFile = new File(resPath);
				if (!(localFile.exists())) {
					throw new FileNotFoundException(
					"Can't find res_file."+resPath);
				}
				if (localFile.isDirectory())
					folderPath = findXmlInFolder(resPath, "software");
				else
					folderPath = findXmlInZip(resPath, "software");
			}
		else {

			File localFile = new File(resPath);
			if (!(localFile.exists())) {
				throw new FileNotFoundException("Can't find the res_file:"+resPath);
			}
			if (localFile.isDirectory())
				throw new Exception("The "+resPath+" is not a file.");
			folderPath = resPath;
		}
		log.debug("getXMLPathFrom_resPath end,xmlPath={}",
				folderPath);
		return folderPath;
	}
	private Bitmap loadBackgroundFromRes(String paramString, ScreenRenderer.ResType paramResType)throws Exception {
		ZipEntry localZipEntry;
		if ((paramString == null) || (paramResType == null)) {
			throw new Exception("respath or restype is null");
		}
		Bitmap localBitmap = null;
		if ((paramResType.equals(ScreenRenderer.ResType.res_bundle))) {
			if (paramString.startsWith("assets/")) {
				if (paramString.endsWith(".zip")) {
					throw new Exception("Can't parser zip:"+paramString+" in assets");
				}
				 localBitmap = loadDefaultBitmap(stripAssetsPrefix(paramString)+"/bg.default");
			}
			else {
				File localObject1 = new File(paramString);
				if (!localObject1.exists()) {
					throw new FileNotFoundException("Can't find resFile.");
				}

				if (localObject1.isDirectory()){
					File bgFile = new File(paramString.toString() + "/bg.default");
					if (bgFile.exists())
						localBitmap = BitmapFactory.decodeFile(bgFile.toString());
				}
				else {
					ZipFile localObject2 = new ZipFile(localObject1);
					// Only a bg.default at the root of the zip is looked up.
					localZipEntry = localObject2.getEntry("bg.default");
					if (localZipEntry != null) {
						InputStream localInputStream = localObject2.getInputStream(localZipEntry);
						localBitmap = BitmapFactory.decodeStream(localInputStream);
						localInputStream.close();
					}
					localObject2.close();
				}
			}
		}
		else if (paramResType.equals(ScreenRenderer.ResType.xml)) {
			// For an xml resource, the text before the last "/software" names the folder. So
			// "/sd/w/software/wallpaper_item_3.xml" reads "/sd/w/bg.default". A path without
			// "/software" makes substring throw, which loadBackgroundBitmap logs.
			String str = paramString.substring(0,paramString.lastIndexOf("/software"));
			File localFile = new File(str + "/bg.default");
			if (localFile.exists()){
					localBitmap = BitmapFactory.decodeFile(localFile.getPath());
			}
		}
		return localBitmap;
	}

	/**
	 * Takes the text after the last "wallpaper_item" and skips one separator character. It then
	 * cuts at the first "_", or at the first "." if there is none. So "wallpaper_item_42.xml"
	 * gives "42" and "wallpaper_item_7_hd.xml" gives "7". The result is null when the marker is
	 * missing or when neither character follows it.
	 */
	private String extractResId(String xmlPath)
	{
		int i = xmlPath
				.lastIndexOf("wallpaper_item");
		if (i == -1) {
			return null;
		}
		String str1 = xmlPath.substring(xmlPath
				.lastIndexOf("wallpaper_item") + "wallpaper_item".length()+1);

		String resId = null;
		if (str1.indexOf("_") != -1)
			resId = str1.substring(0, str1.indexOf("_"));
		else if (str1.indexOf(".") != -1) {
			resId = str1.substring(0, str1.indexOf("."));
		}
		log.debug("getResIDFrom_xmlPath res_id={}",resId);
		return resId;
	}

	/**
	 * The result is relative to the asset folder, such as
	 * "software/wallpaper/wallpaper_item_1.xml". It throws FileNotFoundException when neither
	 * folder has a match.
	 */
	private String findXmlInAssets(String paramString1, String paramString2)throws FileNotFoundException {
		log.debug("getXMLPathFromAssets begin.[assets_path:{}][filter:{}]",paramString1,paramString2);
		paramString1 = stripAssetsPrefix(paramString1);
		AssetManager localAssetManager = getContext().getResources().getAssets();
		String str1 = paramString2+"/wallpaper";
		String str2 = findXmlInAssetList(localAssetManager,paramString1+"/"+str1);
		if (str2 == null) {
			str1 = paramString2;
			str2 = findXmlInAssetList(localAssetManager,paramString1+"/"+paramString2);
		}
		if (str2 == null) {
			throw new FileNotFoundException("Can't find xml in assetspath:{}.assets/"+paramString1);
		}
		String str3 = str1+"/"+str2;
		log.debug("getXMLPathFromAssets end.[xmlPath:{}]",str3);
		return str3;
	}

	/**
	 * Returns the first listed name that passes isWallpaperXml. It gives null when none matches or
	 * when listing fails, since every Throwable is caught.
	 */
	private String findXmlInAssetList(AssetManager paramAssetManager, String paramString)
	{
		try
		{
			String assets = null;
			try {
				String[] arrayOfString = paramAssetManager.list(paramString);
				for (int i = 0; i < arrayOfString.length; ++i)
				{
					String name = arrayOfString[i];
					if (this.isWallpaperXml(name))
						return name;
				}
			}
			catch (Exception localObject)
			{
				assets = null;

				throw localObject;
			}

			return assets;
		}
		catch (Throwable localObject)
		{
			return null;
		}
	}

	/**
	 * Runs the same two-step search as findXmlInAssets, on disk. A trailing slash is trimmed, so
	 * "a/" and "a" behave the same.
	 */
	private String findXmlInFolder(String folder_path, String filter)throws FileNotFoundException {
		log.debug("getXMLPathFromFolder begin,[folder_path:{}][filter:{}]",folder_path,filter);
		String str1 = trimTrailingSlash(folder_path);
		String str2 = filter+"/wallpaper";
		String str3 = findXmlInDirectory(str1+"/"+str2);
		if (str3 == null) {
			str2 = filter;
			str3 = findXmlInDirectory(str1+"/"+filter);
		}
		if (str3 == null) {
			throw new FileNotFoundException("Can't find xml in folder:"+str1);
		}
		String str4 = str2+"/"+str3;
		log.debug("getXMLPathFromFolder end,[xmlpath:{}]",str4);
		return str4;
	}

	private String findXmlInDirectory(String folder_file_path)
	{
		File localFile = new File(folder_file_path);
		String name = null;
		if (!(localFile.exists())) {
			log.debug("folder:{} is not exist.",localFile.getPath());
			return name;
		}
		// File.listFiles gives no guaranteed order, so with several matching files the one
		// returned may differ between devices.
		File[] arrayOfFile = localFile.listFiles();
		if ((arrayOfFile == null) || (arrayOfFile.length == 0)) {
			log.debug("folder:{} is empty.",localFile.getPath());
			return name;
		}
		for (int i = 0; i < arrayOfFile.length; ++i) {
			File localFile2 = arrayOfFile[i];
			if ((localFile2.isFile()) && (isWallpaperXml(localFile2.getName()))) {
				return arrayOfFile[i].getName();
			}
		}
		return name;
	}

	private String findXmlInZip(String zip_file, String filter) throws Exception {
		ZipFile localObject = null;
        try {
            log.debug("getXMLPathFromZip begin,[zip_path:{}][filter:{}]", zip_file, filter);
            localObject = null;
            String name = null;
            ZipFile localZipFile = null;
            try {
                localZipFile = new ZipFile(zip_file);
                Enumeration<? extends ZipEntry> localEnumeration = localZipFile.entries();
                while (localEnumeration.hasMoreElements()) {
                    ZipEntry localZipEntry = localEnumeration.nextElement();
                    // Entry names include their folders, and the prefix test is a plain
                    // startsWith. So the result looks like "software/wallpaper_item_5.xml", and
                    // any entry whose name begins with the filter qualifies.
                    if ((!(localZipEntry.isDirectory())) && (localZipEntry.getName().startsWith(filter)) && (isWallpaperXml(localZipEntry.getName()))) {
                        name = localZipEntry.getName();

                        break;
                    }
                }
            } catch (Exception localException) {
                // Setting the local lets the finally block close the archive when reading fails.
                // Any such failure is rethrown as a generic Exception saying the file is not a
                // zip.
                localObject = localZipFile;

                throw new Exception("The zip_path:"+zip_file+" is not is zip.");
            } finally {
                if (localObject != null) {
                    localObject.close();
                }
            }
            if (localZipFile != null) {
                localZipFile.close();
            }
            // A readable zip without a matching entry throws FileNotFoundException.
            if (name == null) {
                throw new FileNotFoundException("Can't find xml in zip.");
            }
            log.debug("getXMLPathFromZip end,[xmlpath:{}]", name);
            return name;
        }catch (Throwable t){
            throw t;
        }
	}

    private String trimTrailingSlash(String paramString) { return ((paramString.endsWith("/")) ? paramString.substring(0, paramString.length() - 1) : paramString); }

    /**
     * Given "assets/themes/a/", this returns "themes/a"; the input must start with "assets/".
     */
    private String stripAssetsPrefix(String paramString) { return trimTrailingSlash(paramString.substring("assets/".length())); }

	/**
	 * Both checks are case-sensitive, and the marker may appear anywhere in the name, folders
	 * included.
	 */
	private boolean isWallpaperXml(String name){
		return name.indexOf("wallpaper_item") != -1 && name.endsWith(".xml");
	}
}
