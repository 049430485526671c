/*
 * Shows the photos of one asset folder in a swipeable pager and lets the user toggle captions,
 * share a photo or set it as wallpaper. PhotoPagerAdapter builds a PhotoViewerFragment for each
 * position from three parallel string arrays. Caption visibility lives in captionsShown, which is
 * saved and restored through the Bundle and pushed to pages on scroll, on selection and on each
 * toggle, by refreshFragment and by the adapter's weak page map. Wallpaper requests go from either
 * menu through checkPermissionThenSetWallpaper and, once WRITE_EXTERNAL_STORAGE is granted with
 * code 2, to setWallpaperFromAsset. That either hands a public MediaStore copy to a "set as"
 * chooser or gives the asset stream to WallpaperManager, with wallpaperPending linking the second
 * path to the broadcast receiver. Sharing copies the asset into the app's files folder and sends a
 * chooser for the provider URI of that copy.
 */
package com.mivorio.dev736739.app830900;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail pager of gallery 199134: one page per photo of the gallery_1 asset folder, with its title
 * and caption. The options and context menus share the photo or set it as wallpaper.
 */
public class Gallery199134_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances of this screen; isParentReachable hands it this activity with the
     * key "material".
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /**
     * When true, onCreate opens the pager at the intent's "index_position" extra, if that extra is
     * present.
     */
    private boolean useIntentIndex = true;

    /**
     * Both are assigned in onCreate, so every handler that reads the current item or the page
     * count depends on onCreate having run.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Fixed when the instance is built; when false, both menus lack the wallpaper item, and
     * setWallpaperFromAsset and setWallpaperViaIntent return without effect.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * When false, neither menu gets a share item, and createShareIntent and createShareChooser
     * return null.
     */
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions item and captions start hidden unless a
     * saved state says otherwise.
     */
    private boolean captionsEnabled = true;
    /**
     * Set to true just before a stream is given to WallpaperManager, and cleared when that fails
     * or when the receiver handles the next wallpaper-changed broadcast.
     */
    private boolean wallpaperPending = false;
    /**
     * Replaced in onCreate and onRestoreInstanceState by the saved "CaptionState", if any.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Obtained in onCreate and passed to every page that getItem builds; it is null until then.
     */
    private ImageCache imageCache = null;
    /**
     * Both permission requests use code 2, the only code onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Toasts only for a wallpaper that this screen set itself, once.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Files, titles and captions are read at the same position; the count comes from the files.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Live pages by position, weakly held so that the caption toggle reaches them.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The files array alone sets the page count, so the titles and captions arrays must
            // have at least as many entries, since getItem indexes all three at every position
            // counted here.
            return getResources().getStringArray(R.array.Gallery199134_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery199134_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery199134_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery199134_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each new page takes the current captionsShown, so pages built after a toggle
                    // already match it; the path prefix is the same folder that getPhotoAssetPath
                    // uses for sharing and wallpaper.
                    return PhotoViewerFragment.newInstance("Gallery199134/gallery_1/" + files[position],
                            titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // For a position that already has a live fragment, super returns that fragment instead
            // of building a new one, which lets refreshFragment use this call as a lookup.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                // Any older reference for the position is cleared before the new one replaces it
                // in the map.
                WeakReference<Fragment> old = pageFragments.get(position);
                if (old != null) {
                    old.clear();
                }
                // The cast requires every page that getItem produces to be a PhotoViewerFragment.
                pageFragments.put(position, new WeakReference<Fragment>((PhotoViewerFragment) item));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays, but its reference is cleared, so the caption toggle finds null
            // for this position and skips it.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> page = pageFragments.get(position);
            if (page != null) {
                page.clear();
            }
        }
    }

    /**
     * Copies the photo into "Wallpaper 99 Asmaul Husna" under the public Pictures folder, under a
     * name that no file there has yet, and asks the media scanner to index it. Returns the copy's
     * file URI, or null when the copy fails.
     */
    private Uri copyPhotoToPictures(int index, boolean asWallpaper) {
        Uri fileUri = null;
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its dot, for example "p1.jpg" gives ".jpg".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                // A wallpaper copy is always named "wallpaper" plus the photo's extension, so
                // repeated settings leave wallpaper.jpg, wallpaper1.jpg and so on in the folder.
                if (asWallpaper) {
                    if (baseName == null || "".equals(baseName)) {
                        extension = ".jpg";
                    } else {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                    }
                    baseName = "wallpaper";
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Environment.getExternalStoragePublicDirectory arrived with Froyo, so older
                // releases build the same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Wallpaper 99 Asmaul Husna");
                } else {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper 99 Asmaul Husna");
                }
                if (!directory.exists()) {
                    // If the folder cannot be created, the FileOutputStream in copyStream throws,
                    // and the method returns null.
                    directory.mkdirs();
                }
                String fileUrl = directory.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, baseName, extension);
                    if (fileUrl != null) {
                        fileUri = Uri.parse(fileUrl);
                    }
                }
                File file = fileUri != null ? new File(fileUri.getPath()) : null;
                if (file != null) {
                    try {
                        // openFd works only for an asset stored uncompressed in the APK; for a
                        // compressed asset it throws an IOException, which makes the method return
                        // null.
                        copyStream(getResources().getAssets().openFd(assetPath), file);
                        // The scan request asks the media store to index the copy;
                        // findMediaStoreUri inserts the row itself if the scan has not added it
                        // yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * The MediaStore row of the file, found by its path, or inserted when the file exists.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        // Matches on the DATA column, which holds the absolute file path, and asks only for the
        // row id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // If several rows share the path, the first one the cursor returns is used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            // For example, id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A path with no row and no file gives null, and in that case setWallpaperViaIntent starts
        // nothing; insert can also return null, with the same result.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * baseName + extension, else baseName1 + extension, baseName2 + extension, and so on.
     */
    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        // count starts at 0 and is incremented before use, so the first suffix tried is 1: with
        // image.jpg and image1.jpg present, the result is image2.jpg.
        int count = 0;
        while (file.exists()) {
            fileName = baseName + ++count + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * The copy into Pictures needs WRITE_EXTERNAL_STORAGE: without it the permission is requested
     * with code 2 (through the rationale dialog's positive button when one is due), and the
     * wallpaper is set once it is granted.
     */
    private void checkPermissionThenSetWallpaper() {
        // Set before the dialog is shown, so that its click listener, which runs later, requests
        // with the same code 2 that onRequestPermissionsResult checks.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // A negative click on the rationale dialog dismisses it without a request, so the
            // wallpaper stays unset.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery199134_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
                // After either request, setting the wallpaper waits for
                // onRequestPermissionsResult.
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        // The permission is already held, so the current page's photo is set at once.
        setWallpaperFromAsset(pager.getCurrentItem());
    }

    /**
     * Applies the caption state to one page; a position past either end is ignored.
     */
    private void refreshFragment(int position, boolean shown, boolean animate) {
        // This bound check makes onPageScrolled's position + 1 harmless on the last page: with 5
        // photos, position 4 leads to 5, which is skipped.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // The adapter returns the live page if one exists, and in either case records the page
            // in pageFragments.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsShown(shown, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks and closes both streams; an IOException is logged and rethrown.
     */
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Reads up to 8192 bytes at a time until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing runs whether or not the copy failed; the input is closed before the output.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons get the listener, which tells them apart.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Copies the photo into the app's files folder, named by the current millisecond, and shares
     * that copy through FileProviderWrapper with a read grant. Null when the copy fails.
     */
    private Intent createShareIntent(int index) {
        // Both disabled sharing and an index with no photo give null.
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                // The extension keeps its dot, for example "Gallery199134/gallery_1/p1.png" gives
                // ".png".
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The name is the current millisecond count, so two shares give separate files,
                // and each share leaves another copy in getFilesDir().
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try (InputStream in = getAssets().open(assetPath); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    // read returns -1 at the end of the stream; the > 0 test also stops on a read
                    // of 0 bytes.
                    while ((count = in.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    // The copy is fully written and closed before its URI is handed out.
                    out.close();
                    in.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the app chosen in the chooser open the URI placed in
                    // EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    // Any failure while copying or building the URI drops the whole intent, so the
                    // callers start nothing.
                    intent = null;
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; it returns null whenever
     * createShareIntent does.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * "" for an index outside the photo list.
     */
    private String getPhotoAssetPath(int index) {
        // For example, an index of -1, or one equal to the array length, gives ""; so does an
        // empty entry in the files array.
        String[] files = getResources().getStringArray(R.array.Gallery199134_photo_files);
        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            return "Gallery199134/gallery_1/" + files[index];
        }
        return "";
    }

    /**
     * From Gingerbread on, or when the chooser is preferred, the photo goes through the "set as"
     * chooser; before it, WallpaperManager sets it straight from the asset.
     */
    private void setWallpaperFromAsset(int index) {
        if (wallpaperEnabled) {
            // Gingerbread is API 9, so every later release takes the chooser path; the direct
            // WallpaperManager path below runs only on older releases when the chooser is not
            // preferred.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserPreferred()) {
                setWallpaperViaIntent(index);
                return;
            }
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream, so that the broadcast caused by the change finds the
                    // flag true and shows the success toast.
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Offers the photo's MediaStore URI to "set as" handlers. Without one, WallpaperSupport's
     * fallback runs, else the wallpaper is set straight from the asset.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                // Handlers receive the MediaStore content URI of a public copy rather than the
                // asset itself, since other apps cannot read this app's assets.
                Uri fileUri = copyPhotoToPictures(index, true);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = findMediaStoreUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the handler chosen in the chooser open that
                    // content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                wallpaperPending = true;
                                try (InputStream in = getResources().getAssets().open(assetPath)) {
                                    WallpaperManager.getInstance(this).setStream(in);
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * The page and the next one get the caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        refreshFragment(position, captionsShown, false);
        refreshFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // The newly selected page gets the current caption state in case it was built before the
        // last toggle.
        refreshFragment(position, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string resource serves as the toolbar title set in onCreate.
        return getString(R.string.Gallery199134_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Unpinned styles become their pinned counterparts; others pass through.
     */
    @Override
    protected int getDetailOverridesResId() {
        int style = super.getDetailOverridesResId();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group 1 sets the wallpaper, 3 shares, 2 does nothing, as added in onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkPermissionThenSetWallpaper();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = createShareChooser(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are removed after inflation, so the menu resource can declare all of them and each
        // flag trims what it disables.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Added in code with group 0 and order 0, and always shown as an action on the bar.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery199134_activity_title);
        // The caption state is settled before the adapter builds the first pages.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);
        // Registered before any wallpaper can be set from this screen, so the first change already
        // reaches the receiver.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16 dp gap between pages, converted to pixels for the display, for example 32 px at
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // This activity takes the scroll and selection callbacks that keep page captions in step
        // with captionsShown.
        pager.setOnPageChangeListener(this);
        // A long press on the pager opens the menu built in onCreateContextMenu.
        registerForContextMenu(pager);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 when the extras or the extra are missing, which leaves the pager on its first
            // page.
            int startPosition = extras != null ? extras.getInt("index_position", -1) : -1;
            if (startPosition != -1) {
                // false jumps without a scroll animation; ViewPager clamps an out-of-range value
                // to the nearest page.
                pager.setCurrentItem(startPosition, false);
            }
        }
        // The same call is repeated from onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected dispatches on; every item id is 0,
            // so the ids cannot tell the items apart.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions item fades the current page's caption and switches the other live pages at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // The shared state is flipped first, so pages that getItem builds later match it
                // too.
                captionsShown = !captionsShown;
                int current = pager.getCurrentItem();
                refreshFragment(current, captionsShown, true);
                // Walks every position up to getCount(), but acts only where the map holds a
                // reference that is still live.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> page = pagerAdapter.pageFragments.get(i);
                    PhotoViewerFragment fragment = page != null ? (PhotoViewerFragment) page.get() : null;
                    // The current page is skipped, since it already received the animated change
                    // above.
                    if (i != current && fragment != null) {
                        fragment.setCaptionsShown(captionsShown, false);
                    }
                }
                return true;
            }
            // This item exists only when wallpaper is enabled, because onCreateOptionsMenu removes
            // it otherwise.
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.share: {
                Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back in onCreate and onRestoreInstanceState, where a missing key defaults to
            // true.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; any other code goes to the base class.
        if (requestCode == 2) {
            // An interrupted request gives no results, which counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the page that is current when the result arrives, which can differ from the
                // page that was current when the request began.
                setWallpaperFromAsset(pager.getCurrentItem());
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain the R.id.pager and R.id.contentAdLayout views that onCreate
        // looks up.
        setContentView(R.layout.photo_main);
    }
}
