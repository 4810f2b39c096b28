/*
 * Makes FileInfo records travel through an Android Parcel. writeToParcel writes path, url, length
 * and hash as four strings, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.selrorix.common.lib.data.other;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.FileInfo;

public class FileDataParcelable extends FileInfo implements Parcelable {


    public FileDataParcelable() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must be added in
     * both places at the same position, or every later field shifts.
     */
    public FileDataParcelable(Parcel source) {
        super();
        this.setPath(source.readString());
        this.setUrl(source.readString());
        this.setLength(source.readString());
        this.setHash(source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getPath());
        dest.writeString(this.getUrl());
        dest.writeString(this.getLength());
        dest.writeString(this.getHash());
    }

    public static final Creator<FileDataParcelable> CREATOR = new Creator<FileDataParcelable>() {

        @Override
        public FileDataParcelable createFromParcel(Parcel source) {
            return new FileDataParcelable(source);
        }

        @Override
        public FileDataParcelable[] newArray(int size) {
            return new FileDataParcelable[size];
        }

    };

}
