/*
 * Shows a swipeable pager of bundled photo assets listed in three parallel string arrays (files,
 * titles, captions), with a captions toggle and actions to set the current photo as wallpaper or
 * share it. Wallpaper requests go through a storage-permission check, then either a chooser route
 * (copy into public Pictures, resolve a MediaStore URI, offer ACTION_ATTACH_DATA) or a direct
 * WallpaperManager stream. The wallpaperPending flag and the receiver registered in onCreate turn
 * the system's wallpaper-changed broadcast into a success toast; the receiver is unregistered in
 * onDestroy. Sharing copies the asset into internal storage and hands it out through a
 * FileProvider URI. captionsVisible is passed into every new page fragment and survives recreation
 * under the "CaptionState" key.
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

public class Gallery199138_Content extends MivorioActivity
	implements ViewPager.OnPageChangeListener {
	/**
	 * Shared by all instances; isParentReachable asks it whether the "material" parent can be
	 * reached.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	/**
	 * When true, onCreate opens the page given by the "index_position" extra.
	 */
	private boolean useIntentIndex = true;

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;

	/**
	 * Fixed when the activity is built; gates the wallpaper menu items and both wallpaper routes.
	 */
	private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabledByDefault = true;
	/**
	 * Set just before a direct WallpaperManager.setStream and cleared on failure or by the
	 * receiver, so the toast fires only while this activity has a direct set in flight; the
	 * chooser route never sets it.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsEnabledByDefault;
	private ImageCache imageCache = null;
	/**
	 * Set to 2 before requesting storage permission; onRequestPermissionsResult handles only case
	 * 2 itself.
	 */
	private int permissionRequestCode;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED; when a direct set is pending it shows the success
	 * toast once and clears the flag.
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
	 * Builds one PhotoViewerFragment per entry of the photo_files array and keeps a weak reference
	 * per position, so the captions toggle can reach live pages without keeping destroyed ones in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position; an entry can remain after its fragment is gone, with get() then
		 * returning null.
		 */
		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Clears the weak reference but leaves the map entry, so readers must null-check get().
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> f = pageFragments.get(position);
			if (f != null) {
				f.clear();
			}
		}

		/**
		 * Reads all three arrays at the same position, so titles and captions must be at least as
		 * long as photo_files (which sets getCount), or this throws
		 * ArrayIndexOutOfBoundsException. For position 0 with file "a.jpg" the fragment loads
		 * "Gallery199138/gallery_2/a.jpg" with the current caption visibility and the shared image
		 * cache.
		 */
		@Override
		public final Fragment getItem(int position) {
			Resources resources = getResources();       
	        if (resources != null) {
				String[] imageAssetPaths = resources.getStringArray(R.array.Gallery199138_photo_files);
				String[] imageTitles     = resources.getStringArray(R.array.Gallery199138_photo_titles);
				String[] imageCaptions   = resources.getStringArray(R.array.Gallery199138_photo_captions);
			    if ((imageAssetPaths != null) && (imageTitles != null) && (imageCaptions != null))
			    	return PhotoViewerFragment.newInstance("Gallery199138/gallery_2/" + imageAssetPaths[position], imageTitles[position], imageCaptions[position], captionsVisible, imageCache);
			}
	        return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				// The cast holds because getItem only creates PhotoViewerFragment instances.
				PhotoViewerFragment f = (PhotoViewerFragment)obj;
				WeakReference<Fragment> pageFragment = pageFragments.get(position);
				if (pageFragment != null) {
					pageFragment.clear();
				}
				// Replaces any older reference, so the map always points at the fragment most
				// recently returned for that position.
				pageFragments.put(position, new WeakReference<Fragment>(f));
			}
			return obj;
		}

		/**
		 * Page count is the length of photo_files alone; the titles and captions arrays are not
		 * checked here.
		 */
		@Override
		public final int getCount() {
			Resources resources = getResources();       
			String[] imageFiles = resources.getStringArray(R.array.Gallery199138_photo_files);
			return imageFiles.length;
		}

	}

	/**
	 * Copies the asset into a subfolder of the public Pictures directory under a name no existing
	 * file uses, then has the media scanner index it. Wallpaper copies are named "wallpaper";
	 * others keep the asset's name. With wallpaper.png and wallpaper1.png present, the next copy
	 * is wallpaper2.png. Returns null when the index has no asset path or the copy fails.
	 */
	private Uri copyPhotoToPictures(int index, boolean isNewWallpaper) {
		Uri newFileUri = null;
	    String imageAssetPath = getPhotoAssetPath(index);
	    // An empty path means the index is out of range or its array entry is blank; the method
	    // then returns null.
	    if (imageAssetPath != "") {
	    	Uri imageAssetUri = Uri.parse(imageAssetPath);
		    if (imageAssetUri != null) {
		    	// The last segment is the bare file name, e.g. "a.jpg", from which the extension
		    	// ".jpg" is taken at the last dot.
		    	String baseFilename = imageAssetUri.getLastPathSegment();
		    	String fileExt = baseFilename.substring(baseFilename.lastIndexOf("."));
			    if (isNewWallpaper) {
			   		if ((baseFilename == null) || "".equals(baseFilename)) {
				   		fileExt = ".jpg";
				    	baseFilename = "wallpaper";
				    } else {
				   		fileExt = baseFilename.substring(baseFilename.lastIndexOf("."));
				    	baseFilename = "wallpaper";
				    }
		    	} else {
			   		if ((baseFilename == null) || "".equals(baseFilename)) {
				   		fileExt = ".jpg";
				   		baseFilename = "image";
			   		}
		    	}
		    	File newFileDir;
			    // Before Froyo there is no getExternalStoragePublicDirectory, so the Pictures path
			    // is built by hand from the external storage root.
			    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			        newFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper 99 Asmaul Husna");
			    } else {
			    	File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			        newFileDir = new File(pictureDir, File.separator + "Wallpaper 99 Asmaul Husna");
			    }
			    // Creates the folder and any missing parents so the copy has somewhere to go.
			    if (!newFileDir.exists())
			        newFileDir.mkdirs();
		        String newFileUrl = newFileDir.getAbsolutePath();
				if (newFileUrl != null) {
			        newFileUrl = uniqueFileUrl(newFileUrl, baseFilename, fileExt);
			        if (newFileUrl != null)
				    	newFileUri = Uri.parse(newFileUrl);
				}
				File newFile = null;
			    if (newFileUri != null)
			    	newFile = new File(newFileUri.getPath());
				if (newFile != null) {
				    try {
		        		AssetFileDescriptor assetFd = getResources().getAssets().openFd(imageAssetPath);
				    	copyStream(assetFd, newFile);
				    	// Asks the media scanner to index the new file so galleries and MediaStore
				    	// can see it.
				    	Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri);
				        sendBroadcast(scanFile);
				    } catch (IOException e) {
				        e.printStackTrace();
				        // A null result makes callers show the failed-to-set-wallpaper toast.
				        newFileUri = null;
				    }
				}
		    }
	    }
		return newFileUri;
	}

	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
	 * its content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI + "/42". With no row, it inserts one
	 * holding only the path if the file exists, and returns null if it does not. The insert covers
	 * a scan that has not yet indexed the new copy.
	 */
	private static Uri findMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { path };
        String sortOrder = null;
        Cursor cur = cr.query(contentUri, projection, selection, selectionArgs, sortOrder);
        // The cursor is closed on both the found and not-found paths before returning.
        if (cur != null && cur.moveToFirst()) {
	        int idIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
	        int id = cur.getInt(idIndex);
	        cur.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cur != null) {
            cur.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
	        return null;
        }
	}

	/**
	 * Tries the bare name first, then inserts a counter starting at 1 between base name and
	 * extension until no file with that name exists in the folder.
	 */
	private static String uniqueFileUrl(String dir, String baseName, String fileExt) {
        String newFilename = baseName + fileExt;
        File           newFile = new File(dir, newFilename);
        int            count = 0;
        while (newFile.exists()) {
            newFilename = baseName + ++count + fileExt;
            newFile = new File(dir, newFilename);
        }
        return "file://" + dir + File.separator + newFilename;
    }

	/**
	 * With permission already granted, sets the current page as wallpaper at once. Otherwise it
	 * requests permission, showing the rationale dialog first when the system asks for it; the
	 * grant then reaches onRequestPermissionsResult case 2, which sets the wallpaper. Cancelling
	 * the rationale dialog does nothing.
	 */
	private void checkPermissionThenSetWallpaper() {
		permissionRequestCode = 2;
	    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
				                // The same listener is attached to both dialog buttons, so only
				                // the positive button may trigger the request.
				                if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery199138_Content.this,
							                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
							                permissionRequestCode);
				                }
							}
					});
				return;
			}
			ActivityCompat.requestPermissions(this,
	                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                2);
			return;
	    }
	    setWallpaperFromAsset(pager.getCurrentItem());
	}

	/**
	 * The bounds check lets callers pass position + 1 on the last page harmlessly. instantiateItem
	 * returns the fragment already attached for that position, or has getItem create one, before
	 * its caption visibility is applied.
	 */
	private void refreshFragment(int position, boolean visible, boolean force) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionsShown(visible, force);
			}
		}
	}

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in finally. Errors are
     * printed and rethrown so copyPhotoToPictures can return null.
     */
    private static void copyStream(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(sourceAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch(IOException e) {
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
     * One listener serves both OK and Cancel; the caller tells them apart by the button id it
     * receives.
     */
    private void showPermissionRationale(String explainReasonMessage, DialogInterface.OnClickListener onClickListener) {
    	AlertDialog.Builder explainReasonDialogBuilder = new AlertDialog.Builder(this);
    	explainReasonDialogBuilder.setMessage(explainReasonMessage);
    	explainReasonDialogBuilder.setPositiveButton(android.R.string.ok, onClickListener);
    	explainReasonDialogBuilder.setNegativeButton(android.R.string.cancel, onClickListener);
    	AlertDialog explainReasonDialog = explainReasonDialogBuilder.create();
    	explainReasonDialog.show();
    }

	/**
	 * Returns a SEND intent for the photo at the index, or null when sharing is off, the index has
	 * no asset, or any step of the copy fails. The asset is copied into the internal files
	 * directory, since other apps cannot open app assets directly, and shared through a content
	 * URI with a read grant.
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled) {
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("image/*");
		    String imageAssetPath = getPhotoAssetPath(index);
		    if (imageAssetPath != "") {
		    	String fileExt = imageAssetPath.substring(imageAssetPath.lastIndexOf("."));
		    	// Naming by the current time in milliseconds gives each share its own file, e.g.
		    	// 12345 + ".png" gives "12345.png".
		    	String baseFilename = Long.toString(System.currentTimeMillis()) + fileExt;
		    	File newFile = new File(getFilesDir(), baseFilename);
		        // Save a temporary copy of the image
		        try (InputStream imageStream = getAssets().open(imageAssetPath); FileOutputStream out = new FileOutputStream(newFile)) {
		            byte[] buffer = new byte[1024];

		            int len;
		            while ((len = imageStream.read(buffer, 0, buffer.length)) > 0) {
		                out.write(buffer, 0, len);
		            }
		            out.close();
		            imageStream.close();
		            
		            Uri shareFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newFile);
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
		        } catch (Exception e) {
		        	intent = null;
		        }
		    	return intent;
		    }
		}
		return null;
	}

	/**
	 * Wraps the share intent in a system chooser; a null share intent stays null so callers skip
	 * startActivity.
	 */
	private Intent createShareChooser(int photoIndex) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(photoIndex);
	        if (shareIntent != null)
	        	return Intent.createChooser(shareIntent, getString(R.string.share_using));
	    }
	    return null;
	}

	/**
	 * Prefixes the asset folder to the array entry; an index outside the array or a blank entry
	 * yields "".
	 */
	private String getPhotoAssetPath(int index) {
		String imageAssetPath = "";
	    String[] imageAssetPaths = getResources().getStringArray(R.array.Gallery199138_photo_files);
	    if ((index >= 0) && (index < imageAssetPaths.length)) {
	    	String fileName = imageAssetPaths[index];
	    	if (!"".equals(fileName))
	    		imageAssetPath = "Gallery199138/gallery_2/" + fileName;
    	}
		return imageAssetPath;
	}

	/**
	 * On Gingerbread and later, or when WallpaperSupport prefers the chooser, it hands off to
	 * setWallpaperViaIntent; only older devices without that preference stream the asset straight
	 * into WallpaperManager.
	 */
	private void setWallpaperFromAsset(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserPreferred()) {
				setWallpaperViaIntent(index);
				return;
			}
			String fileUrl = getPhotoAssetPath(index);
			if (fileUrl != "") {
				try {
			    	// Raised before setStream so the wallpaper-changed broadcast can find it and
			    	// show the success toast.
			    	wallpaperPending = true;
					try (InputStream is = getResources().getAssets().open(fileUrl)) {
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery199138_Content.this);
						wallpaperManager.setStream(is);
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
			    	wallpaperPending = false;                
				    Toast.makeText(Gallery199138_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            }
			}
        }
	}

	/**
	 * Copies the photo to public Pictures under a "wallpaper" name, resolves its MediaStore URI
	 * and opens a "Set as" chooser for ACTION_ATTACH_DATA. A failed copy shows the failure toast;
	 * a null MediaStore URI ends the method without any message.
	 */
	private void setWallpaperViaIntent(int index) {
		if (wallpaperEnabled) {
			String imageAssetPath = getPhotoAssetPath(index);
			if (imageAssetPath != "") {
				Intent intent;
				Intent chooserIntent;
				Uri newFileUri = copyPhotoToPictures(index, true);
				if (newFileUri == null) {
					Toast.makeText(Gallery199138_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri mediaUri = findMediaStoreUri(Gallery199138_Content.this, new File(newFileUri.getPath()));
				
				if (mediaUri != null) {
					intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					// Repeats the MIME type as an extra for handlers that read it from extras
					// rather than from the intent type.
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen app read (and write) the MediaStore item through the content
					// URI.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
					chooserIntent = Intent.createChooser(intent,  getString(R.string.set_as_chooser_title));
					// The chooser is launched as a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch(ActivityNotFoundException e) {
						// With no handler for the chooser, the WallpaperSupport fallback is
						// preferred; otherwise the asset is streamed directly into
						// WallpaperManager, with the pending flag driving the success toast.
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.showFallback(this);
						} else {
							try {
								if (imageAssetPath != "") {
							    	wallpaperPending = true;
									try (InputStream is = getResources().getAssets().open(imageAssetPath)) {
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery199138_Content.this);
										wallpaperManager.setStream(is);
									}
									getActivityTitleForAnalytics();
								}
							} catch (IOException ex) {
						    	wallpaperPending = false;                
							    Toast.makeText(Gallery199138_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					        } catch (NullPointerException ex) {
						        // Ignored: the wallpaper stays unchanged.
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
	 * During a swipe both the current page and the next one are on screen, so both get the current
	 * caption visibility, without forcing.
	 */
	@Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
    }

	@Override
    public final void onPageSelected(int position) {
		pager.d = null;
		// Applies the shared caption state to the newly selected page.
		refreshFragment(position, captionsVisible, false);
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery199138_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps the two unpinned detail styles to their pinned counterparts; any other style is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int style = super.getDetailOverridesResId();
		if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			style = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (style == R.style.DetailOverrides_UnpinnedNoImage)
			style = R.style.DetailOverrides_PinnedNoImage;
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
	 * A page index of -1 falls through to the superclass. Group 2 is consumed without any action,
	 * and unknown groups go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentPageNum = pager.getCurrentItem();
		if (currentPageNum != -1) {
			// Group ids: 1 = set as wallpaper, 3 = share
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled)
						checkPermissionThenSetWallpaper();
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent intent = createShareChooser(currentPageNum);
						if (intent != null)
							startActivity(intent);
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Trims the inflated menu by the feature flags, then adds the share item in code, always shown
	 * as an action with an icon; its id matches the share case in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
		    if (!captionsEnabledByDefault)
		    	menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
        MenuItem menuItem = null;
		if (shareEnabled) {
	        menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (menuItem != null) {
	            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	            menuItem.setIcon(R.drawable.ic_share_black_24dp);
	        }
	    }
	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Caption state is settled before the adapter is attached, because getItem passes
	 * captionsVisible into each new fragment. The 16 dp page margin is converted to pixels, e.g.
	 * 32 px at density 2.0. A missing or -1 "index_position" extra leaves the pager on page 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery199138_activity_title);
		int startPageNum = -1;
		captionsVisible = captionsEnabledByDefault;
		if (savedInstanceState != null) {
			// Defaults to shown when the saved bundle lacks the key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		imageCache = ImageCache.getInstance(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		int mainMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(mainMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		registerForContextMenu(pager);
		if (useIntentIndex) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				startPageNum = bundle.getInt("index_position", -1);
			}
			if (startPageNum != -1)
				pager.setCurrentItem(startPageNum, false);
		}
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Both items use item id 0, so onContextItemSelected tells them apart only by group id (1
	 * wallpaper, 3 share).
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * The captions item flips the shared flag, force-refreshes the current page, then updates
	 * every other still-live fragment found through the adapter's weak references, skipping
	 * cleared or missing ones. With 5 pages, the current page 2 and fragments alive at 1 and 3,
	 * pages 1 and 3 get an unforced update.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
	    switch (item.getItemId()) {
			case R.id.captions: {
				captionsVisible = !captionsVisible;
				int currentPageNum = pager.getCurrentItem();
				refreshFragment(currentPageNum, captionsVisible, true);
			    for (int i = 0; i < pagerAdapter.getCount(); i++) {
			    	Fragment frag = null;
			    	WeakReference<Fragment> weakRefFragment = pagerAdapter.pageFragments.get(i);
			    	if (weakRefFragment != null) {
				    	frag = weakRefFragment.get();
			    	}
			    	PhotoViewerFragment currentFragment = (PhotoViewerFragment)frag;
			    	if ((i != currentPageNum) && (currentFragment != null)) {
			    		currentFragment.setCaptionsShown(captionsVisible, false);
			    	}
			    }
		        return true;
			}
			case R.id.set_as_wallpaper:
				checkPermissionThenSetWallpaper();
				return true;
			case R.id.share:
				intent = createShareChooser(pager.getCurrentItem());
				if (intent != null)
					startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Stored under the same key that onCreate and onRestoreInstanceState read back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The field is restored before the superclass restore runs.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true); 
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
		    case 2: {
		        // If request is cancelled, the result arrays are empty.
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				    setWallpaperFromAsset(pager.getCurrentItem());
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
		setContentView(R.layout.photo_main);
	}
}
