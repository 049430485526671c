/*
 * Drives MainActivity, the launcher, under Robolectric. Its ListView lists three gallery titles
 * and then an email entry, and a tap starts the matching gallery or a mailto intent. A tap also
 * waits on the application's interstitial helper when that helper holds the action back. Every
 * gallery grid opened through Galleries must lead back here through Up.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheSectionsAndOpensTheTappedGallery() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) launcher.findViewById(R.id.sections);
        List<Object> sections = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            sections.add(list.getItemAtPosition(i));
        }
        System.out.println("Sections: " + sections);
        // The order is part of what is tested: the clicks below rely on position 2 being
        // Gallery199138 and position 3 being the email entry.
        assertEquals(Arrays.asList(launcher.getString(R.string.Gallery161107_activity_title),
                launcher.getString(R.string.Gallery199134_activity_title),
                launcher.getString(R.string.Gallery199138_activity_title),
                launcher.getString(R.string.Email28290_activity_title)), sections);

        // Robolectric records the started intent rather than launching it, and
        // getNextStartedActivity takes that intent off the queue.
        shadowOf(list).performItemClick(2);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Gallery199138.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void emailSectionSendsTheEmailThroughTheMailApp() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) launcher.findViewById(R.id.sections)).performItemClick(3);
        Intent email = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The recipient is carried in the data URI, "mailto:" plus the address resource, while the
        // subject and body go in as extras.
        assertEquals("mailto:" + launcher.getString(R.string.Email28290_address), email.getDataString());
        assertEquals(launcher.getString(R.string.Email28290_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(launcher.getString(R.string.Email28290_text), email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openingAGalleryWaitsForTheAppsInterstitialHelper() {
        InterstitialHelperBaseTest.TestAdHelper helper =
                new InterstitialHelperBaseTest.TestAdHelper(ActionTiming.AFTER_AD, true);
        // Sets the helper on the application before the activity is built, so the tap goes through
        // it. With AFTER_AD and a ready ad, starting the gallery waits for onAdShown.
        MivorioApplication.instance().interstitialHelper = helper;
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) launcher.findViewById(R.id.sections)).performItemClick(0);
        // Nothing has been started yet because the action is still pending.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Firing onAdShown runs the pending action, which starts the gallery at position 0.
        helper.onAdShown();
        assertEquals(Gallery161107.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upFromAGalleryReturnsToTheLauncher() {
        for (Galleries gallery : Galleries.ALL) {
            Activity grid = gallery.openGrid();
            // android.R.id.home is the action bar's Up item. The grid must both start MainActivity
            // and finish itself.
            shadowOf(grid).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(grid).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue(grid.isFinishing());
        }
    }
}
