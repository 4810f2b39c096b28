/*
 * Answers image queries with the cursor the test placed in images and hands out new row ids on
 * insert. The other operations change nothing and report nothing.
 */
package com.selrorix.magazine.settings.fragment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's MediaStore for the album tests: its images query answers the pictures the test
 * placed, an insert reserves a new image row (as the camera screen does before a capture).
 */
public class MediaStoreProvider extends ContentProvider {
	/**
	 * Set by AlbumScreen.placePictures. Every query on the external images URI returns this same
	 * cursor, and any other URI gets null.
	 */
	static Cursor images;
	/**
	 * This field is static, so ids keep rising across providers within one run; the first insert
	 * returns the given URI with 1000 appended.
	 */
	private static long nextId = 1000;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? images : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, nextId++);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
