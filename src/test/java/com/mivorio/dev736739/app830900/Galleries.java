/*
 * Describes each of the three galleries for the tests: its grid and detail activity classes, its
 * asset folder, and the resource ids of its photo, index, title and caption arrays. ALL lists them
 * in the same order as the launcher's GALLERIES. The open helpers build an activity through
 * Robolectric and then idle the main looper, so tests see loaded content. read and asset turn a
 * stream into bytes for comparisons.
 */
package com.mivorio.dev736739.app830900;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/**
 * The app's three galleries as the tests walk them, and the steps the tests share.
 */
final class Galleries {

    final Class<? extends Activity> grid;
    final Class<? extends Activity> detail;
    /**
     * Ends in a slash so a name from the index file array can be appended directly to form an
     * asset path.
     */
    final String folder;
    final int photoFiles;
    final int indexFiles;
    final int titles;
    final int captions;

    static final Galleries[] ALL = {
            new Galleries(Gallery161107.class, Gallery161107_Content.class, "Gallery161107/gallery_0/",
                    R.array.Gallery161107_photo_files, R.array.Gallery161107_photo_index_files,
                    R.array.Gallery161107_photo_titles, R.array.Gallery161107_photo_captions),
            new Galleries(Gallery199134.class, Gallery199134_Content.class, "Gallery199134/gallery_1/",
                    R.array.Gallery199134_photo_files, R.array.Gallery199134_photo_index_files,
                    R.array.Gallery199134_photo_titles, R.array.Gallery199134_photo_captions),
            new Galleries(Gallery199138.class, Gallery199138_Content.class, "Gallery199138/gallery_2/",
                    R.array.Gallery199138_photo_files, R.array.Gallery199138_photo_index_files,
                    R.array.Gallery199138_photo_titles, R.array.Gallery199138_photo_captions)};

    private Galleries(Class<? extends Activity> grid, Class<? extends Activity> detail, String folder,
            int photoFiles, int indexFiles, int titles, int captions) {
        this.grid = grid;
        this.detail = detail;
        this.folder = folder;
        this.photoFiles = photoFiles;
        this.indexFiles = indexFiles;
        this.titles = titles;
        this.captions = captions;
    }

    Activity openGrid() {
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        idle();
        return activity;
    }

    Activity openDetail(int position) {
        // Detail screens take their starting page from this extra, as the tests of the pager's
        // current item show.
        Intent intent = new Intent().putExtra("index_position", position);
        Activity activity = Robolectric.buildActivity(detail, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the paused main looper by one second, long enough to run delayed work such as
        // the 300 ms caption fade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Long-presses the view and picks the item at that index of the context menu that shows.
     */
    static void pickContextItem(View view, int index) {
        view.performLongClick();
        idle();
        // Takes the most recently shown dialog, so it must be the context menu that the long press
        // opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, and each pass copies at most 4096 bytes; e.g. a 5000
        // byte asset may arrive as 4096 then 904.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was handed, so callers must not use it afterwards.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }
}
