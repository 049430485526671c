/*
 * Checks sharing from galleries under Robolectric. Grids share a FileAssetProvider content URI
 * that points straight at the asset. Detail screens share a copy through the app's provider
 * authority and grant read permission. When that copy cannot be written, nothing is started.
 * sharedIntent takes the chooser off the queue and returns the ACTION_SEND intent inside it.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Fails when no activity was started, because chooser is then null and the next line throws.
     */
    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridsShareTheAssetThroughFileAssetProvider() {
        for (Galleries gallery : Galleries.ALL) {
            Activity grid = gallery.openGrid();
            Galleries.pickContextItem(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), 1);
            String photo = grid.getResources().getStringArray(gallery.photoFiles)[1];
            // The URI is the provider authority followed by gallery.folder and the file name, so
            // grids share the asset path with no copy.
            assertEquals(Uri.parse("content://com.mivorio.dev736739.app830900.provider.FileAssetProvider/" + gallery.folder + photo),
                    sharedIntent(grid).getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void detailScreensShareACopyThroughFileProviderWrapper() throws Exception {
        for (Galleries gallery : Galleries.ALL) {
            Activity detail = gallery.openDetail(2);
            shadowOf(detail).clickMenuItem(R.id.share);
            Intent send = sharedIntent(detail);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Only the authority is checked, because the copy's path is not fixed.
            assertEquals("com.mivorio.dev736739.app830900.provider", stream.getAuthority());
            // The read grant lets whichever app receives the intent open the URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            String photo = detail.getResources().getStringArray(gallery.photoFiles)[2];
            // Reads the shared copy back through the content resolver, and its bytes must equal
            // the asset's.
            assertArrayEquals(Galleries.asset(detail, gallery.folder + photo),
                    Galleries.read(detail.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void detailScreensShareNothingWhenTheCopyCannotBeWritten() throws Exception {
        // A plain file where the private files folder should be makes the share copy fail.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Empties the folder first, because File.delete does not remove a directory that still has
        // files in it.
        for (File file : files.listFiles()) {
            file.delete();
        }
        files.delete();
        // Puts a plain file where the private files folder should be, so the detail screens cannot
        // write their share copy.
        files.createNewFile();
        for (Galleries gallery : Galleries.ALL) {
            Activity detail = gallery.openDetail(2);
            shadowOf(detail).clickMenuItem(R.id.share);
            // A failed copy means no chooser is started at all.
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
    }
}
