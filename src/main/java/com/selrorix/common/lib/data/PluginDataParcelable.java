/*
 * Carries plugin info (id, package name, version and file data) across process boundaries as a
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them, and
 * CREATOR wraps that constructor for the framework.
 */
package com.selrorix.common.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.common.lib.data.other.FileDataParcelable;

import app.core.FileInfo;
import app.core.PluginInfo;

public class PluginDataParcelable extends PluginInfo implements Parcelable {

    /**
     * Starts as an empty object so getFile has data on a new instance; the Parcel constructor
     * replaces it with whatever was read.
     */
    private FileDataParcelable fileData = new FileDataParcelable();

    @Override
    public FileInfo getFile() {
        return this.getFileData();
    }

    public PluginDataParcelable() {
    }

    /**
     * The read order must match writeToParcel exactly: id, package name, version, then file data.
     * Changing one side alone misaligns every later field.
     */
    public PluginDataParcelable(Parcel in) {
        this.setId(in.readString());
        this.setPackageName(in.readString());
        this.setVersion(in.readString());
        // The class loader of FileDataParcelable is passed so the nested object's class can be
        // resolved while unparcelling.
        this.setFileData((FileDataParcelable) in.readParcelable(FileDataParcelable.class
                .getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.getId());
        out.writeString(this.getPackageName());
        out.writeString(this.getVersion());
        // PARCELABLE_WRITE_RETURN_VALUE is passed on as the flags argument of the nested object's
        // writeToParcel.
        out.writeParcelable(this.fileData, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    public FileDataParcelable getFileData() {
        return this.fileData;
    }

    public void setFileData(FileDataParcelable fileData) {
        this.fileData = fileData;
    }

    public static final Parcelable.Creator<PluginDataParcelable> CREATOR = new Parcelable.Creator<PluginDataParcelable>() {
        public PluginDataParcelable createFromParcel(Parcel in) {
            return createPluginData(in);
        }

        public PluginDataParcelable[] newArray(int size) {
            return createPluginDataArray(size);
        }

        public PluginDataParcelable createPluginData(Parcel in) {
            return new PluginDataParcelable(in);
        }

        public PluginDataParcelable[] createPluginDataArray(int size) {
            return new PluginDataParcelable[size];
        }
    };
}
