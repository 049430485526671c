/*
 * Shows a swipeable gallery of photo assets listed in resource string arrays, where the user can
 * toggle captions, share the current photo, or set it as wallpaper. onCreate builds a
 * PhotoPagerAdapter whose fragments are created from three parallel arrays (files, titles,
 * captions). The adapter tracks them by position with weak references, so a caption toggle can
 * reach pages still alive off screen. Setting a wallpaper runs from a menu item through the
 * storage permission check to setWallpaper, then either copies the asset into public Pictures for
 * an ACTION_ATTACH_DATA chooser or streams it straight to WallpaperManager, raising
 * wallpaperPending so the WALLPAPER_CHANGED receiver can confirm. Sharing copies the asset into
 * private storage and hands it out as a FileProvider URI.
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

public class Gallery161107_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * A single static checker shared by every instance of this activity, used only by
	 * isParentReachable.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity and hears every wallpaper change made while it exists.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // wallpaperPending is raised just before a direct WallpaperManager.setStream and
            // lowered on failure, so the toast appears only for a change this activity started;
            // clearing it keeps later outside changes silent.
            if (Gallery161107_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery161107_Content.this.wallpaperPending = false;
            }
        }
    }

	@Override
	protected String getActivityTitleForAnalytics(){
		return getString(R.string.Gallery161107_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics(){
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Forces the pinned variant of the two unpinned detail styles, e.g. UnpinnedNoImage
		// becomes PinnedNoImage; any other style from the base class passes through unchanged.
		int detailOverrides = super.getDetailOverridesResId();
		if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return detailOverrides;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray(){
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

	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments, so pageFragments keeps only weak
	 * references keyed by position; onOptionsItemSelected walks this map to update captions on
	 * pages that still exist without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Read from the resource array on each call; the titles and captions arrays must be at
            // least this long, because getItem indexes all three with the same position.
            return Gallery161107_Content.this.getResources().getStringArray(R.array.Gallery161107_photo_files).length;
        }

        @Override
        public final Fragment getItem(int pos) {
            Resources res = Gallery161107_Content.this.getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery161107_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery161107_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery161107_photo_captions);
                // For example, files[2] = "rose.jpg" gives the asset path
                // "Gallery161107/gallery_0/rose.jpg" with titles[2] and captions[2]; the fragment
                // also gets the current caption visibility and the shared image cache.
                if (!(files == null || titles == null || captions == null)) {
                    return PhotoViewerFragment.newInstance("Gallery161107/gallery_0/" + files[pos], titles[pos], captions[pos], Gallery161107_Content.this.captionsShown, Gallery161107_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem; updateFragment relies on this to reach a live page instead of
            // building a second one.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                // Only one reference per position is kept; the older one is cleared before being
                // replaced.
                WeakReference<Fragment> oldActive = this.pageFragments.get(position);
                if (oldActive != null) {
                    oldActive.clear();
                }
                this.pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but is cleared, so get() then returns null and the caption loop
            // skips destroyed pages.
            WeakReference<Fragment> weakActiveView = this.pageFragments.get(position);
            if (weakActiveView != null) {
                weakActiveView.clear();
            }
        }
    }

    PhotoPagerAdapter adapter;
    private boolean captionsEnabled = true;
    /**
     * Starts equal to captionsEnabled; onCreate and onRestoreInstanceState overwrite it from the
     * "CaptionState" key when there is saved state.
     */
    private boolean captionsShown = this.captionsEnabled;
    private ImageCache imageCache = null;
    /**
     * Set to 2 by checkStoragePermissionThenSet and passed as the request code from the rationale
     * dialog; onRequestPermissionsResult acts on code 2.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    /**
     * Always true here, so onCreate always honours the "index_position" extra.
     */
    private boolean restoreFromIntent = true;
    int selectedIndex = -1;
    private boolean shareEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * When false, the wallpaper menu items are not shown and both wallpaper methods return without
     * doing anything.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean wallpaperPending = false;

    // Copies the photo asset into the public pictures folder under a unique name and returns its file URI.
	private Uri saveAssetToPictures(int position, boolean asWallpaper) {
        // Returns null when the position has no asset. When asWallpaper is true the base name is
        // "wallpaper"; otherwise it is the whole last segment. In both cases the asset's extension
        // is appended, so "rose.png" gives "wallpaper.png" or "rose.png.png" before uniqueFileUri
        // adds a number.
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String fileName;
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        fileName = "wallpaper";
                        lastPathSegment = ".jpg";
                    } else {
                        // From here on lastPathSegment holds the extension (with its dot) that is
                        // passed to uniqueFileUri.
                        String wallpaperExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                        lastPathSegment = wallpaperExtension;
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    fileName = "image";
                    lastPathSegment = ".jpg";
                } else {
                    fileName = lastPathSegment;
                    lastPathSegment = extension;
                }
                File destFile = null;

                File destDir;

                // Both branches point at the same "Pictures" subfolder under external storage. The
                // result of mkdirs is not checked; if the folder is missing, the copy's
                // FileOutputStream throws and the method returns null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper 99 Asmaul Husna");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper 99 Asmaul Husna");
                }
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                String destPath = destDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileUri(destPath, fileName, lastPathSegment);
                }
                Uri destUri = destPath != null ? Uri.parse(destPath) : null;
                if (destUri != null) {
                    destFile = new File(destUri.getPath());
                }
                if (destFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws, which lands in the catch and yields null.
                        copyStream(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file so getMediaStoreUri can
                        // find it; the scan runs asynchronously, which is why that method can also
                        // insert the row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destUri = null;
                    }
                }
                // A failed copy returns null.
                return destUri;
            }
        }
        return null;
    }

    /**
     * Looks up the image row whose DATA column equals the absolute path and builds its content URI
     * from _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no row but an
     * existing file it inserts a row holding only the path and returns the new URI; otherwise it
     * returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed on this path before returning, and below on the not-found path.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Tries names until one does not exist, e.g. "wallpaper.jpg", then "wallpaper1.jpg",
     * "wallpaper2.jpg". It only tests for existence and does not create the file.
     */
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        File file = new File(directory, baseName + extension);
        int index = 0;
        while (file.exists()) {
            index++;
            file = new File(directory, baseName + index + extension);
        }
        return "file://" + directory + File.separator + file.getName();
    }

    /**
     * With the permission already granted, it sets the current page's wallpaper at once. Otherwise
     * it shows a rationale dialog whose OK button requests the permission, or requests it
     * directly. Either way the answer arrives in onRequestPermissionsResult, which then calls
     * setWallpaper.
     */
    private void checkStoragePermissionThenSet() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button closes the dialog without asking.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery161107_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery161107_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaper(this.pager.getCurrentItem());
    }

    private void updateFragment(int position, boolean captionsShown, boolean animate) {
        // Positions out of range are ignored, such as position + 1 past the last page when
        // onPageScrolled reaches the end.
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsShown(captionsShown, animate);
            }
        }
    }

    /**
     * Copies the descriptor's stream into the file in 8 KB chunks. On any failure it closes both
     * streams and rethrows the original error; on success it closes them after the loop.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buffer;
        try {
            buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (Throwable failure) {
            if (failure instanceof IOException) {
                failure.printStackTrace();
            }
            // A failure while closing replaces the original error.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
            throw failure;
        }
        try {
            in.close();
            out.close();
        } catch (IOException closeError) {
            closeError.printStackTrace();
            throw closeError;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String permissionRationale, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension. It returns a SEND intent carrying a
     * FileProvider URI with read permission granted. Any exception, or a disabled share, yields
     * null, and callers then launch nothing.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try (InputStream is = getAssets().open(assetPath); FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int bytesRead = is.read(buffer, 0, 1024);
                        // read returns -1 at the end of the stream, which falls to the else branch
                        // and finishes the copy.
                        if (bytesRead > 0) {
                            fos.write(buffer, 0, bytesRead);
                        } else {
                            // Closed explicitly so the file is fully written before its URI is
                            // handed out; try-with-resources closes both again on exit.
                            fos.close();
                            is.close();
                            // The authority must equal the one declared for the app's
                            // FileProvider.
                            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            return shareIntent;
                        }
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled from share_using; a null share intent gives a
     * null chooser.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * An empty string means no asset, because the position is out of range or its entry is blank.
     * Callers compare the result to the literal "" by reference, which matches only because this
     * method returns that same interned literal.
     */
    private String getPhotoAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery161107_photo_files);
        return (position < 0 || position >= files.length || "".equals(files[position])) ? "" : "Gallery161107/gallery_0/" + files[position];
    }

    /**
     * On API GINGERBREAD or later, or when WallpaperSupport prefers the chooser, it goes through
     * the chooser path. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserPreferred()) {
                setWallpaperViaChooser(position);
                return;
            }
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                    // finds it set; it is lowered again if opening or streaming the asset fails.
                    this.wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves the asset to public Pictures, resolves its MediaStore content URI, and lets the user
     * pick an app through an ACTION_ATTACH_DATA chooser. If no app can take it, it uses the
     * WallpaperSupport fallback when one exists, else sets the wallpaper directly as setWallpaper
     * does.
     */
    private void setWallpaperViaChooser(int position) {
        if (this.wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Intent chooser;
                // wallpaperEnabled is true at this point, so the saved file takes the "wallpaper"
                // base name.
                Uri fileUri = saveAssetToPictures(position, this.wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // When no MediaStore URI can be found or inserted, the method ends with no
                // message.
                Uri mediaStoreUri = getMediaStoreUri(this, new File(fileUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaStoreUri, "image/*");
                    // The MIME type is also sent as a plain "mimeType" extra for receivers that
                    // read it from there.
                    attachIntent.putExtra("mimeType", "image/*");
                    // The receiving app may read and write the image.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e3) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right can both be on screen, so
        // both get the current caption state without animation.
        updateFragment(position, this.captionsShown, false);
        updateFragment(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.d = null;
        updateFragment(position, this.captionsShown, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        // Guards the -1 position before it reaches the wallpaper and share paths.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        Intent shareIntent;
        // Group ids match those passed to menu.add in onCreateContextMenu: 1 is wallpaper and 3 is
        // share; group 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkStoragePermissionThenSet();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    shareIntent = createShareChooser(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery161107_activity_title);
        // Saved state wins over captionsEnabled; a bundle without the key shows captions.
        this.captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; the two calls must stay together.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // A 16 dp gap between pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        registerForContextMenu(this.pager);
        // The "index_position" extra selects the first page without animation; a missing extra or
        // -1 keeps page 0.
        if (this.restoreFromIntent) {
            int startPosition;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                startPosition = extras.getInt("index_position", -1);
            } else {
                startPosition = -1;
            }
            if (startPosition != -1) {
                this.pager.setCurrentItem(startPosition, false);
            }
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // These group ids are what onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Removes items from the inflated menu whose features are disabled.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code rather than from the menu resource, so it appears only when
            // shareEnabled is true.
            MenuItem menuShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuShare != null) {
                // Share stays on the toolbar.
                menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index;
        switch (item.getItemId()) {
            case R.id.captions:
                // Only the current page animates. Other live pages switch at once through their
                // weak references, and pages already destroyed receive the new state from getItem
                // when they are rebuilt.
                this.captionsShown = !this.captionsShown;
                index = this.pager.getCurrentItem();
                updateFragment(index, this.captionsShown, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    if (i != index) {
                        WeakReference<Fragment> fragmentWeakReference = this.adapter.pageFragments.get(i);
                        PhotoViewerFragment fragment = fragmentWeakReference != null ? (PhotoViewerFragment) fragmentWeakReference.get() : null;
                        if (fragment != null) {
                            fragment.setCaptionsShown(this.captionsShown, false);
                        }
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionThenSet();
                return true;
            case R.id.share:
                Intent chooser = createShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial or an empty result does nothing; a grant sets the wallpaper for
                // whichever page is current now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the caption flag again here; a missing key defaults to shown.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under "CaptionState", the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", this.captionsShown);
        }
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
        // The layout must hold R.id.pager and R.id.contentAdLayout, because onCreate looks both up
        // and uses the pager right away.
        setContentView(R.layout.photo_main);

    }
}
