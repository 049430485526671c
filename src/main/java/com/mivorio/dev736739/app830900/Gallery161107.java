/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open a photo, share it
 * or set it as wallpaper. The adapter reads asset names from a string-array resource, prefixes
 * them with a fixed gallery folder and asks an image cache for each thumbnail. Taps go back to the
 * activity through PhotoClickListener, and long presses build a context menu whose group id picks
 * the action and whose item id carries the adapter position. Setting a wallpaper first checks
 * write-storage permission and keeps the position in pendingItemPosition until the permission
 * result arrives. It then either streams the asset into WallpaperManager or copies it into public
 * Pictures storage, registers it with the media store and opens a "set as" chooser;
 * wallpaperSetPending, set before a direct set and cleared by the broadcast receiver, decides
 * whether a success toast appears.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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
 * Acts as its own PhotoClickListener, so the adapter's view holders call openPhotoDetail on this
 * activity.
 */
public class Gallery161107 extends MivorioActivity implements PhotoClickListener {

  /**
   * Static so the static nested PhotoViewHolder can read it when deciding whether to offer a
   * context menu and a share entry.
   */
  private static boolean shareEnabled = true;
  /**
   * Read once when the class loads; every wallpaper path and the wallpaper menu entry check it.
   */
  private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
  private static ParentChecker parentChecker = new ParentChecker();
  /**
   * Set to 2 before a permission request; the rationale dialog passes it on, and
   * onRequestPermissionsResult only acts on code 2.
   */
  int permissionRequestCode;
  /**
   * Holds the tapped position across the asynchronous permission request so the result callback
   * knows which photo to use.
   */
  private int pendingItemPosition;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoAdapter adapter;
  /**
   * -1 marks that the id has not been read yet; onCreate fills it once.
   */
  int appId = -1;
  private int lastPosition = -1;
  /**
   * True between a direct WallpaperManager set and the next wallpaper-changed broadcast; the
   * chooser path leaves it unchanged.
   */
  private boolean wallpaperSetPending = false;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 0 selects a vertical list, 1 a grid; any other value falls back to a list.
   */
  private int layoutType = 1;  // Grid view by default

  private Uri copyPhotoToPictures(int itemPosition, boolean wallpaperEnabled) {

    Uri returnUri = null;
    File destFile = null;
    String destFilePath = null;

    String srcFilePath = getPhotoPath(itemPosition);
    if (srcFilePath != "") {
      Uri srcUri = Uri.parse(srcFilePath);
      if (srcUri != null) {

        String srcName = srcUri.getLastPathSegment();
        // The extension keeps its dot: for "rose.png" it is ".png".
        int iExtStart = srcName.lastIndexOf(".");
        String fileExtension = srcName.substring(iExtStart);
        String fileName = srcName;
        if (wallpaperEnabled) {
          fileName = "wallpaper";
          if (srcName != null && !"".equals(srcName)) {
            fileExtension = srcName.substring(iExtStart);
          } else {
            fileExtension = ".jpg";
          }
        } else {
          if (srcName == null || "".equals(srcName)) {
            fileName = "image";
            fileExtension = ".jpg";
          }
        }

        File destDir;

        // From API 8 the public Pictures directory comes from the platform; older releases build
        // the same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          destDir = new File(
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  File.separator + "Wallpaper 99 Asmaul Husna");
        } else {
          destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                  + File.separator + "Wallpaper 99 Asmaul Husna");
        }

        // The folder must exist before uniqueFileUri probes names in it and before the copy writes
        // there.
        if (!destDir.exists()) {
          destDir.mkdirs();
        }
        String destDirPath = destDir.getAbsolutePath();
        if (destDirPath != null) {
          destFilePath = uniqueFileUri(destDirPath, fileName, fileExtension);
        }

        if (destFilePath != null) {
          returnUri = Uri.parse(destFilePath);
          if (returnUri != null) {
            destFile = new File(returnUri.getPath());
          }
        }

        if (destFile != null) {
          try {
            // openFd only works for assets stored uncompressed in the package; otherwise it throws
            // an IOException, which lands in the catch below.
            AssetFileDescriptor srcFileDescriptor = getResources().getAssets().openFd(srcFilePath);
            copyStream(srcFileDescriptor, destFile);
            // Asks the media scanner to index the new file so gallery apps and later media-store
            // lookups can see it.
            Intent mediaScanIntent =
                    new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", returnUri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            // A null result tells openWallpaperChooser to show the failure toast.
            returnUri = null;
          }
        }
      }
    }
    return returnUri;
  }

  /**
   * Returns a MediaStore content Uri for the file. It first searches the images table for a row
   * whose DATA column equals the absolute path; a hit with _ID 42 gives EXTERNAL_CONTENT_URI with
   * "/42" appended. Otherwise, if the file exists, it inserts a new row and returns the Uri from
   * insert. With no row and no file it returns null.
   */
  private static Uri findMediaUri(Context context, File imageFile) {
    Uri returnUri = null;

    String filePath = imageFile.getAbsolutePath();
    Cursor cursor =
            context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      returnUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              String.valueOf(id));
    } else if (imageFile.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      returnUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              values);
    }
    // Closed on both the found and not-found paths so the query cursor is not leaked.
    if (cursor != null) {
      cursor.close();
    }
    return returnUri;
  }

  private static String uniqueFileUri(String dirPath, String displayName, String fileExtension) {

    String uniqueFileUri = null;

    String fileName = displayName + fileExtension;
    File file = new File(dirPath, fileName);
    int index = 0;
    while (file.exists()) {
      index++;
      fileName = displayName + index + fileExtension;
      file = new File(dirPath, fileName);
    }
    if (file != null) {
      String uri = "file://" + dirPath + File.separator + fileName;
      uniqueFileUri = uri;
    }

    return uniqueFileUri;
  }

  /**
   * Copies the asset into destFile in 8 KB chunks until read returns -1, then closes both streams
   * in finally. Any IOException is logged and rethrown so the caller can report failure.
   */
  private static void copyStream(AssetFileDescriptor src, File destFile) throws IOException {
    final byte[] buffer = new byte[8192];
    InputStream in = null;
    OutputStream out = null;

    try {
      in = new BufferedInputStream(src.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destFile));
      for (int count; (count = in.read(buffer)) != -1;) {
        out.write(buffer, 0, count);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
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
   * Maps a position to the full-size asset path from the photo_files array, a different array from
   * the photo_index_files one the adapter uses for thumbnails. An empty array entry yields "",
   * which callers treat as "no photo". The position must lie inside the array.
   */
  private String getPhotoPath(int position) {
    String[] photoPath;
    photoPath = getResources().getStringArray(R.array.Gallery161107_photo_files);
    String path = photoPath[position];
    String fullPath = "";
    if (!"".equals(path)) {
      fullPath = "Gallery161107/gallery_0/" + path;
    }
    return fullPath;
  }

  /**
   * Below API 9, unless WallpaperSupport prefers the chooser, it writes the asset straight into
   * WallpaperManager; otherwise it hands off to openWallpaperChooser. Nothing happens when
   * wallpapers are disabled.
   */
  private void setAsWallpaper(int itemPosition) {
    if (wallpaperEnabled) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
              && !WallpaperSupport.isChooserPreferred()) {
        String path = getPhotoPath(itemPosition);
        if (path != "") {
          try {
            // Set before setStream because the wallpaper-changed broadcast that shows the success
            // toast may arrive once the stream is applied.
            wallpaperSetPending = true;
            // try-with-resources closes the asset stream even when setStream throws.
            try (InputStream is = getResources().getAssets().open(path)) {
              WallpaperManager.getInstance(this).setStream(is);
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            // Cleared on failure so a later, unrelated wallpaper change does not show a success
            // toast.
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        openWallpaperChooser(itemPosition);
      }
    }
  }

  /**
   * Copies the asset to public storage, turns the copy into a media-store Uri and offers it to
   * "set as" handlers through a chooser. If the copy fails the user sees a failure toast.
   */
  private void openWallpaperChooser(int itemPosition) {
    if (wallpaperEnabled) {
      String path = getPhotoPath(itemPosition);
      if (path != "") {
        Uri assetFileUri = copyPhotoToPictures(itemPosition, wallpaperEnabled);
        if (assetFileUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        File src = new File(assetFileUri.getPath());
        Uri contentUri = findMediaUri(this, src);
        if (contentUri != null) {
          // ACTION_ATTACH_DATA with an image type is the intent that "set as" handlers such as
          // wallpaper pickers answer; the grant flags let the chosen app read and write the
          // content Uri.
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(contentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent chooser =
                  Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // Needed when the chooser is started outside a task context, and harmless from an
          // activity.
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
            // No chooser available: set the wallpaper directly
            try {
              if (path != "") {
                try {
                  wallpaperSetPending = true;
                  try (InputStream is = getResources().getAssets().open(path)) {
                    WallpaperManager.getInstance(this).setStream(is);
                  }
                  getActivityTitleForAnalytics();
                } catch (IOException e1) {
                  wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            } catch (NullPointerException ex) {
            }
          }

        }
      }
    }
  }

  /**
   * Starts the detail screen, looked up by class name, with the tapped position in the
   * "index_position" extra. CLEAR_TOP reuses an existing instance in the back stack. If the class
   * cannot be found, the tap does nothing.
   */
  @Override
  public final void openPhotoDetail(final int position) {
    try {
      Class<?> clazz = Class.forName("com.mivorio.dev736739.app830900.Gallery161107_Content");

      final Intent intent = new Intent(this, clazz);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);

      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery161107_activity_title);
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
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    // Asks the shared ParentChecker with the key "material"; the answer comes from that class.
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
   * The item id is the adapter position and the group id is the action, both set in
   * PhotoViewHolder.onCreateContextMenu: 1 means wallpaper, 3 means share, and group 2 is consumed
   * with no action. A position of -1 (RecyclerView's NO_POSITION) and unknown groups go to the
   * superclass.
   */
  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    int position = item.getItemId();
    if (position != -1) {
      switch (item.getGroupId()) {
        case 1: {
          if (wallpaperEnabled) {
            // Code 2 is the one onRequestPermissionsResult handles, and the direct request below
            // uses the same literal.
            permissionRequestCode = 2;
            pendingItemPosition = position;
            // Copying to public Pictures needs write access. With the permission already granted
            // the wallpaper is set at once; otherwise the work resumes in
            // onRequestPermissionsResult.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
              // Should we show an explanation?
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                // Both dialog buttons share this listener, and only the positive button triggers
                // the request; cancel leaves the request unmade.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                      ActivityCompat.requestPermissions(Gallery161107.this,
                              new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                              permissionRequestCode);
                    }
                  }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
              }
            } else {
              setAsWallpaper(pendingItemPosition);
            }
          }
          break;
        }

        case 2: {
          break;
        }

        // Shares the full-size asset through a content Uri built from the FileAssetProvider
        // authority followed by the asset path. The type is always "image/jpeg" whatever the file
        // extension. An empty path leaves shareIntent null, so nothing starts.
        case 3: {
          if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
              shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");
              String path = getPhotoPath(position);
              if (path != "") {
                String contentUrl =
                        "content://com.mivorio.dev736739.app830900.provider.FileAssetProvider/"
                                + path;
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUrl));
                shareIntent = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
              } else {
                shareIntent = null;
              }
            }

            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        }

        default:
          return super.onContextItemSelected(item);
      }

      // Groups 1, 2 and 3 count as handled even when their feature flag is off.
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the whole activity lifetime and unregistered in onDestroy; the receiver only
    // toasts when wallpaperSetPending is set.
    registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    // -1 means no id has been read yet.
    if (appId == -1) {
      appId = AppIdProvider.getAppId(this);
    }

    setToolbarTitle(R.string.Gallery161107_activity_title);
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      // Sizes square thumbnails so whole columns fill the width. A 1080x1920 display gives
      // min(360, 640) = 360, 3 columns and 360 px cells. A 1000x1800 display gives 333, 1000/333 =
      // 3 columns, but 3 < 3.003, so it uses 4 columns and recomputes the size as 1000/4 = 250 px.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
        columnCount++;
      }
      thumbnailSize = display.getWidth() / columnCount;

      // improve performance if you know that changes in content
      // do not change the size of the RecyclerView
      recyclerView.setHasFixedSize(true);

      // With the default layoutType of 1 this builds a grid with columnCount columns.
      switch (layoutType) {
        case 0: {
          layoutManager = new LinearLayoutManager(this);
          break;
        }

        case 1: {
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        }

        default: {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
      }

      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this, thumbnailSize, this);

      // Spacing is only added in grid mode; a list has no decoration.
      if (layoutType == 1) {
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
      }

      recyclerView.setAdapter(adapter);
    }

    // If there is a View with id "contentAdLayout", this activity will load an ad into it.
    final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // If there is a View with id "contentAdLayout", this activity will load an ad into it.
    final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Code 2 resumes the wallpaper request for the stored position. A denial or an empty result, as
   * when the request is interrupted, leaves it dropped.
   */
  @Override
  public void onRequestPermissionsResult(final int requestCode, final String permissions[],
          final int[] grantResults) {
    switch (requestCode) {
      case 2: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingItemPosition);
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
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

  /**
   * Binds thumbnail assets named in the photo_index_files array, one item per array entry, each
   * drawn as a square of the given width.
   */
  public static final class PhotoAdapter
          extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    String[] photoPaths;
    private final LayoutInflater inflater;
    int photoIndexArrayId = R.array.Gallery161107_photo_index_files;
    private ImageCache imageCache = null;
    private int thumbnailWidth;
    private PhotoClickListener clickListener;

    Resources resources;

    public PhotoAdapter(Context context, int thumbnailWidth, PhotoClickListener listener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoPaths = resources.getStringArray(photoIndexArrayId);
      this.thumbnailWidth = thumbnailWidth;
      this.clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoPaths.length;
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder holder, int position) {
      if (holder != null) {
        if (holder.thumbnail != null) {
          String fullPath = "Gallery161107/gallery_0/" + photoPaths[position];
          ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, fullPath);
          holder.thumbnail.setTag(fullPath);
          BitmapDrawable cachedDrawable = imageCache.getDrawable(fullPath, loadTask);
          if (cachedDrawable != null) {
            holder.thumbnail.setImageDrawable(cachedDrawable);
            holder.thumbnail.setTag(null);
          }
        }
      }
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.index_grid_entry, parent, false);
      // Every holder gets the same square size and the activity as click listener.
      PhotoViewHolder vh = new PhotoViewHolder(v, thumbnailWidth, clickListener);
      return vh;
    }

    /**
     * Holds the thumbnail view of one photo and handles its clicks and context menu.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener clickListener;

      /**
       * The context menu is only attached when at least one of wallpaper or share is enabled. The
       * thumbnail gets square LinearLayout params, so the entry layout's thumbnail parent is
       * expected to be a LinearLayout.
       */
      public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        itemView.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          thumbnail.setLayoutParams(params);
        }
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed or is not
          // yet laid out; that value is passed on unchanged.
          int position = getAdapterPosition();
          clickListener.openPhotoDetail(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view,
              ContextMenu.ContextMenuInfo menuInfo) {
        // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id carries the
        // position so the activity knows which photo was pressed.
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

  /**
   * Inner rather than static so it can read and clear the activity's wallpaperSetPending. It is
   * registered for ACTION_WALLPAPER_CHANGED, so the success toast appears once per direct set, and
   * only when the change actually happens.
   */
  final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
}
