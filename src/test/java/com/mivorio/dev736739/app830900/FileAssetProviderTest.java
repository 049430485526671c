/*
 * Checks the app's content provider through a ContentResolver, with content URIs built from the
 * provider's authority plus an asset path. One test compares the queried metadata columns and the
 * opened stream against the raw bytes of a bundled photo read straight from assets. The other
 * checks how an asset that does not exist is reported.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String PHOTO = "Gallery161107/gallery_0/photo_1.jpg";

    private static Uri uri(String path) {
        return Uri.parse("content://com.mivorio.dev736739.app830900.provider.FileAssetProvider/" + path);
    }

    @Test
    public void queryGivesNameSizeTypeAndDataAndOpeningGivesTheAssetsBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        byte[] bytes = Galleries.asset(context, PHOTO);

        Cursor cursor = resolver.query(uri(PHOTO), null, null, null, null);
        cursor.moveToFirst();
        // The display name and data columns both hold only the last path segment, not the full
        // asset path.
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The size must equal the byte count of the same asset read directly through
        // Galleries.asset.
        assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        cursor.close();

        assertArrayEquals(bytes, Galleries.read(resolver.openInputStream(uri(PHOTO))));
    }

    @Test
    public void anUnknownAssetHasNoSizeAndCannotBeOpened() {
        Context context = RuntimeEnvironment.getApplication();
        Uri missing = uri("Gallery161107/gallery_0/missing.jpg");
        Cursor cursor = context.getContentResolver().query(missing, null, null, null, null);
        // A missing asset yields a row with no size column at all, so getColumnIndex returns -1.
        // Name and MIME type are still filled in from the path.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.moveToFirst();
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        cursor.close();
        try {
            context.getContentResolver().openAssetFileDescriptor(missing, "r");
            // Reaching this means the open did not throw, which fails the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the requested URI.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
