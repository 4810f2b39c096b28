package com.selrorix.magazine.common.core.communication.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.FileInfo;
import app.core.FileUtils;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;

import org.json.JSONObject;

public class MagazineData implements Parcelable
{
    public static final Parcelable.Creator<MagazineData> CREATOR = new Parcelable.Creator<MagazineData>()
    {
        @Override
        public MagazineData createFromParcel(Parcel in)
        {
            return new MagazineData(in);
        }

        @Override
        public MagazineData[] newArray(int size)
        {
            return new MagazineData[size];
        }
    };
    /**
     * Milliseconds in a 365-day year: 365 × 24 × 60 × 60 × 1000 = 31,536,000,000. The long
     * literals keep the product in 64-bit arithmetic, because the result is larger than the int
     * maximum of 2,147,483,647.
     */
    public static final Long oneYearMillis = 365L * 24l * 60l * 60l * 1000l;
    private Logger logger = Logs.getLogger(this.getClass());
    private String id;
    private String title;
    private String content;
    private String type;
    private String filePath;
    private String customOriginalPath;
    private String folderName;
    private String thumbnailPath;
    private int imageId;
    private String imageUrl;
    private boolean favorite;

    public MagazineData()
    {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering or adding a field on only one side shifts every later value into the
     * wrong field.
     */
    private MagazineData(Parcel in)
    {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        type = in.readString();
        filePath = in.readString();
        customOriginalPath = in.readString();
        folderName = in.readString();
        thumbnailPath = in.readString();
        imageUrl = in.readString();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getCustomOriginalPath()
    {
        return customOriginalPath;
    }

    public void setCustomOriginalPath(String customOriginalPath)
    {
        this.customOriginalPath = customOriginalPath;
    }

    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setThumbnailPath(String thumbnailPath)
    {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Comparing from the literal makes this return false, not throw, when type is null.
     */
    public boolean isStatic()
    {
        return "static".equals(type);
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /**
     * Builds a MagazineContent only when FileUtils.isValid accepts filePath; otherwise it returns
     * null, so callers must check the result. The title fills both the title and the second name,
     * the ad flag is "0", the source is "custom", and the record carries an empty jump map.
     */
    public MagazineContent toDownloadRequest()
    {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setPath(filePath);
        if(FileUtils.isValid(fileInfo))
        {
            MagazineContent magazineContent = new MagazineContent();
            magazineContent.setId(id);
            magazineContent.setTitle(title);
            magazineContent.setContent(content);
            magazineContent.setType(type);
            magazineContent.setName2(title);
            magazineContent.setAd(String.valueOf(0));
            long start = System.currentTimeMillis();
            // End is one year after start; for start = 1,000 ms, end = 31,536,001,000 ms. Both
            // values are stored as decimal strings.
            long end = oneYearMillis + start;
            magazineContent.setTimeStart(String.valueOf(start));
            magazineContent.setTimeEnd(String.valueOf(end));
            magazineContent.setSource("custom");
            magazineContent.setSequence("1");
            magazineContent.setJumpMap(new HashMap<String, String>());
            magazineContent.setFile(fileInfo);
            magazineContent.setTag("1");
            return magazineContent;
        }
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes nine strings in the same order the private Parcel constructor reads them, so the two
     * lists must be changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(filePath);
        dest.writeString(customOriginalPath);
        dest.writeString(folderName);
        dest.writeString(thumbnailPath);
        dest.writeString(imageUrl);
    }

    public int getImageId()
    {
        return imageId;
    }

    public void setImageId(int imageId)
    {
        this.imageId = imageId;
    }

    /**
     * Uses the keys that fromJson reads, with the favorite flag stored under "isFavorite".
     * Android's JSONObject.put drops a key whose value is null, so unset string fields are absent
     * from the output. An exception is only logged, and the partly filled object is still returned
     * as a string.
     */
    public String toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("id", id);
            jo.put("title", title);
            jo.put("content", content);
            jo.put("type", type);
            jo.put("filePath", filePath);
            jo.put("customOriginalPath", customOriginalPath);
            jo.put("folderName", folderName);
            jo.put("thumbnailPath", thumbnailPath);
            jo.put("imageId", imageId);
            jo.put("isFavorite", favorite);
            jo.put("imageUrl", imageUrl);
        }
        catch(Exception e)
        {
            logger.error(LogTag.zhangyiming, e);
        }
        String json = jo.toString();
        return json;
    }

    /**
     * Overwrites every field from a string made by toJson; a null or empty string leaves the
     * object unchanged. Missing keys take the opt defaults: "" for strings, 0 for imageId and
     * false for favorite. For example, a null title dropped by toJson comes back here as "".
     */
    public void fromJson(String data)
    {
        if(TextUtils.isEmpty(data))
        {
            return;
        }
        try
        {
            // If the text is not valid JSON, the constructor throws before any field is assigned,
            // so the catch leaves every earlier value in place.
            JSONObject jo = new JSONObject(data);
            id = jo.optString("id");
            title = jo.optString("title");
            content = jo.optString("content");
            type = jo.optString("type");
            filePath = jo.optString("filePath");
            customOriginalPath = jo.optString("customOriginalPath");
            folderName = jo.optString("folderName");
            thumbnailPath = jo.optString("thumbnailPath");
            imageId = jo.optInt("imageId");
            favorite = jo.optBoolean("isFavorite");
            imageUrl = jo.optString("imageUrl");
        }
        catch(Exception e)
        {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    @Override
    public String toString()
    {
        return "MagazineData{" + "id='" + id + '\'' + ", title='" + title + '\'' + ", content='" + content +
            '\'' + ", type='" + type + '\'' + ", filePath='" + filePath + '\'' +
            ", customOriginalPath='" + customOriginalPath + '\'' + ", folderName='" + folderName + '\'' +
            ", thumbnailPath='" + thumbnailPath + '\'' + ", imageId=" + imageId + ", isFavorite=" +
            favorite + ", imageUrl='" + imageUrl + '\'' + '}';
    }
}
