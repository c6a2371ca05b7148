/*
 * Checks the photo viewer, opened with an "index_position" extra the way the index opens it. Each
 * page is read by asking the pager adapter for the fragment at a position. The tests cover the
 * starting page, title, caption and page margin, the theme and toolbar, and the three-item options
 * menu. They also check the caption toggle across a swipe and a recreation, the wallpaper path
 * through the storage permission request, and the long-press menu for share and wallpaper. The
 * long-press, chooser and idle helpers are shared with GalleryTest.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import static com.dranoto.wallpapers.hipster.hd.core.GalleryTest.PHOTO_DIR;
import static com.dranoto.wallpapers.hipster.hd.core.GalleryTest.assertWallpaperChooser;
import static com.dranoto.wallpapers.hipster.hd.core.GalleryTest.longPress;
import static com.dranoto.wallpapers.hipster.hd.core.GalleryTest.longPressAndPick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The photo viewer, opened as a tap on the index opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * setup() drives the activity through create, start and resume, so the pager, its pages and
     * the options menu exist when the test reads them.
     */
    private static ActivityController<Gallery44445_Content> open(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery44445_Content.class, intent).setup();
    }

    /**
     * Goes through the adapter's instantiateItem rather than the pager's child views, so a page is
     * found by its adapter position, not by its place among the views.
     */
    private static View page(Gallery44445_Content viewer, int position) {
        Fragment fragment = (Fragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position);
        return fragment.getView();
    }

    private static int captionVisibility(Gallery44445_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_area).getVisibility();
    }

    @Test
    public void opensAtTheGivenPhotoWithTitleCaptionAndMargin() {
        Gallery44445_Content viewer = open(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Blue Denim", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Worn blue denim.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_area).getVisibility());
        // The margin is 16 dp in pixels: density 1.0 gives 16 px and density 2.0 gives 32 px.
        assertEquals(Math.round(16 * viewer.getResources().getDisplayMetrics().density), viewer.pager.getPageMargin());

        // Without the extra the viewer starts at the first photo.
        Gallery44445_Content plain = Robolectric.buildActivity(Gallery44445_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void usesThePinnedThemeAndItsToolbarAsActionBar() {
        Gallery44445_Content viewer = open(0).get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResource());
        assertNotNull(viewer.getSupportActionBar());
        // The title shows on the Toolbar only once the Toolbar is the action bar.
        assertEquals("Hipster HD Wallpapers",
                String.valueOf(((android.support.v7.widget.Toolbar) viewer.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void optionsMenuHoldsCaptionsWallpaperAndShare() {
        // Reads the menu that Robolectric captured from the activity, which must hold exactly
        // these three items.
        Menu menu = shadowOf(open(0).get()).getOptionsMenu();
        assertEquals(3, menu.size());
        assertEquals("Captions", String.valueOf(menu.findItem(R.id.captions).getTitle()));
        assertEquals("Set as wallpaper", String.valueOf(menu.findItem(R.id.set_as_wallpaper).getTitle()));
        MenuItem share = menu.findItem(R.id.share);
        assertEquals("Share", String.valueOf(share.getTitle()));
        assertNotNull(share.getIcon());
    }

    @Test
    public void captionsToggleAnimatesOnlyTheCurrentPageAndSurviveRecreation() {
        ActivityController<Gallery44445_Content> controller = open(1);
        Gallery44445_Content viewer = controller.get();
        // Hiding captions animates only the current page (1); neighbour page 0 is hidden too, but
        // with no animation attached.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertNotNull(page(viewer, 1).findViewById(R.id.caption_area).getAnimation());
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertNull(page(viewer, 0).findViewById(R.id.caption_area).getAnimation());

        // Swiping on, the page that comes into view follows the state.
        viewer.pager.setCurrentItem(2, false);
        // Lets the pager settle on page 2 before its caption is read.
        GalleryTest.idle();
        assertEquals(View.GONE, captionVisibility(viewer, 2));

        // After recreation the hidden state must come back, and a second click must show the
        // captions again.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, viewer.pager.getCurrentItem()));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(viewer, viewer.pager.getCurrentItem()));
    }

    @Test
    public void setAsWallpaperFromTheMenuAsksThenOffersTheCurrentPhoto() throws Exception {
        Gallery44445_Content viewer = open(3).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Request code 2 matches the result delivered by hand below.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself, so the result is passed in directly;
        // 0 is PackageManager.PERMISSION_GRANTED.
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        // Index 3 is amber_coffee.jpg, so the chooser must offer that photo.
        assertWallpaperChooser(shadowOf(viewer).getNextStartedActivity(), "wallpaper.jpg", "amber_coffee.jpg");
    }

    @Test
    public void longPressOnThePhotoSetsItAsWallpaperOrSharesIt() {
        Gallery44445_Content viewer = open(1).get();
        View photo = page(viewer, 1).findViewById(R.id.photo);
        // The long-press menu's header and its two items, in this order.
        assertEquals(Arrays.asList("Photo", "Set as wallpaper", "Share"), longPress(photo));

        longPressAndPick(photo, "Share");
        // Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND; the stream is photo
        // 1, green_fern.jpg, served by the FileAssetProvider authority.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.dranoto.wallpapers.hipster.hd.paq.provider.FileAssetProvider/" + PHOTO_DIR + "green_fern.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, Robolectric fails any start that no activity resolves, so
        // here the photo is expected to reach WallpaperManager directly, as the next assert
        // checks.
        shadowOf(viewer.getApplication()).checkActivities(true);
        longPressAndPick(photo, "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts must together show only one toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryTest.idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
