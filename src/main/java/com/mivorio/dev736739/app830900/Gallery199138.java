/*
 * Shows a grid of thumbnail images read from bundled assets, opens a detail activity when one is
 * tapped, and offers set-as-wallpaper and share from a long-press menu. The wallpaper path starts
 * in onContextItemSelected, which gets write-storage permission first. It then goes through
 * setWallpaperFromAsset and either writes the asset straight into WallpaperManager or goes through
 * setAsWallpaper. That method copies the asset to the public Pictures folder with exportImage,
 * gets a MediaStore Uri for it and offers an ACTION_ATTACH_DATA chooser. State shared across these
 * calls is pendingPosition and permissionRequestCode, which carry the request through the
 * permission callback. A wallpaperPending flag is cleared by a receiver that is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev736739.app830900;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery199138 extends MivorioActivity implements PhotoClickListener {
  /**
   * Both flags are static so the nested static PhotoViewHolder can read them; wallpaperEnabled is
   * fixed from BuildFlags when the class loads.
   */
  private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
  private static boolean shareEnabled = true;

  private Uri exportImage(int position, boolean asWallpaper) {
    String filePath = assetPath(position);
    Uri sourceUri = null;
    if (filePath != "") {
      sourceUri = Uri.parse(filePath);
    }
    Uri destUri = null;
    if (sourceUri != null) {
      String fileName = sourceUri.getLastPathSegment();
      // The extension runs from the last dot to the end, e.g. "photo_12.png" gives ".png".
      String ext = fileName.substring(fileName.lastIndexOf("."));
      if (asWallpaper) {
        if (fileName != null && !"".equals(fileName)) {
          ext = fileName.substring(fileName.lastIndexOf("."));
          fileName = "wallpaper";
        } else {
          fileName = "wallpaper";
          ext = ".jpg";
        }
      } else if (fileName == null || "".equals(fileName)) {
        fileName = "image";
        ext = ".jpg";
      }
      File destFile = null;
      File exportDir;
      // FROYO and later use the platform's public Pictures directory; older releases build the
      // same path by hand under the external storage root.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        exportDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper 99 Asmaul Husna");
      } else {
        exportDir = new File(Environment.getExternalStorageDirectory()
            + File.separator + "Pictures" + File.separator + "Wallpaper 99 Asmaul Husna");
      }
      // mkdirs also creates missing parents; if the folder still can't be made, opening the output
      // file below throws an IOException and the method returns null.
      if (!exportDir.exists()) {
        exportDir.mkdirs();
      }

      String uniqueUri = exportDir.getAbsolutePath();
      if (uniqueUri != null) {
        uniqueUri = uniqueFileName(uniqueUri, fileName, ext);
      }
      if (uniqueUri != null) {
        destUri = Uri.parse(uniqueUri);
        if (destUri != null) {
          destFile = new File(destUri.getPath());
        }
      }
      if (destFile != null) {
        try {
          // openFd throws FileNotFoundException, an IOException, for assets stored compressed,
          // which lands in the catch and makes the result null.
          AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
          copyAsset(afd, destFile);
          // Asks the media scanner to index the new file so gallery apps list it and the
          // MediaStore lookup in findOrInsertMediaUri can find its row.
          sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destUri));
        } catch (IOException ex) {
          ex.printStackTrace();
          destUri = null;
        }
      }
    }
    return destUri;
  }

  /**
   * Returns a content Uri in the external images table for the file. It is the existing row's Uri
   * when a row's DATA column equals the absolute path, otherwise a newly inserted row when the
   * file exists on disk, else null. The cursor is closed on every path before returning.
   */
  private static Uri findOrInsertMediaUri(Context ctx, File fileToInsert) {
    Uri mediaUri = null;

    String fileToInsertPath = fileToInsert.getAbsolutePath();

    ContentResolver cResolver = ctx.getContentResolver();

    String[] imageProjection = { MediaStore.Images.Media._ID };

    String selection = MediaStore.Images.Media.DATA + "=? ";
    String[] selectionArgs = { fileToInsertPath };

    Cursor imageCursor = cResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        imageProjection, selection, selectionArgs, null);

    if (imageCursor != null && imageCursor.moveToFirst()) {
      int idColumn = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
      int photoId = imageCursor.getInt(idColumn);

      // A matched row with _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
      mediaUri =
          Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              String.valueOf(photoId));
    } else if (fileToInsert.exists()) {
      ContentValues imageValues = new ContentValues();
      imageValues.put(MediaStore.MediaColumns.DATA, fileToInsertPath);
      mediaUri =
          ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              imageValues);
    }
    if (imageCursor != null) {
      imageCursor.close();
    }

    return mediaUri;
  }

  private static String uniqueFileName(String path, String fileName, String fileExtension) {
    int count = 0;
    String candidate = fileName + fileExtension;
    File file = new File(path, candidate);
    while (file.exists()) {
      count++;
      candidate = fileName + count + fileExtension;
      file = new File(path, candidate);
    }
    return "file://" + path + File.separator + candidate;
  }

  /**
   * Streams the asset in 8 KB chunks through buffered streams and closes both in finally. Closing
   * the output stream flushes its buffer, so the copy is complete only once close returns; an
   * IOException from reading, writing or closing is rethrown to exportImage.
   */
  private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];

      inputStream = new BufferedInputStream(assetFd.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

      int bytesRead;
      while ((bytesRead = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bytesRead);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  /**
   * Shows the success toast only when wallpaperPending was set by a direct WallpaperManager write
   * from this activity, then clears the flag so later wallpaper changes from elsewhere show
   * nothing.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Set true just before WallpaperManager.setStream and reset on an IOException or by the
   * receiver; the chooser path leaves it untouched.
   */
  private boolean wallpaperPending = false;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  /**
   * Remembers the chosen photo across the runtime permission request so onRequestPermissionsResult
   * can resume the wallpaper action for the same position.
   */
  private int pendingPosition;

  /**
   * Maps a position to an asset path using the photo_files array; an empty entry yields "", which
   * callers treat as no image. The adapter builds thumbnails from a different array,
   * photo_index_files, indexed by the same position.
   */
  private String assetPath(int position) {
    String[] assetFiles = getResources().getStringArray(R.array.Gallery199138_photo_files);
    String assetPath = "";
    if (!"".equals(assetFiles[position])) {
      assetPath = "Gallery199138/gallery_2/" + assetFiles[position];
    }
    return assetPath;
  }

  /**
   * Before GINGERBREAD, and unless WallpaperSupport prefers the chooser, writes the asset straight
   * into WallpaperManager; otherwise hands off to setAsWallpaper, which exports a copy and lets
   * another app set it.
   */
  private void setWallpaperFromAsset(int position) {
    if (!wallpaperEnabled) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserPreferred()) {
      String assetPath = assetPath(position);
      if (assetPath != "") {
        try {
          wallpaperPending = true;
          // try-with-resources closes the asset stream even when setStream throws.
          try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
            WallpaperManager.getInstance(this).setStream(imageStream);
          }
          getActivityTitleForAnalytics();
        } catch (IOException ex) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
      return;
    }
    setAsWallpaper(position);
  }

  /**
   * Exports a copy with exportImage, resolves it to a MediaStore content Uri and offers it through
   * an ACTION_ATTACH_DATA chooser. Passing wallpaperEnabled, which is true by this point, gives
   * the exported file the "wallpaper" base name.
   */
  private void setAsWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }
    String assetPath = assetPath(position);
    if (assetPath != "") {
      Uri imageUri = exportImage(position, wallpaperEnabled);
      if (imageUri == null) {
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        return;
      }
      Uri wallpaperUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
      if (wallpaperUri != null) {
        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
        // Repeats the type as a "mimeType" extra for receivers that read it from the extras.
        wallpaperIntent.putExtra("mimeType", "image/*");
        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser =
            Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the picked app in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try {
          startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
          if (WallpaperSupport.hasFallback()) {
            WallpaperSupport.showFallback(this);
          } else {
            try {
              if (assetPath != "") {
                // No app can take the image, so set it directly
                try {
                  wallpaperPending = true;
                  try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                    WallpaperManager.getInstance(this).setStream(imageStream);
                  }
                  getActivityTitleForAnalytics();
                } catch (IOException ex2) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                      .show();
                }
              }
            } catch (NullPointerException npe) {
            }
          }
        }
      }
    }
  }

  @Override
  public final void openPhotoDetail(int position) {
    try {
      Class<?> contentActivity = Class.forName("com.mivorio.dev736739.app830900.Gallery199138_Content");
      Intent intent = new Intent(this, contentActivity);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException ex) {

    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery199138_activity_title);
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
    // Parent activity class names come from a shared string array resource.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }
  
  @Override
  protected boolean isParentReachable() {
    // The shared static ParentChecker decides reachability under the "material" key.
    return parentHelper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * Binds each position to a thumbnail from assets, with every cell's ImageView forced square at
   * thumbnailSize pixels. The click listener passed in is handed to each new holder.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    Resources resources;
    String[] photoFiles;

    /**
     * One grid cell: a click forwards the adapter position to the listener, and a long press
     * builds a context menu whose item ids carry that position.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {
      private PhotoClickListener clickListener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
        super(itemView);
        clickListener = listener;
        itemView.setOnClickListener(this);
        // The context menu listener is attached only when at least one menu action is enabled, so
        // with both off a long press shows no menu.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition returns NO_POSITION (-1) while an adapter update is pending; the
          // value is passed on unchanged.
          int position = getAdapterPosition();
          clickListener.openPhotoDetail(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id and the group id picks the action, 1 for wallpaper
        // and 3 for share; onContextItemSelected decodes both.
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

    /**
     * Read once in the constructor; getItemCount is the length of this array.
     */
    int photoListResId = R.array.Gallery199138_photo_index_files;
    private final LayoutInflater inflater;
    private PhotoClickListener clickListener;
    private int thumbnailSize;
    private ImageCache imageCache = null;

    public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoListResId);
      this.thumbnailSize = thumbnailSize;
      clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder pholder = (PhotoViewHolder) holder;
      if (pholder != null && pholder.thumbnail != null) {
        String assetPath = "Gallery199138/gallery_2/" + photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(pholder.thumbnail, assetPath);
        pholder.thumbnail.setTag(assetPath);
        BitmapDrawable cachedImage = imageCache.getDrawable(assetPath, task);
        if (cachedImage != null) {
          pholder.thumbnail.setImageDrawable(cachedImage);
          pholder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
        final ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the item view itself.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent,
          false);
      return new PhotoViewHolder(v, thumbnailSize, clickListener);
    }
  }

  private static MivorioActivity.ParentChecker parentHelper = new MivorioActivity.ParentChecker();

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Both are computed in onCreate; columnWidth becomes the square thumbnail edge in pixels.
   */
  private int spanCount = 0;
  private int columnWidth = 0;
  int appId = -1;
  
  /**
   * 1 selects the grid with spacing decoration; 0 or any other value gives a vertical list.
   */
  private int layoutType = 1;

  private int savedPosition = -1;
  PhotoAdapter adapter;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Used by the rationale dialog's request; set to 2 before each wallpaper request so case 2 in
   * onRequestPermissionsResult resumes it.
   */
  int permissionRequestCode;
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Intent intentToLaunch = null;
    int itemId = item.getItemId();
    if (itemId != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (!wallpaperEnabled) {
            break;
          }
          permissionRequestCode = 2;
          pendingPosition = itemId;
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED) {
            setWallpaperFromAsset(pendingPosition);
          } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener(){
                @Override
                public final void onClick(DialogInterface dialog, int buttonClicked) {
                  if (buttonClicked == DialogInterface.BUTTON_POSITIVE) {
                    // Only OK requests the permission; Cancel just closes the dialog and the
                    // wallpaper action goes no further.
                    ActivityCompat.requestPermissions(Gallery199138.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                  }
                }
              };
              new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show(); 
            } else {
              ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
          }
          break;
        case 2:
          break;
        case 3:
          if (!shareEnabled) {
            break;
          }
          Intent shareIntent = null;
          if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // The share Uri is the FileAssetProvider authority followed by the asset path, e.g.
            // ".../FileAssetProvider/Gallery199138/gallery_2/" plus the file name; the type is
            // fixed to image/jpeg.
            String assetPath = assetPath(itemId);
            if (assetPath != "") {
              shareIntent.putExtra(
                  Intent.EXTRA_STREAM,
                  Uri.parse("content://com.mivorio.dev736739.app830900.provider.FileAssetProvider/" + assetPath));
              intentToLaunch = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
          }
          if (intentToLaunch != null) {
            startActivity(intentToLaunch);
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
    } else {
      return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy; the two calls must stay paired, since
    // unregistering a receiver that was never registered throws IllegalArgumentException.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    
    registerReceiver(wallpaperReceiver, filter);
    if (appId == -1) {
      appId = AppIdProvider.getAppId(this);
    }
    setToolbarTitle(R.string.Gallery199138_activity_title);
    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay();
      // For a 1080x1920 display: min(360, 640) is 360, spanCount is 1080/360 = 3 with nothing left
      // over, and columnWidth stays 360. For 1000 wide: columnWidth 333, 1000/333 is 3 but 3 is
      // less than 3.003, so spanCount becomes 4 and columnWidth 250.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / columnWidth;
      if (spanCount < (double) display.getWidth() / columnWidth) {
        spanCount++;
      }
      columnWidth = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, columnWidth, this);
      if (layoutType == 1) {
        // Spacing decoration is added only for the grid layout.
        SpacingItemDecoration itemDeco = new SpacingItemDecoration(this, 4.0F);
        recyclerView.addItemDecoration(itemDeco);
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    // onDelayedAdLoad loads into this same layout again.
    AdLoader.loadAd(this, adLayout);
  
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    
    super.onDelayedAdLoad();
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registerReceiver call in onCreate.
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
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
      switch (requestCode) {
          case 2: {
              // An empty grantResults means the request was interrupted; only a grant resumes the
              // wallpaper for pendingPosition, and a denial drops it without a message.
              if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setWallpaperFromAsset(pendingPosition);
              }
              return;
          }
          default:
              super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    // Supplies photo_index_main, which holds the recycler and contentAdLayout views looked up in
    // onCreate.
    setContentView(R.layout.photo_index_main);
  }
}
