/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open a photo, share it,
 * or set it as wallpaper from a long-press context menu. onCreate sizes the grid from the display
 * and builds a PhotoAdapter whose view holders report taps through openPhotoDetail and build
 * context menus whose groups 1 and 3 are routed by onContextItemSelected. Setting wallpaper needs
 * the external-storage write permission, and the chosen position waits in pendingMenuItemId until
 * onRequestPermissionsResult resumes it. The wallpaper path either streams the asset to
 * WallpaperManager or copies it to the public Pictures folder, indexes it in the media store and
 * offers a "set as" chooser. The wallpaperPending flag is shared with a receiver registered in
 * onCreate and unregistered in onDestroy, so the success toast follows only wallpaper changes this
 * activity started.
 */
package com.mivorio.dev736739.app830900;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index screen that shows the gallery thumbnails in a grid
 */
public class Gallery199134 extends MivorioActivity implements
        // Lets us know when the user clicks on a thumbnail within the RecyclerView
        PhotoClickListener {

    /**
     * Computed once when the class loads; the static nested view holder reads it to decide whether
     * to add the wallpaper menu entry, and the wallpaper methods use it as a guard.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Gates the share menu entry (group 3) and its handling in onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances; isParentReachable asks it with the key "material".
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * -1 means not fetched yet, so onCreate asks AppIdProvider only once per instance.
     */
    int appId = -1;
    PhotoAdapter adapter;
    private int unused = -1;
    // We keep track of the wallpaper status so we can show a Toast when the wallpaper is set successfully
    private boolean wallpaperPending = false;
    /**
     * Kept as a field so the same object registered in onCreate can be unregistered in onDestroy;
     * it is an inner class so it can read and clear wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request; PermissionRationaleListener reads it as the request
     * code, and onRequestPermissionsResult only resumes the wallpaper action for code 2.
     */
    int pendingPermissionRequestCode;
    /**
     * Both column values stay 0 until onCreate derives them from the display size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * onCreate maps 0 to a linear list, 1 to a grid with spacing decoration, and any other value
     * to a linear list.
     */
    private int layoutType = 1; // Grid (1)
    /**
     * Holds the adapter position from the menu item id across the asynchronous permission request,
     * so setWallpaper can run later with the right photo.
     */
    private int pendingMenuItemId;

    // Copies the photo into a uniquely named file in the public Pictures folder and returns its URI,
    // or null if the copy fails
    private Uri prepareWallpaperUri(int index, final boolean toWallpaper) {
        Uri wallpaperUri = null;
        String assetPath = getPhotoPath(index);
        // A blank entry in the photo array yields an empty path, in which case nothing is copied
        // and null is returned.
        if (assetPath != "") {
            final Uri existingUri = Uri.parse(assetPath);
            if (existingUri != null) {
                File file = null;
                String name = existingUri.getLastPathSegment();
                // The extension keeps the dot and is taken from the last one, so "photo_07.jpg"
                // gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                // For a wallpaper copy the base name becomes "wallpaper" but the source extension
                // stays, so "photo_07.png" becomes "wallpaper.png" or a numbered variant; other
                // copies keep their original name.
                if (toWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                // Further down we will index this file so it shows up to other applications
                File targetDirectory;
                // API 8 and later use the platform's public Pictures directory; older releases
                // build the same Pictures subfolder by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper 99 Asmaul Husna");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Wallpaper 99 Asmaul Husna");
                }
                // If the folder cannot be created, the copy below fails with an IOException and
                // the method returns null.
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                String targetUri = targetDirectory.getAbsolutePath();
                if (targetUri != null) {
                    targetUri = uniqueFileUri(targetUri, name, extension);
                }
                if (targetUri != null) {
                    wallpaperUri = Uri.parse(targetUri);
                    if (wallpaperUri != null) {
                        file = new File(wallpaperUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        AssetManager assets = getResources().getAssets();
                        // openFd can throw IOException, for example for an asset stored
                        // compressed; the catch below turns any such failure into a null result.
                        AssetFileDescriptor afd = assets.openFd(assetPath);
                        copyAssetToFile(afd, file);
                        // Asks the media scanner to index the new file so gallery and wallpaper
                        // apps can find it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Callers treat null as failure and show the failure toast.
                        wallpaperUri = null;
                    }
                }
            }
        }
        return wallpaperUri;
    }

    // Fetches the URI to index an image file in the media store
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri uri = null;
        ContentResolver resolver = context.getContentResolver();

        String imageFilePath = imageFile.getAbsolutePath();
        // Looks for an existing media store row whose DATA column equals the file's absolute path,
        // passed as a selection argument.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{Images.Media._ID},
                Images.Media.DATA + "=? ", new String[]{imageFilePath}, null);
        // A match becomes a content URI from its _ID; id 42 gives the images collection URI with
        // "/42" appended.
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            // A new row is inserted only when the file exists; otherwise null is returned and the
            // caller shows no chooser.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, imageFilePath);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches before returning.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Probes names until one is free: "wallpaper.jpg", then "wallpaper1.jpg", "wallpaper2.jpg" and
     * so on; nothing is created here, the file appears only when the copy writes it.
     */
    private static String uniqueFileUri(String folder, String baseName, String extension) {
        String stringUri = baseName + extension;
        File f = new File(folder, stringUri);
        int i = 0;
        while (f.exists()) {
            i++;
            stringUri = baseName + i + extension;
            f = new File(folder, stringUri);
        }
        return "file://" + folder + File.separator + stringUri;
    }

    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            int nRead = 0;
            while ((nRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, nRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            // Closing the buffered output stream flushes its last bytes; only after this close
            // does the file hold the whole image.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    // Fetches the path for a photo stored as an Asset based on the index
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        // The index is an adapter position; an index past the end of this array throws
        // ArrayIndexOutOfBoundsException.
        final String[] files = resources.getStringArray(R.array.Gallery199134_photo_files);
        String filename;
        // A non-blank entry such as "a.jpg" becomes "Gallery199134/gallery_1/a.jpg"; a blank one
        // becomes "", which every caller treats as no photo.
        if (!"".equals(files[index])) {
            filename = "Gallery199134/gallery_1/" + files[index];
        } else {
            filename = "";
        }
        return filename;
    }

    // Sets the photo as wallpaper, directly from the Assets folder on old devices,
    // otherwise through a "set as" chooser.
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // On Gingerbread and later, or whenever WallpaperSupport prefers the chooser, the work
            // goes to shareOrSetWallpaper; only older devices stream the asset directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserPreferred()) {
                shareOrSetWallpaper(index);
                return;
            }
            String assetPath = getPhotoPath(index);
            if (assetPath != "") {
                try {
                    // Keep track of when we do this so we can show a toast message to the user when the
                    // wallpaper is set.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream whether or not setStream
                    // succeeds.
                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioEx) {
                    // Clearing the flag keeps a later, unrelated wallpaper change from showing the
                    // success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void shareOrSetWallpaper(int index) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(index);
            if (assetPath != "") {
                // Copy the photo into a new file and index it in the media store
                Uri wallpaperTempUri = prepareWallpaperUri(index, wallpaperEnabled);
                if (wallpaperTempUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File wallpaperTempFile = new File(wallpaperTempUri.getPath());
                // The chooser gets the media store content URI of the copy, not its file URI.
                Uri wallpaperUri = findOrInsertMediaUri(this, wallpaperTempFile);
                if (wallpaperUri != null) {
                    // ACTION_ATTACH_DATA is the platform's "set as" action, answered by wallpaper
                    // and contact-photo pickers.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grant the chosen app read and write access to the image
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    // Only an ActivityNotFoundException falls through to the fallback below; a
                    // started chooser ends the method.
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException ex) {
                    }
                    // With no activity to answer, WallpaperSupport's own fallback is shown if it
                    // has one; otherwise the asset is streamed straight to WallpaperManager as in
                    // setWallpaper.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // Keep track of when we do this so we can show a toast message to the user when the
                                    // wallpaper is set.
                                    wallpaperPending = true;
                                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(is);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioEx) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openPhotoDetail(int index) {
        {
            // The detail activity is looked up by name at runtime; if the class cannot be found
            // the tap does nothing.
            try {
                // Start the Details activity
                Class<?> c = Class.forName("com.mivorio.dev736739.app830900.Gallery199134_Content");
                Intent detailIntent = new Intent(this, c);
                // CLEAR_TOP reuses an existing detail activity in the stack rather than stacking
                // another.
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The detail screen reads the tapped adapter position from the "index_position"
                // extra.
                detailIntent.putExtra("index_position", index);
                ActivityLauncher.start(this, detailIntent);
            } catch (ClassNotFoundException e) {
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199134_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Lists the class names this screen can treat as parents, used by the base activity.
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        // This is not in fact a detail activity
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The result comes from the shared parentChecker, queried with this activity and the key
        // "material".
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        // The view holder uses the adapter position as the menu item id, so the id picks the photo
        // and the group id picks the action.
        int position = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the item is no
        // longer in the adapter.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Code 2 is the one onRequestPermissionsResult accepts; storing the
                        // position first lets the grant callback finish the action.
                        pendingPermissionRequestCode = 2;
                        pendingMenuItemId = position;
                        // Without the permission, either a rationale dialog (whose OK button makes
                        // the request) or a direct request follows, and both resume in
                        // onRequestPermissionsResult; with it, the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String msg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new PermissionRationaleListener(this);
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setWallpaper(pendingMenuItemId);
                        }
                    }
                    // The item is consumed even when wallpaper is off, so the base class never
                    // sees group 1.
                    result = true;
                    break;
                // The view holder only adds groups 1 and 3; group 2 is consumed with no action.
                case 2:
                    result = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            // Shares through a content URI under the FileAssetProvider authority
                            // with the asset path appended, e.g.
                            // ".../FileAssetProvider/Gallery199134/gallery_1/a.jpg", always typed
                            // image/jpeg.
                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse(
                                                "content://com.mivorio.dev736739.app830900.provider.FileAssetProvider/"
                                                        + assetPath));
                                intent = Intent.createChooser(intent,
                                        getString(R.string.share_using));
                            } else {
                                // A blank photo entry cancels the share and nothing is started.
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    result = true;
                    break;
                default:
                    break;
            }
        }
        // Only items no group handled reach the base class.
        if (!result) {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register our wallpaper change receiver so we know when a new wallpaper has been set
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so the success toast is not missed.
        registerReceiver(wallpaperReceiver, filter);
        if (appId == -1) {
            appId = AppIdProvider.getAppId(this);
        }
        setToolbarTitle(R.string.Gallery199134_activity_title);
        // Display the RecyclerView that holds all of the photo thumbnails
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // One third of the shorter screen side gives the target column width; on a 1080x1920
            // portrait display that is min(360, 640) = 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // The column count is rounded up: 1080/360 is exactly 3, but on a 1920x1080 landscape
            // display 1920/360 = 5.33, so 6 columns.
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount = columnCount + 1;
            }

            // The width is recomputed from the final count so columns fill the screen: 1920/6 =
            // 320 in the landscape example.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter uses the final column width as the side of each square thumbnail.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads an ad into the content ad container below the grid.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads an ad into the same container when the base activity calls for a delayed load.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Other request codes belong to the base activity.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, as after an interrupted request, counts as denial; on denial
        // nothing happens.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setWallpaper(pendingMenuItemId);
        }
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
        setContentView(R.layout.photo_index_main);
    }

    // This adapter lets us repurpose "item views" to render individual photo thumbnails
    // as needed by the RecyclerView as the user scrolls through the list.
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Thumbnails come from a separate string array from getPhotoPath's, but both resolve under
         * the same "Gallery199134/gallery_1/" asset folder.
         */
        int photoIndexArrayId = R.array.Gallery199134_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int columnSize;
        Resources resources;
        /**
         * The cache is a shared instance obtained from ImageCache.getInstance.
         */
        private ImageCache imageCache = null;
        private PhotoClickListener clickListener = null;

        public PhotoAdapter(Context context, int columnSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.columnSize = columnSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell per entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder photoHolder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) photoHolder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    String thumbnailPath = "Gallery199134/gallery_1/" + photoFiles[position];
                    ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, thumbnailPath);
                    // The tag records which path this reused view now expects; it is cleared as
                    // soon as the cache returns a drawable for it.
                    viewHolder.thumbnail.setTag(thumbnailPath);
                    BitmapDrawable drawable = imageCache.getDrawable(thumbnailPath, loadTask);
                    // When the cache returns null, the tag keeps the expected path and the load
                    // task handed to the cache stays with it.
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoView, columnSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int columnSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // A context menu is attached only when at least one of its two actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail becomes a columnSize by columnSize square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnSize, columnSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, so it reflects the adapter's current
                    // order rather than the one at bind time.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position becomes the menu item id; groups 1 and 3 send it to the wallpaper
                // and share branches of onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // We are only interested in showing a toast if we were the ones changing the wallpaper
            if (wallpaperPending) {
                // The flag is cleared after the toast, so later wallpaper changes by other apps
                // show nothing.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
