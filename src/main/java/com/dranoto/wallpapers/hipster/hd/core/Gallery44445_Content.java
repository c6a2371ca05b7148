/*
 * Shows one gallery's photos full screen in a swipeable pager, building each page from three
 * parallel string arrays of file names, titles and captions, with every file name joined to a
 * fixed asset folder. The options menu and a context menu can toggle captions, share the current
 * photo through a content URI, or set it as wallpaper. Setting a wallpaper first checks the
 * storage write permission. It then either streams the asset straight to the wallpaper manager, or
 * copies it into public Pictures storage, finds or inserts its media store row and offers a set-as
 * chooser. A receiver registered in onCreate and removed in onDestroy shows a success toast only
 * while awaitingWallpaperResult is set, and caption visibility is kept across recreation through
 * the saved state bundle.
 */
package com.dranoto.wallpapers.hipster.hd.core;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery44445_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener 
{
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Asset subfolder placed before every photo file name, both by getPhotoPath and by the
     * adapter's getItem, so sharing, saving and the pages all resolve the same asset path.
     */
    final String categoryPath = "Gallery44445/gallery_384307_416102_44445";
    int selectedPosition = -1;

    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent; a
     * missing extra or -1 keeps the first page.
     */
    private boolean readIndexFromIntent = true;
    /**
     * Fixed when the activity is constructed; when false the wallpaper menu item and context entry
     * are left out and applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !PermissionUtil.isRestricted();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions menu item is kept, and seeds captionsVisible when there is
     * no saved state.
     */
    private boolean captionsEnabledByDefault = true;

    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on its failure or by the
     * receiver after one toast. The set-as chooser route never sets it, so only direct writes get
     * the success toast, and wallpaper changes made while it is false are ignored.
     */
    private boolean awaitingWallpaperResult = false;

    /**
     * Caption state shared by every page; onCreate overwrites this initial value from the saved
     * bundle or the default.
     */
    private boolean captionsVisible = captionsEnabledByDefault;

    /**
     * Created in onCreate before the adapter, because getItem passes it into each page fragment.
     */
    private BitmapLoader imageLoader = null;

    /**
     * Copies the asset at position into a public Pictures subfolder under a name not yet taken,
     * then asks the media scanner to index it. Returns null when there is no path or no name, or
     * when the copy fails; a failed copy is removed.
     */
    private Uri saveImage(int position, boolean forWallpaper) {
        Uri imageUri = null;

        // Look up the asset path of the photo
        String fileName = getPhotoPath(position);
        // An empty path means the position is out of range or its array entry is blank; nothing is
        // written and null is returned.
        if (fileName != "") {

            // Initialize name & extension
            Uri fromFile = Uri.parse(fileName);
            if (fromFile != null) {
                // Read the name from the file
                String fileUrl = fromFile.getLastPathSegment();
                String imageName = fileUrl;
                // The extension keeps its dot: a last segment photo.png gives .png, and a segment
                // with no dot gives .jpg.
                String imageExt = fileUrl != null && fileUrl.contains(".") ? fileUrl.substring(fileUrl.lastIndexOf(".")) : ".jpg";
                // Wallpaper copies always use the base name wallpaper, so repeated saves of a .png
                // become wallpaper.png, wallpaper1.png, wallpaper2.png and so on through
                // uniqueFileUrl.
                if (forWallpaper) {
                    imageName = "wallpaper";
                    if (fileUrl != null && fileUrl.contains(".")) {
                        imageExt = fileUrl.substring(fileUrl.lastIndexOf("."));
                    } else {
                        imageExt = ".jpg";
                    }
                } else {
                    // A missing or empty last segment falls back to image.jpg.
                    if (fileUrl == null || "".equals(fileUrl)) {
                        imageName = "image";
                        imageExt = ".jpg";
                    }
                }

                // Get the output folder
                File folder;
                // Before API 8 there is no public-directory helper, so the same Pictures subfolder
                // is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "hipster HD wallpapers");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "hipster HD wallpapers");
                }
                // If the folder cannot be created, opening the output file throws inside copyAsset
                // and the catch below removes the file and returns null.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // Calculates a unique file name
                String folderPath = folder.getAbsolutePath();
                String uniqueUrl = null;
                if (folderPath != null) {
                    uniqueUrl = uniqueFileUrl(folderPath, imageName, imageExt);
                }
                if (uniqueUrl != null) {
                    imageUri = Uri.parse(uniqueUrl);
                }

                // Write the asset file to the SD card
                File outputFile = null;
                if (imageUri != null) {
                    outputFile = new File(imageUri.getPath());
                }
                if (outputFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; for a
                        // compressed asset it throws an IOException and the save returns null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(fileName);
                        // Do the copy
                        copyAsset(afd, outputFile);

                        // Send a broadcast message to the media scanner so it knows about the file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        // The scan request lets the media store index the new file; applyWallpaper
                        // queries the media store for this path right after saving.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partial copy so a failed save leaves no broken file behind
                        // and does not take up its name for later saves.
                        outputFile.delete();
                        imageUri = null;
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUrl (String folderPath, String baseName, String extension) {
        // Find a suitable filename for the file we're writing
        int counter = 0;
        String name = baseName + extension;
        File outFile = new File(folderPath, name);
        while (outFile.exists()) {
            counter ++;
            name = baseName + counter + extension;
            outFile = new File(folderPath, name);
        }
        return "file://" + folderPath + File.separator + name;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks until read returns -1, then closes both
     * streams in finally. Errors are printed and rethrown so that saveImage can delete the partial
     * file and return null.
     */
    private static void copyAsset (AssetFileDescriptor assetFile, File outFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] buf = new byte[8192];
            int len;
            while (true) {
                len = in.read(buf);
                if (len != -1) {
                    out.write(buf, 0, len);
                } else {
                    break;
                }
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
                    // Closing the buffered output flushes its last partial buffer, so the file is
                    // complete only once this close has run.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no photo; otherwise it returns a
     * chooser wrapping an ACTION_SEND intent of type image/jpeg.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            // Add the image to the intent
            if (shareEnabled) {
                String fileName = getPhotoPath(position);
                if (fileName != "") {
                    // The stream is a content URI naming the asset path under the app's asset
                    // provider, so no public copy is written here, unlike the wallpaper route.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dranoto.wallpapers.hipster.hd.paq.provider.FileAssetProvider/" + fileName));
                } else {
                    shareIntent = null;
                }
            }

            // Wrap the intent in a chooser
            if (shareIntent != null) {
                // A chooser makes the system ask every time instead of reusing a default sharing
                // app.
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * For an in-range position with a non-empty entry this returns categoryPath, a separator and
     * the entry; for example, entry a.jpg gives Gallery44445/gallery_384307_416102_44445/a.jpg.
     * Otherwise it returns the empty string, which every caller tests for.
     */
    private String getPhotoPath(int position) {
        // The array is read from resources on every call, and it must stay index-aligned with the
        // titles and captions arrays that the adapter reads.
        String[] photoPaths = getResources().getStringArray(R.array.Gallery44445_photo_files);
        String path = "";
        if (position >= 0 && position < photoPaths.length && !"".equals(photoPaths[position])) {
            path = categoryPath + File.separator + photoPaths[position];
        }
        return path;
    }

    /**
     * There are two routes. Before Gingerbread, when ChooserUtil reports no support, the asset
     * streams straight into WallpaperManager. Otherwise the image is saved publicly and handed to
     * a set-as chooser, with a direct write kept as the last resort.
     */
    private void applyWallpaper(int position) {
        Context context = this;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserUtil.isSupported()) {
                String fileName = getPhotoPath(position);
                if (fileName != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows is turned into a success toast by the receiver.
                        awaitingWallpaperResult = true;
                        // Get the resource stream
                        InputStream stream = getResources().getAssets().open(fileName);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(stream);
                        } finally {
                            // The asset stream is closed in finally whether setStream succeeds or
                            // throws.
                            stream.close();
                        }
                    } catch (IOException e) {
                        awaitingWallpaperResult = false;
                        Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    // |========== Using set as ==========|
                    String fileName = getPhotoPath(position);
                    if (fileName != "") {
                        // save the image to the public gallery
                        Uri imageUri = saveImage(position, wallpaperEnabled);
                        if (imageUri == null) {
                            Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // generates an imageFile Uri that startActivity can take as an input
                        File file = new File(imageUri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri fileUri = null;
                        // Looks for the media store row whose DATA column equals the saved path.
                        // The scan broadcast may not have finished yet, so when no row is found a
                        // new one is inserted for the file.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {filePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            // The row id is appended to the collection URI; for example, id 42
                            // gives EXTERNAL_CONTENT_URI/42.
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }
                        if (fileUri != null) {
                            String mimeType = "image/*";
                            Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAs.setDataAndType(fileUri, mimeType);
                            setAs.putExtra("mimeType", mimeType);
                            // These flags let the app picked from the chooser read and write the
                            // media store URI for this one request.
                            setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the set-as activity start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // If no app handles ACTION_ATTACH_DATA, ChooserUtil's fallback is
                                // shown when it has one; otherwise the asset is written directly,
                                // as on the first route.
                                if (ChooserUtil.hasFallback()) {
                                    ChooserUtil.showFallback(context);
                                } else {
            	                    // Couldn't find an application to handle it, try directly
            	                    try {
            		                    if (fileName != "") {
            			                    try {
            					                awaitingWallpaperResult = true;
												// Get the resource stream
												InputStream stream = getResources().getAssets().open(fileName);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												try {
													manager.setStream(stream);
												} finally {
													stream.close();
												}
			                		        } catch (IOException e2) {
												awaitingWallpaperResult = false;
												Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			                		        }
            		                    }
            	                    } catch (NullPointerException npe2) {
										// Do nothing
									}
                                }
                            }
                        }
                    }
                }
                // |===================================|
            }
        }
    }

    // |========== Permission handling ==========|
    private int permissionRequestCode;

    /**
     * Makes sure WRITE_EXTERNAL_STORAGE is held before applyWallpaper, because the chooser route
     * writes to public storage. If it is already granted, the wallpaper is applied to the current
     * page at once. If a rationale is due, an OK/Cancel dialog is shown first; otherwise the
     * permission is requested directly. Either request continues in onRequestPermissionsResult
     * with code 2.
     */
    private void requestWritePermission() {
        // An identifier is needed for the requesting codes
        permissionRequestCode = 2;
        // Perform the actual request
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final Context context = this;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only OK starts the request; Cancel falls through the switch and
                            // nothing else happens.
                            case DialogInterface.BUTTON_POSITIVE: {
                                // Yes, ask for permission
                                // (the user sees the permission dialog and can respond)
                                ActivityCompat.requestPermissions(Gallery44445_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode);
                                break;
                            }
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                // Permission is disabled or hasn't been presented to the user yet, ask for permission
                // (causes the permission dialog to appear if the user has permissions enabled and hasn't previously said no)
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else {
            // The permission has already been granted
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Code 2 applies the wallpaper to whatever page is current when the result arrives, which may
     * differ from the page where the action was chosen. An empty result array, as after a
     * cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Wallpaper action
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, do the save
                    applyWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default : {
                // Pass to the base class
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    // |=========================================|
    
    
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Clears the flag after one toast, so only the first wallpaper change after a direct write
         * is reported.
         */
        public final void onReceive(Context context, Intent intent) {
            // Only report wallpapers that this activity has set
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperResult = false;
            }
        }
    }

    /**
     * Builds pages from the three resource arrays and keeps a weak reference per position to the
     * fragment last instantiated there. The captions toggle uses these to reach live pages without
     * keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {	
    	// Used for fragment recycling
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final Fragment getItem(int position) {
			Fragment newFragment = null;
			Resources r = getResources(); 
			if (r != null) {
                // Load and format the caption
                String[] photoPaths = r.getStringArray(R.array.Gallery44445_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery44445_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery44445_photo_captions);
                if (photoPaths != null && photoTitles != null && photoCaptions != null) {
                    // Titles and captions are indexed with the same position as file names, so all
                    // three arrays need at least getCount() entries, or an
                    // ArrayIndexOutOfBoundsException is thrown here.
                    newFragment = PhotoViewerFragment.newInstance(categoryPath + File.separator + photoPaths[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
			}

            return newFragment;
		}

        /**
         * The superclass returns the fragment it already holds for the position or creates one.
         * This is why applyCaptionState can call it just to fetch a page.
         */
        @Override
        public final Object instantiateItem (ViewGroup container, int position) {
            // Check to see if there is already a fragment for this position
            Object instantiated = super.instantiateItem(container, position);
            if (instantiated != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) instantiated;
                // Clear out any reference to a previous fragment for this position
                WeakReference<Fragment> reference = fragments.get(position);
                if (reference != null) {
                    // Clearing the old reference stops the map from reaching a fragment that has
                    // been replaced for this position.
                    reference.clear();
                }
                // Store a weak reference to the fragment we've assigned for this position
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return instantiated;
        }

        @Override
        public final void destroyItem (ViewGroup container, int position, Object object) {
            // The map entry stays, holding a cleared reference; its get() then returns null, which
            // the captions loop skips.
            super.destroyItem(container, position, object);
            // Remove the references to the fragment being destroyed
            WeakReference<Fragment> reference = fragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }
		
		@Override
		public final int getCount() {
			// The page count comes from the file names array alone.
			return getResources().getStringArray(R.array.Gallery44445_photo_files).length;
		}
	}

    public final void onPageScrollStateChanged(int position) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, both the page leaving and the page coming in get the current caption
        // state without animation. A page that scrolls into view then matches a toggle made while
        // it was off screen.
        applyCaptionState(position, captionsVisible, false);
        // When position + 1 is past the last page, the range check in applyCaptionState drops it.
        applyCaptionState(position + 1, captionsVisible, false);
    }

    public final void onPageSelected(int position) {
        applyCaptionState(position, captionsVisible, false);
    }
    
    /**
     * Fetches the page through instantiateItem, which may create the fragment if the adapter does
     * not hold one yet, then sets its caption visibility.
     */
    private void applyCaptionState(int position, boolean state, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (viewerFragment != null) {
				viewerFragment.setCaptionVisible(state, animate);
			}
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the shared options menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Remove any options that are disabled
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

	    if (shareEnabled) {
            // Share is added in code rather than inflated, and it is pinned to the action bar with
            // its own icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
	    }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Handle main menu options
        switch (item.getItemId()) {
	        case R.id.captions: {
                // Flips the shared state, animates it on the visible page, and sets it without
                // animation on every other page still weakly held. Pages created later get it from
                // getItem.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                // Apply the change to the current fragment
                applyCaptionState(currentIndex, captionsVisible, true);
                // Apply the change to the other fragments
                for (int i = 0; i < pagerAdapter.getCount(); i ++) {
                    Fragment liveFragment = null;
                    WeakReference<Fragment> objectRef = pagerAdapter.fragments.get(i);
                    if (objectRef != null) {
                        liveFragment = objectRef.get();
                    }

                    PhotoViewerFragment fragment = (PhotoViewerFragment) liveFragment;
	                if (i != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
	                }
                }
		        break;
	        }
            // Goes through the permission check rather than calling applyWallpaper directly.
            case R.id.set_as_wallpaper: {
	            requestWritePermission();
	            break;
            }
	        case R.id.share: {
	            startActivity(createShareIntent(pager.getCurrentItem()));
	            break;
	        }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Context items are told apart by group id, 1 for wallpaper and 3 for share; every item id is
     * 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);}
        if (shareEnabled) {menu.add(3, 0, 0, R.string.photo_context_menu_share);}
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int currentIndex = pager.getCurrentItem();
        
        // Handle context menu options
        switch (currentIndex != -1 ? item.getGroupId() : -1) {
            case 1: { // Wallpaper
                if (wallpaperEnabled) {
                    requestWritePermission();
                }
                break;
            }
            case 2: { // Save
                 // Do nothing
                break;
            }
            case 3: { // Share
                if (shareEnabled) {
                    Intent chooser = createShareIntent(currentIndex);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            }
            default: {
                result = super.onContextItemSelected(item);
			}
        }

        return result;
    }

    public void onBackPressed() {
		super.onBackPressed();
    }
    
	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        // Handle saved instance state
        if (savedInstanceState != null) {
            // A saved bundle without the key defaults to captions visible.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabledByDefault;
        }

        // Must exist before the adapter is set on the pager, because getItem hands it to every
        // fragment.
        imageLoader = BitmapLoader.create(this);

        // Register a broadcast receiver to listen for "wallpaper changed" events
	    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Registered here and unregistered in onDestroy; the two calls have to stay paired.
	    registerReceiver(wallpaperSetReceiver, intentFilter);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
    	// 16 dp is converted to pixels for the gap between pages; for example, at density 2.0 the
    	// gap is 32 px.
    	int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    	pager.setPageMargin(px);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        // Restore the current index
        if (readIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
            	// -1 means no index was passed, and the pager then stays on its first page.
            	int startPosition = extras.getInt("index_position", -1);
                if (startPosition != -1) {
                    pager.setCurrentItem(startPosition, false);
                }
            }
        }

        AdsHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.bannerAreaType.CONTENT);
    }

	/**
	 * Static, so every instance of this activity shares one helper; shouldShowAd asks it with the
	 * argument none.
	 */
	private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();

	// |========== Override support ==========|
    @Override
    protected final boolean useCustomActionBar() {
        return true;
    }

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery44445_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return adHelper.shouldShow(this, "none");
	}

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Replaces each Unpinned detail style with its Pinned counterpart; for example,
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage. Any other theme is
     * returned unchanged.
     */
    @Override
    protected final int getThemeResource() {
        int normalTheme = super.getThemeResource();
        int viewerTheme = normalTheme;
        if (normalTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            viewerTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (normalTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            viewerTheme = R.style.DetailOverrides_PinnedNoImage;
        }
        return viewerTheme;
    }

	protected void onPause() {
		super.onPause();
	}
    
    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
    
    public void onDestroy() {
		super.onDestroy();

        // Unregister the receiver for "wallpaper changed" events
        unregisterReceiver(wallpaperSetReceiver);
    }
    
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
	        // Save the display state
	        savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }
    
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
	        // Reads the caption state before the base class restores view state, so pages restored
	        // in that step can read the current value.
	        captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
