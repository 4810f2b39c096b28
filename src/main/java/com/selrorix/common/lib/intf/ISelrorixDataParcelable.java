/*
 * Rebuilds subclasses of this Parcelable type from a Parcel through one shared CREATOR. It reads a
 * leading content-type name, picks a class for that type, and loads that class by its fully
 * qualified name through reflection. createFromParcel calls the chosen class's Parcel constructor.
 * newArray reuses the type remembered from the last createFromParcel to fill an array with
 * instances of that class. Reflection and cast failures are logged rather than thrown, so callers
 * get null or a partly filled array.
 */
package com.selrorix.common.lib.intf;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppEnums;
import app.core.LogTag;
import app.core.Logs;

public interface ISelrorixDataParcelable extends Parcelable {
    Creator<ISelrorixDataParcelable> CREATOR =
            new Creator<ISelrorixDataParcelable>() {
                // Holds the type name from the most recent buildFromParcel. CREATOR is a single
                // static instance, so every unparcel shares this field, and buildArray only sees a
                // type after some createFromParcel has run.
                private String typeName;

                @Override
                public ISelrorixDataParcelable createFromParcel(Parcel source) {
                    return buildFromParcel(source);
                }

                @Override
                public ISelrorixDataParcelable[] newArray(int size) {
                    return buildArray(size);
                }

                private ISelrorixDataParcelable buildFromParcel(Parcel source) {
                    // The writer must put the type name first. The constructor chosen below then
                    // reads the subclass's own fields from the position after it.
                    this.typeName = source.readString();
                    try {
                        AppEnums.ContentType contentType = AppEnums.ContentType.fromName(this.typeName);
                        // Only panel, flash_content and wallpaper_recommended pick a class; any
                        // other type goes to default and the method returns null. A null enum
                        // would make the switch throw NullPointerException, which the catch logs.
                        switch (contentType) {
                            case panel:
                                // Needs a public constructor that takes a Parcel. A class that
                                // does not implement this interface fails the cast with
                                // ClassCastException, which is also caught.
                                return (ISelrorixDataParcelable)
                                        Class.forName("com.fenrovel.ipc.data.PanelDataParcelable")
                                                .getConstructor(
                                                        new Class<?>[] { Parcel.class })
                                                .newInstance(new Object[] { source });
                            case flash_content:
                                return (ISelrorixDataParcelable)
                                        Class.forName(
                                                        "com.fenrovel.ipc.data.FlashContentDataParcelable")
                                                .getConstructor(
                                                        new Class<?>[] { Parcel.class })
                                                .newInstance(new Object[] { source });
                            case wallpaper_recommended:
                                return (ISelrorixDataParcelable)
                                        Class.forName(
                                                        "com.fenrovel.ipc.data.WallpaperRecommendedContentDataParcelable")
                                                .getConstructor(Parcel.class)
                                                .newInstance(new Object[] { source });
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Logs a missing class or constructor, an exception thrown inside the
                        // constructor, or a failed cast, then falls through to return null.
                        Logs.getLogger(ISelrorixDataParcelable.class).error(LogTag.liujianghui, e);
                    }
                    return null;
                }

                private ISelrorixDataParcelable[] buildArray(int size) {
                    ISelrorixDataParcelable[] results = new ISelrorixDataParcelable[size];
                    try {
                        // Chooses from the typeName left by buildFromParcel, not from anything
                        // read here. Before any such call, typeName is null.
                        AppEnums.ContentType contentType = AppEnums.ContentType.fromName(this.typeName);
                        switch (contentType) {
                            case panel:
                                for (int i = 0; i < size; ++i) {
                                    // Class.newInstance needs an accessible no-argument
                                    // constructor. If creation fails part way, the catch logs it
                                    // and the later slots stay null. With size 3 and a failure on
                                    // the second instance, the result is one instance followed by
                                    // two nulls.
                                    results[i] =
                                            (ISelrorixDataParcelable)
                                                    Class.forName(
                                                                    "com.fenrovel.ipc.data.PanelDataParcelable")
                                                            .newInstance();
                                }
                                break;
                            case flash_content:
                                for (int i = 0; i < size; ++i) {
                                    results[i] =
                                            (ISelrorixDataParcelable)
                                                    Class.forName(
                                                                    "com.fenrovel.ipc.data.FlashContentDataParcelable")
                                                            .newInstance();
                                }
                                break;
                            case wallpaper_recommended:
                                for (int i = 0; i < size; ++i) {
                                    results[i] =
                                            (ISelrorixDataParcelable)
                                                    Class.forName(
                                                                    "com.fenrovel.ipc.data.WallpaperRecommendedContentDataParcelable")
                                                            .newInstance();
                                }
                                break;
                            default:
                                // An unknown type returns an array of all nulls.
                                break;
                        }
                    } catch (Exception e) {
                        Logs.getLogger(ISelrorixDataParcelable.class).error(LogTag.liujianghui, e);
                    }
                    return results;
                }
            };
}
