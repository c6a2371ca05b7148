/*
 * Robolectric tests that drive the index screen Gallery44445. They cover grid columns and cell
 * size from the display, thumbnail loading and caching, tapping into the viewer, the long-press
 * menu, the storage-permission rationale, copying and setting wallpapers, and sharing through
 * FileAssetProvider. The static helpers read streams, run the main looper and work the
 * context-menu dialog; AppPartsTest reuses idle. Permissions, activity resolution and toasts are
 * controlled through Robolectric shadows.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The index screen, driven as a user drives it: grid, tap, long-press menu, wallpaper and share.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The asset folder of the photos; names from the photo arrays are appended to it.
     */
    static final String PHOTO_DIR = "Gallery44445/gallery_384307_416102_44445/";

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity and
     * grid.
     */
    private final Gallery44445 activity = Robolectric.buildActivity(Gallery44445.class).setup().get();
    private final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

    /**
     * Reads the stream to its end in 4096-byte chunks and closes it, so asset bytes can be
     * compared with file bytes.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Runs the main looper's queued work, where dialog clicks, broadcasts and load callbacks reach
     * the test.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and returns the context menu dialog's title and item labels. */
    static List<String> longPress(View view) {
        // The long-press must be handled, and the menu then shows up as the latest dialog.
        assertTrue(view.performLongClick());
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        List<String> labels = new ArrayList<>();
        // The dialog title comes first in the list, followed by the item labels in order.
        labels.add(String.valueOf(menu.getTitle()));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()));
        }
        return labels;
    }

    /** Long-presses the view and picks the context menu's item with that label. */
    static void longPressAndPick(View view, String label) {
        // Minus one because the list's first entry is the title. A label that is not found gives
        // -2.
        int index = longPress(view).indexOf(label) - 1;
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        idle();
    }

    private void longPressAndPick(int position, String label) {
        longPressAndPick(grid.getChildAt(position), label);
    }

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void gridColumnsAndCellSizeComeFromTheDisplay() {
        // 6 columns of 320 px make 1920 px, the full width at mdpi.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(320, thumbnail(0).getLayoutParams().width);
        assertEquals(320, thumbnail(0).getLayoutParams().height);
        // The id is found by the class name, as PhotoSetLookup builds it.
        assertEquals(R.array.Gallery44445_photo_files, activity.photoSetId);
    }

    @Test
    public void thumbnailsLoadOffTheMainThreadAndRebindFromTheCache() throws Exception {
        ImageView first = thumbnail(0);
        // Polls up to 500 times at 10 ms each, about 5 s, running the looper so the callback can
        // show the image.
        for (int wait = 0; wait < 500 && first.getDrawable() == null; wait++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(first.getDrawable());
        // The callback clears the tag once it has shown the image.
        assertNull(first.getTag());

        first.setImageDrawable(null);
        // Rebinding with no looper run in between must take the image from the cache at once and
        // clear the tag.
        activity.adapter.onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
        assertNotNull(first.getDrawable());
        assertNull(first.getTag());

        // A recycled cell now waiting for another photo keeps its own.
        ImageView cell = thumbnail(1);
        // The cell is tagged with another photo's path, so the callback for green_fern must leave
        // the cell unchanged.
        cell.setTag(PHOTO_DIR + "thumb_blue_denim.jpg");
        Drawable shown = cell.getDrawable();
        new ImageCallback(cell, PHOTO_DIR + "thumb_green_fern.jpg").onLoaded(null);
        assertSame(shown, cell.getDrawable());
    }

    @Test
    public void eachThumbnailAskedForAsTheLoaderThreadEndsStillArrives() {
        // Each load follows the previous callback at once, often while the loader thread ends.
        for (int round = 0; round < 50; round++) {
            // A new loader each round repeats its thread's start and end 50 times.
            BitmapLoader loader = BitmapLoader.create(activity);
            for (String name : activity.getResources().getStringArray(R.array.Gallery44445_photo_index_files)) {
                final BitmapDrawable[] loaded = new BitmapDrawable[1];
                loader.load(PHOTO_DIR + name, new BitmapLoader.Callback() {
                    @Override
                    public void onLoaded(BitmapDrawable drawable) {
                        loaded[0] = drawable;
                    }
                });
                // Waits up to one second for each photo, running the looper. A lost request leaves
                // loaded[0] null and fails the test with the name and round.
                for (long end = System.currentTimeMillis() + 1000; loaded[0] == null && System.currentTimeMillis() < end; ) {
                    idle();
                }
                assertNotNull(name + " in round " + round, loaded[0]);
            }
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery44445_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as index_position; the -1 default fails the test if the
        // extra is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));

        Gallery44445_Content viewer = Robolectric.buildActivity(Gallery44445_Content.class, started).setup().get();
        // The viewer's pager opens at the tapped photo.
        assertEquals(2, viewer.pager.getCurrentItem());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        // The dialog title comes first, then the two items.
        assertEquals(Arrays.asList("Photo", "Set as wallpaper", "Share"), longPress(grid.getChildAt(0)));
    }

    @Test
    public void setAsWallpaperExplainsThenAsksForStorage() {
        // With the rationale flag set, the app explains itself before it asks for storage.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        longPressAndPick(1, "Set as wallpaper");
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No permission is requested until the rationale is accepted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The request carries code 2, and the denial below is answered with the same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denied: nothing is copied.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // Passes whether the folder is missing or empty.
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
    }

    static File wallpaperFolder() {
        // Copies land in a named subfolder of the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "hipster HD wallpapers");
    }

    /** Checks the set-as chooser that was started and the copy that it offers. */
    static void assertWallpaperChooser(Intent chooser, String copyName, String asset) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ATTACH_DATA intent whose data is a content URI, and the copied file
        // must match the asset byte for byte.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        File copy = new File(wallpaperFolder(), copyName);
        assertArrayEquals(read(new FileInputStream(copy)),
                read(org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + asset)));
    }

    @Test
    public void grantedWallpaperIsCopiedUnderAFreeNameAndOffered() throws Exception {
        // Granting the permission first skips the rationale and the request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndPick(1, "Set as wallpaper");
        // The first copy is named wallpaper.jpg. The second finds that name taken and uses
        // wallpaper1.jpg.
        assertWallpaperChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", "green_fern.jpg");
        longPressAndPick(3, "Set as wallpaper");
        assertWallpaperChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper1.jpg", "amber_coffee.jpg");
    }

    @Test
    public void withoutAChooserAppThePhotoGoesIntoWallpaperManager() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that no activity resolves fails, so the
        // photo is streamed into WallpaperManager instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        longPressAndPick(0, "Set as wallpaper");
        // The system wallpaper now holds a bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Two WALLPAPER_CHANGED broadcasts produce one toast, so the success message is shown
        // once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() throws Exception {
        longPressAndPick(2, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority plus the asset path; the provider strips the leading
        // slash again.
        assertEquals("content://com.dranoto.wallpapers.hipster.hd.paq.provider.FileAssetProvider/" + PHOTO_DIR + "blue_denim.jpg", stream.toString());
        // Bytes read through the content resolver must match the asset.
        assertArrayEquals(read(activity.getAssets().open(PHOTO_DIR + "blue_denim.jpg")),
                read(activity.getContentResolver().openInputStream(stream)));
    }
}
