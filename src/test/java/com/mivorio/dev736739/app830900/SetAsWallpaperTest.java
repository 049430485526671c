/*
 * Covers "set as wallpaper" on every grid and every detail screen. screens() gives two Screen
 * adapters per gallery, and each test loops over all of them. The tests check four things: the
 * photo copied under a free name, the ACTION_ATTACH_DATA chooser on a MediaStore URI, the storage
 * permission request with code 2 and its rationale dialog, and the toast shown on
 * ACTION_WALLPAPER_CHANGED.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Set as wallpaper, from each grid's long-press menu (the first photo) and each detail screen's
 * options menu (the photo shown, the second).
 */
@RunWith(RobolectricTestRunner.class)
public class SetAsWallpaperTest {

    /**
     * The public Pictures subfolder the copies are expected in. clearFolder empties it so the
     * first copy always gets the base name.
     */
    private static final File FOLDER = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper 99 Asmaul Husna");

    /**
     * Lets one loop drive both entry points. open builds the activity, setAsWallpaper triggers the
     * action, and photo gives the asset path whose bytes the copy must match.
     */
    private interface Screen {
        Activity open();

        void setAsWallpaper(Activity activity);

        String photo();
    }

    private static List<Screen> screens() {
        List<Screen> screens = new ArrayList<>();
        for (final Galleries gallery : Galleries.ALL) {
            screens.add(new Screen() {
                public Activity open() {
                    return gallery.openGrid();
                }

                public void setAsWallpaper(Activity grid) {
                    // Long-presses the first grid cell through Galleries.pickContextItem, and
                    // photo() matches it with array index 0.
                    Galleries.pickContextItem(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0), 0);
                }

                public String photo() {
                    // The asset path is gallery.folder followed by a file name from the photoFiles
                    // string array, the same form Galleries.asset reads.
                    return gallery.folder + RuntimeEnvironment.getApplication().getResources().getStringArray(gallery.photoFiles)[0];
                }
            });
            screens.add(new Screen() {
                public Activity open() {
                    // Opens the detail screen at index 1, which photo() matches with array index
                    // 1.
                    return gallery.openDetail(1);
                }

                public void setAsWallpaper(Activity detail) {
                    shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
                    Galleries.idle();
                }

                public String photo() {
                    return gallery.folder + RuntimeEnvironment.getApplication().getResources().getStringArray(gallery.photoFiles)[1];
                }
            });
        }
        return screens;
    }

    private static void clearFolder() {
        File[] files = FOLDER.listFiles();
        // listFiles returns null when the folder does not exist yet, and the null check in the
        // loop condition covers that first run.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void assertSetAsChooserStarted(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Only the prefix is checked, because the row id of the inserted image changes from run to
        // run.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void copiesThePhotoUnderAFreeNameAndOffersItToSetAsHandlers() throws Exception {
        grantStorage();
        for (Screen screen : screens()) {
            clearFolder();
            Activity activity = screen.open();
            screen.setAsWallpaper(activity);
            assertSetAsChooserStarted(activity);
            File copy = new File(FOLDER, "wallpaper.jpg");
            assertArrayEquals(Galleries.asset(activity, screen.photo()), Galleries.read(new FileInputStream(copy)));

            // The same activity sets the wallpaper again without clearing, so wallpaper.jpg is
            // taken and the copy must go to wallpaper1.jpg.
            screen.setAsWallpaper(activity);
            assertSetAsChooserStarted(activity);
            assertTrue(new File(FOLDER, "wallpaper1.jpg").exists());
        }
    }

    @Test
    public void withoutPermissionItIsRequestedWithCode2AndAGrantSetsTheWallpaper() {
        for (Screen screen : screens()) {
            Activity activity = screen.open();
            screen.setAsWallpaper(activity);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            // Robolectric records a permission request as a started ACTION_REQUEST_PERMISSIONS
            // intent. Taking it off the queue here means the later check sees the chooser.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

            // Delivers a grant for request code 2 by hand, and the screen must then go on to the
            // chooser.
            activity.onRequestPermissionsResult(2, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertSetAsChooserStarted(activity);
        }
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() {
        // With a rationale required, the screens show an AlertDialog before asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        for (Screen screen : screens()) {
            Activity activity = screen.open();
            screen.setAsWallpaper(activity);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Galleries.idle();
            // The negative button only closes the dialog, so no permission request has been
            // recorded.
            assertNull(shadowOf(activity).getLastRequestedPermission());

            screen.setAsWallpaper(activity);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Galleries.idle();
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void wallpaperChangedToastShowsOnlyWhileASetStartedHereIsPending() {
        grantStorage();
        // No app takes the chooser, and none the system picker, so the screens set the wallpaper themselves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Screen screen : screens()) {
            // Resets the toast record for each screen, so the counts below belong to this screen
            // alone.
            ShadowToast.reset();
            Activity activity = screen.open();
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Galleries.idle();
            // A wallpaper change the screen did not start must not show a toast.
            assertEquals(0, ShadowToast.shownToastCount());

            screen.setAsWallpaper(activity);
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // The second broadcast finds nothing pending after the first one, so only one toast
            // appears.
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Galleries.idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // The toast must still be showing, not cancelled.
            assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        }
    }
}
