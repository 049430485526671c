/*
 * Serves entries from the app's asset directory through a content provider. Open and query calls
 * turn the URI path, minus its leading slash, into an asset path and open it through the
 * AssetManager set in onCreate, which must run before them. Open failures become
 * FileNotFoundException with a localized message, and query returns a one-row cursor describing
 * the asset. Insert, delete and update change nothing.
 */
package com.mivorio.dev736739.app830900;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides "files" from the asset directory.
 */
public class FileAssetProvider extends ContentProvider {

	private static String unableToOpenMessage(Uri uri) {
		// The URI is passed as the format argument of the string resource.
		return MivorioApplication.instance().getString(R.string.unable_to_open_file, uri);
	}
	
	/**
	 * The asset manager.
	 */
	private AssetManager assets;

	@Override
	public int delete(Uri aUri, String aSelection, String[] aSelectionArgs) {
		return 0;
	}

	@Override
	// Every asset is reported as a JPEG image.
	public String getType(Uri aUri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri aUri, ContentValues aValues) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, String aMode) throws FileNotFoundException {

		// For a URI path "/img/a.jpg" this gives "img/a.jpg"; a null or empty path gives null.
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}

		try {
			// An IOException here, such as for a missing asset, is turned into
			// FileNotFoundException.
			return assets.openFd(path);
		} catch (IOException aException) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}
	
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, String aMode) {
		return null;
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}

		try {
			return assets.openFd(path);
		} catch (IOException aException) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] aProjection, String aSelection, String[] aSelectionArgs, String aSortOrder) {

		String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
		// Length stays 0 when the path is null, the asset can't be opened, or it really is empty;
		// in each case the size column is dropped.
		long length = 0;
		if (path != null) {
			try {
				AssetFileDescriptor fd = assets.openFd(path);
				if (fd != null) {
					length = fd.getLength();
					// The descriptor is opened only to read its length, so it is closed at once.
					fd.close();
				}
			} catch (IOException ex) {
				// size unknown; the size column is left out
			}
		}
		String[] projection;
		if (length == 0)
			projection = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		else
			projection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

		MatrixCursor c = new MatrixCursor(projection);
		// Values must be added in projection order, so the size is added only when its column
		// exists.
		MatrixCursor.RowBuilder row = c.newRow();
		row.add(uri.getLastPathSegment());
		if (length != 0)
			row.add(length);
		row.add("image/jpeg");
		// The data column holds the last path segment, the same value as the display name.
		row.add(uri.getLastPathSegment());

		return c;
	}

	@Override
	public int update(Uri aUri, ContentValues aValues, String aSelection, String[] aSelectionArgs) {
		return 0;
	}
}
