/*
 * A photo gallery screen that lists bundled image assets as a grid of square thumbnails and offers
 * each photo as a wallpaper or for sharing. Tapping a thumbnail opens a detail activity for that
 * position. Long-pressing it opens a context menu whose item id carries the adapter position and
 * whose group id selects the action. Setting a wallpaper first secures write-storage permission,
 * then either copies the asset into public Pictures storage and hands its MediaStore Uri to an
 * attach-data chooser, or streams it straight into WallpaperManager. The wallpaperPending flag
 * links that last path to a broadcast receiver that confirms success.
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

public class Gallery44445 extends AndromoActivity {
    /**
     * Static, so one helper is shared by every instance of this activity; shouldShowAd asks it
     * with the key "none".
     */
    private static AndromoActivity.AdHelper andromoHelper = new AndromoActivity.AdHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Kept as a field so the rationale dialog's click listener, which runs later, can pass the
     * same request code (2) to requestPermissions.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo awaiting permission; onRequestPermissionsResult reads it back
     * to finish the set-as-wallpaper request.
     */
    private int pendingItemId;
    
    /**
     * -1 means not yet looked up; onCreate fills it only in that case.
     */
    int photoSetId = -1;
    private int savedIndex = -1;
    
    /**
     * Decides both whether the wallpaper menu entry appears and whether setAsWallpaper does
     * anything at all.
     */
    private boolean canSetWallpaper = !PermissionUtil.isRestricted();
    private boolean canShare = true;
    /**
     * Set true just before a direct WallpaperManager write so the receiver shows a success toast
     * only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both values are computed in onCreate before the adapter exists, because every
     * ThumbnailHolder sizes its image from thumbnailSize.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a linear list and 1 a grid with spacing; any other value falls back to the list.
     */
    private int layoutMode = 1;
    
    public Gallery44445() {
        super();
    }

    private Uri copyAssetToPictures(int index, boolean allowPublicStorage) {
        String mPhotoPath = this.getPhotoPath(index);
        if (mPhotoPath != "") {
            Uri asset = Uri.parse(mPhotoPath);
            if (asset != null) {
                //get the filename
                String filename = asset.getLastPathSegment();
                // The extension keeps its leading dot and takes only the last suffix, so
                // "a.tar.gz" gives ".gz".
                String extension = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";

                //use a default filename if there's a problem extracting the name of the file
                if (allowPublicStorage) {
                    // On this branch the asset's own name is dropped: "beach.png" is saved as
                    // "wallpaper.png", with uniqueFileUri adding a number if that name exists.
                    if (filename != null && filename.contains(".")) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        extension = ".jpg";
                        filename = "wallpaper";
                    }
                } else {
                    // On this branch the asset name is kept, and only a missing or empty name is
                    // replaced by "image.jpg".
                    if (filename == null || "".equals(filename)) {
                        extension = ".jpg";
                        filename = "image";
                    }
                }

                File file = null;
                // API 8 added the public Pictures directory lookup; older releases build the same
                // path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "hipster HD wallpapers");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "hipster HD wallpapers");
                }
                if (!file.exists()) {
                    // The return value of mkdirs is not checked; a folder that could not be made
                    // surfaces later as an IOException from the copy.
                    file.mkdirs();
                }
                String location = file.getAbsolutePath();

                Uri dest = null;
                if (location != null) {
                    String uriString = uniqueFileUri(location, filename, extension);
                    if (uriString != null) {
                        dest = Uri.parse(uriString);
                    }
                }

                file = null;
                if (dest != null) {
                    file = new File(dest.getPath());
                }

                if (file != null) {
                    //copy the asset into a publicly accessible file
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; a
                        // compressed asset throws an IOException and takes the catch path.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(mPhotoPath);
                        Gallery44445.copyAsset(afd, file);
                        // Asks the media scanner to index the new file so it shows up in
                        // MediaStore and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest));
                        return dest;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed and no Uri is returned, so nothing broken is offered.
                        file.delete();
                        return null;
                    }
                }
                return dest;
            }
        }
        return null;
    }

    /**
     * Maps a position in the photo_files array to an asset-relative path, e.g. "beach.jpg" becomes
     * "Gallery44445/gallery_384307_416102_44445/beach.jpg"; an empty entry yields "".
     */
    private String getPhotoPath(int index) {
        String mPhotoPath = "";

        Resources mResources = getResources();
        // The array is read again on every call, and an index beyond its length throws
        // ArrayIndexOutOfBoundsException.
        String[] mFilenames = mResources.getStringArray(R.array.Gallery44445_photo_files);
        String mAppdir = "Gallery44445/";

        if (!"".equals(mFilenames[index])) {
            mPhotoPath = mAppdir + "gallery_384307_416102_44445/" + mFilenames[index];
        }

        return mPhotoPath;
    }
    
    private static String uniqueFileUri(String path, String prefix, String suffix) {
            String filename = prefix + suffix;
            File mFile = new File(path, filename);
            int count = 0;
            while (mFile.exists()) {
                    count++;
                    filename = prefix + count + suffix;
                    mFile = new File(path, filename);
            }
            return "file://" + path + File.separator + filename;
    }
    
    /**
     * Copies the whole asset into dest in 8 KB chunks; any read, write or close error is logged
     * and rethrown so the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor srcFd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(srcFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input is closed first; if that close throws, the output close is not reached
            // before the exception is rethrown.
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
     * Either hands the copied image to another app through an ACTION_ATTACH_DATA chooser, or
     * streams the asset straight into WallpaperManager. The chooser path is used on API 9 and up
     * or when ChooserUtil reports the chooser as supported.
     */
    private void setAsWallpaper(int index) {
        InputStream fStream;
        Uri setAsUri = null;
        String mPhotoPath = null;

        //take different actions depending on build version
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || ChooserUtil.isSupported()) {
            //copy assets into public storage and launch the standard gallery app set-as wallpaper activity for gingerbread and up
            if (canSetWallpaper) {
                mPhotoPath = this.getPhotoPath(index);
                if (mPhotoPath != "") {
                    // canSetWallpaper is always true here, so the copy is saved under the generic
                    // "wallpaper" name.
                    setAsUri = copyAssetToPictures(index, canSetWallpaper);
                    if (setAsUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(setAsUri.getPath());
                    String path = file.getAbsolutePath();
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        setAsUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, path);
                        setAsUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (setAsUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(setAsUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Both grant flags let whichever app is picked read the content Uri
                        // without holding storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            //no activity can handle the chooser -- fall back
                            if (ChooserUtil.hasFallback()) {
                                // ChooserUtil may supply its own fallback UI; otherwise the asset
                                // is written to WallpaperManager directly below.
                                ChooserUtil.showFallback(this);
                            } else {
                                try {
                                        //manually copy the asset into the wallpaper manager
                                        if (mPhotoPath != "") {
                                            try {
                                                // Raised before setStream so the
                                                // ACTION_WALLPAPER_CHANGED broadcast that follows is
                                                // recognised by WallpaperSetReceiver.
                                                this.wallpaperPending = true;
                                                fStream = getResources().getAssets().open(mPhotoPath);
                                                WallpaperManager wallMan = WallpaperManager.getInstance(this);
                                                try {
                                                    wallMan.setStream(fStream);
                                                } finally {
                                                    fStream.close();
                                                }
                                            } catch (IOException e2) {
                                                    // Lowered again on failure so a later wallpaper
                                                    // change from elsewhere does not trigger a false
                                                    // success toast.
                                                    this.wallpaperPending = false;
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //manually copy the asset into the wallpaper manager
            if (canSetWallpaper) {
                mPhotoPath = this.getPhotoPath(index);
                if (mPhotoPath != "") {
                    try {
                        // Same direct WallpaperManager path as the fallback above, used when
                        // neither the API level nor ChooserUtil allows the chooser route.
                        this.wallpaperPending = true;
                        fStream = getResources().getAssets().open(mPhotoPath);
                        WallpaperManager wallMan = WallpaperManager.getInstance(this);
                        try {
                            wallMan.setStream(fStream);
                        } finally {
                            fStream.close();
                        }
                    } catch (IOException e2) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
    @Override
    protected final boolean isAdsEnabled() {
        // Returning false switches ads off for this activity, whatever shouldShowAd reports.
        return false;
    }

    @Override
    public final String[] getActivityClasses()
    {
        // The activity class list is read from a shared resource array rather than being specific
        // to this gallery.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery44445_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        // The "none" key is passed straight to the shared helper, which decides whether an ad is
        // shown.
        return Gallery44445.andromoHelper.shouldShow(this, "none");
    } 
    
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // onCreateContextMenu stores the adapter position as the item id, so the id here is a
        // photo index rather than a menu constant.
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            // Group ids match those set in onCreateContextMenu: 1 is set-as-wallpaper and 3 is
            // share; group 2 does nothing.
            switch (item.getGroupId()) {
                case 1:
                    //set-as wallpaper
                    if (canSetWallpaper) {
                        //request permission to write to external storage if it hasn't been granted
                        this.pendingRequestCode = 2;
                        this.pendingItemId = index;
                        int writePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (writePermission != PackageManager.PERMISSION_GRANTED) {
                            // When the system suggests a rationale, a dialog explains the need
                            // first and only its OK button sends the permission request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener entryButtonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                                                ActivityCompat.requestPermissions(Gallery44445.this, permissions, Gallery44445.this.pendingRequestCode);

                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, entryButtonListener).setNegativeButton(android.R.string.cancel, entryButtonListener).create().show();
                            } else {
                                String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                                // The literal 2 matches pendingRequestCode and the case handled in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, permissions, 2);
                            }

                            // Leaves the switch without setting the wallpaper; the action resumes
                            // only if the permission is later granted.
                            break;
                        }

                        // Reached only when write permission is already granted.
                        setAsWallpaper(this.pendingItemId);
                    }
                    break;

                case 2:
                    break;

                case 3:
                    //share photo
                    if (canShare) {
                        Intent shareIntent = null;
                        Intent chooser = null;

                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever extension the asset
                            // has.
                            shareIntent.setType("image/jpeg");

                            String mPhotoPath = this.getPhotoPath(index);
                            if (mPhotoPath != "") {
                                // The stream is a content Uri whose path after the provider
                                // authority is the asset-relative path from getPhotoPath.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dranoto.wallpapers.hipster.hd.paq.provider.FileAssetProvider/" + mPhotoPath));
                                chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                            }
                        }
                        
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //register broadcast receiver for context-menu set-as wallpaper callback
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired to
        // avoid a leaked receiver.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);

        if (photoSetId == -1) {
            photoSetId = PhotoSetLookup.lookupPhotoSetId(this);
        }

        // Runs before findViewById, presumably after setContentLayout has set the layout, which
        // holds the recycler view.
        this.setupActivity();

        //initialize the RecyclerView 
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A third of the shorter screen side is the starting cell size. Example: 1000x1900
            // gives min(333, 633) = 333.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Adds a column when the width does not divide evenly: 1000 / 333 = 3 but 3.003 > 3,
            // so there are 4 columns.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                    this.columnCount++;
            }
            // The cell size is then stretched to fill the width exactly: 1000 / 4 = 250 pixels. On
            // 1080x1920 it stays 360 with 3 columns.
            this.thumbnailSize = display.getWidth() / this.columnCount;

            this.recyclerView.setHasFixedSize(true);

            //choose the layout manager for the current layout mode
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;

                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            
            this.recyclerView.setLayoutManager(this.layoutManager);

            this.adapter = new PhotoAdapter(this);

            //set the item decoration
            if (this.layoutMode == 1) {
                    // Spacing is added only in grid mode; the list layout has no decoration.
                    this.recyclerView.addItemDecoration(new GridSpacing(this));
            }
            
            this.recyclerView.setAdapter(this.adapter);
        }

        // The banner is requested from AdsHelper on every create, separately from the shouldShowAd
        // check.
        AdsHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.bannerAreaType.CONTENT);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was cancelled, so the wallpaper is set
                // only on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Item count comes from the photo_index_files array, while actions use the photo_files array
     * at the same position, so the two arrays must line up entry for entry.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(View viewFromInflation) {
                super(viewFromInflation);

                viewFromInflation.setOnClickListener(this);

                // The long-press menu is attached only if it would have at least one entry.
                if ((canSetWallpaper) || (canShare)) {
                    viewFromInflation.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) viewFromInflation.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                        // Every thumbnail is a square of the size worked out in onCreate.
                        this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                int index = this.getAdapterPosition();
                try {
                        // The detail activity is found by name at run time; if the class is
                        // missing the tap is silently ignored.
                        Class<?> targetClass = Class.forName("com.dranoto.wallpapers.hipster.hd.core.Gallery44445_Content");

                        Intent intent = new Intent(Gallery44445.this, targetClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The detail screen receives the tapped position under "index_position";
                        // CLEAR_TOP reuses it if it is already in the back stack.
                        intent.putExtra("index_position", index);

                        ActivityLauncher.launch(Gallery44445.this, intent);
                } catch (ClassNotFoundException e) {
                        //fail silently
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // The adapter position goes in as the item id so onContextItemSelected knows
                    // which photo was pressed.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
        
        private Context context;
        private final LayoutInflater inflater;

        private BitmapLoader imageLoader = null;
   
        int photoArrayId = R.array.Gallery44445_photo_index_files;
        Resources resources = getResources();
        /**
         * Read once when the adapter is built; the list does not change while the activity is
         * alive.
         */
        String[] photoNames = resources.getStringArray(photoArrayId);

        public PhotoAdapter(Context context) {
                this.context = context;
                this.inflater = LayoutInflater.from(context);
                this.imageLoader = BitmapLoader.create(this.context);
        }

        @Override
        public final int getItemCount() {
                return this.photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
                ThumbnailHolder entryHolder = (ThumbnailHolder) holder;

                if (entryHolder != null) {
                        if (entryHolder.thumbnail != null) {
                                // Thumbnails use the same asset folder as getPhotoPath, but their
                                // file names come from the index array.
                                String path = "Gallery44445/" + "gallery_384307_416102_44445/" + photoNames[index];
                                ImageCallback imageCallback = new ImageCallback(entryHolder.thumbnail, path);
                                // The tag holds the path while the image is still pending and is
                                // cleared once a cached drawable is shown immediately.
                                entryHolder.thumbnail.setTag(path);

                                // A non-null return means the bitmap was already cached; otherwise
                                // the callback receives it later.
                                BitmapDrawable cachedImage = this.imageLoader.load(path, imageCallback);
                                if (cachedImage != null) {
                                        entryHolder.thumbnail.setImageDrawable(cachedImage);
                                        entryHolder.thumbnail.setTag(null);
                                }
                        }
                }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated with the parent but not attached, as RecyclerView requires.
                View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

                ThumbnailHolder entryHolder = new ThumbnailHolder(entryView);
                return entryHolder;
        }
    }
    
    /**
     * Listens for ACTION_WALLPAPER_CHANGED and shows a success toast only when this screen set the
     * wallpaper directly.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery44445.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so the toast appears once per request and not for later wallpaper
                // changes.
                Gallery44445.this.wallpaperPending = false;
            }
        }
    }
    
}
