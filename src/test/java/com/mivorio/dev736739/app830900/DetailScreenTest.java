/*
 * Robolectric tests of the three detail screens, each run over every entry of Galleries.ALL. They
 * open a detail activity at a chosen position, then check the pager's start page and texts, the
 * captions menu toggle and its survival across recreation, and the pinned style overlay.
 * currentPage and captionVisibility reach the PhotoViewerFragment on screen through the pager's
 * adapter.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    private static View currentPage(Activity detail) {
        PhotoViewPager pager = (PhotoViewPager) detail.findViewById(R.id.pager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // For a position whose fragment already exists, instantiateItem returns that fragment
        // rather than building a new one, so this yields the page being shown.
        return ((PhotoViewerFragment) adapter.instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static int captionVisibility(Activity detail) {
        return currentPage(detail).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void pagerStartsAtTheChosenPhotoAndShowsItsTitleAndCaption() {
        for (Galleries gallery : Galleries.ALL) {
            Activity detail = gallery.openDetail(2);
            PhotoViewPager pager = (PhotoViewPager) detail.findViewById(R.id.pager);
            // There must be one page per entry of the photo file array.
            assertEquals(detail.getResources().getStringArray(gallery.photoFiles).length, pager.getAdapter().getCount());
            // The index_position extra of 2 must become the current item.
            assertEquals(2, pager.getCurrentItem());
            View page = currentPage(detail);
            assertEquals(detail.getResources().getStringArray(gallery.titles)[2],
                    ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(detail.getResources().getStringArray(gallery.captions)[2],
                    ((TextView) page.findViewById(R.id.caption)).getText().toString());
        }
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionAndItsStateSurvivesRecreation() {
        for (Galleries gallery : Galleries.ALL) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(gallery.detail,
                    new Intent().putExtra("index_position", 1)).setup();
            // Idling lets posted work and the caption fade finish before each visibility check.
            Galleries.idle();
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            Galleries.idle();
            assertEquals(View.GONE, captionVisibility(controller.get()));
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            Galleries.idle();
            assertEquals(View.VISIBLE, captionVisibility(controller.get()));

            // A third toggle hides captions again. After recreate, the new page must come back
            // GONE from saved state instead of the default shown state.
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            controller.recreate();
            Galleries.idle();
            assertEquals(View.GONE, captionVisibility(controller.get()));
        }
    }

    @Test
    public void detailScreensSwapTheUnpinnedStyleForThePinnedOne() {
        for (Galleries gallery : Galleries.ALL) {
            MivorioActivity detail = (MivorioActivity) gallery.openDetail(0);
            // Detail screens must override the base class's unpinned style with the pinned one.
            assertEquals(R.style.DetailOverrides_PinnedNoImage, detail.getDetailOverridesResId());
            TypedArray overlay = detail.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
            // The default of true makes the check fail unless the applied theme both defines the
            // attribute and sets it false.
            assertFalse(overlay.getBoolean(0, true));
            overlay.recycle();
        }
    }
}
