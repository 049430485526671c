/*
 * Follows a tap in the Gallery199134 grid through to its detail screen. The tap on the second cell
 * must start Gallery199134_Content. That same intent, replayed into a new activity, must then show
 * the pager at position 1 with the matching title.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery199134DetailTest {

    @Test
    public void tapOnAThumbnailOpensTheDetailPagerAtThatPhoto() {
        Gallery199134 grid = Robolectric.buildActivity(Gallery199134.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery199134_Content.class.getName(), started.getComponent().getClassName());

        Gallery199134_Content detail = Robolectric.buildActivity(Gallery199134_Content.class, started).setup().get();
        // Idling the main looper lets the pager create its page fragments before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.pager.getCurrentItem());
        // Reads the fragment built for position 1 from the adapter's pageFragments, so that page
        // must already exist.
        PhotoViewerFragment page = (PhotoViewerFragment) detail.pagerAdapter.pageFragments.get(1).get();
        TextView title = (TextView) page.getView().findViewById(R.id.title);
        assertEquals(grid.getResources().getStringArray(R.array.Gallery199134_photo_titles)[1], title.getText().toString());
    }
}
