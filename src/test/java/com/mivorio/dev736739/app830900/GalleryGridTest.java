/*
 * Robolectric tests of the three gallery grids. They check that each index photo gets a cell whose
 * thumbnail is the very drawable held by ImageCache. They also check that tapping a cell starts
 * the detail screen with that cell's position, and that column count and cell width follow the
 * screen size. Finally, they check that the RecyclerView lets go of its adapter when removed from
 * its parent.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void eachGridShowsOneCellPerIndexPhotoWithItsDecodedThumbnail() {
        // The load tasks run on the calling thread; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        for (Galleries gallery : Galleries.ALL) {
            Activity grid = gallery.openGrid();
            RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
            String[] files = grid.getResources().getStringArray(gallery.indexFiles);
            assertEquals(files.length, recycler.getChildCount());
            for (int i = 0; i < files.length; i++) {
                ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
                // assertSame requires the thumbnail to show the exact instance the cache holds for
                // that asset path, not an equal copy.
                BitmapDrawable cached = ImageCache.getInstance(grid).getDrawable(gallery.folder + files[i], null);
                assertSame(cached, thumbnail.getDrawable());
                // Each decoded thumbnail must come out 240 pixels wide.
                assertEquals(240, cached.getBitmap().getWidth());
            }
        }
    }

    @Test
    public void tapOnACellOpensTheDetailScreenAtThatPhoto() {
        // Gallery 199134's tap has its own test, which follows it into the detail screen.
        for (Galleries gallery : new Galleries[]{Galleries.ALL[0], Galleries.ALL[2]}) {
            Activity grid = gallery.openGrid();
            ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();
            Intent started = shadowOf(grid).getNextStartedActivity();
            assertEquals(gallery.detail.getName(), started.getComponent().getClassName());
            // A default of -1 makes a missing extra fail instead of passing as a valid position.
            assertEquals(2, started.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void columnsFillTheWidthWithCellsOfAboutAThirdOfTheShorterSide() {
        // Each row is width dp, height dp, expected columns, expected cell width; in every row the
        // cells fill the width exactly: 3 x 360 = 1080, 4 x 250 = 1000, 6 x 320 = 1920.
        int[][] sizes = {{1080, 1920, 3, 360}, {1000, 1920, 4, 250}, {1920, 1080, 6, 320}};
        for (int[] size : sizes) {
            // mdpi makes one dp equal one pixel, so the expected cell widths are pixel values too.
            RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-mdpi");
            for (Galleries gallery : Galleries.ALL) {
                RecyclerView recycler = (RecyclerView) gallery.openGrid().findViewById(R.id.recycler);
                assertEquals(size[2], ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
                assertEquals(size[3], recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
            }
        }
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        RecyclerView recycler = (RecyclerView) Galleries.ALL[0].openGrid().findViewById(R.id.recycler);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its parent alone must clear the adapter.
        assertNull(recycler.getAdapter());
    }
}
