/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric, and
 * waits for the photo grid's thumbnails to load. It then prints the title, the column count, each
 * visible cell's photo name, width and centre colour, and the logged analytics events. It passes
 * only when the number of loaded thumbnails equals the number of photos in the index array.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does (the README's start command) and prints its first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherActivityShowsThePhotoGrid() throws Exception {
        // Clears the logged events and session first, so the printed analytics line shows only
        // what this start logs.
        com.flurry.android.FlurryAgent.reset();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The class comes from the resolved name, so the test follows whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery44445_photo_index_files);

        int loaded = 0;
        // Polls at most 500 times, 10 ms apart (about 5 seconds), and stops once every grid child
        // has a drawable; with no children the loop never runs and loaded stays 0.
        for (int wait = 0; wait < 500 && loaded < grid.getChildCount(); wait++) {
            Thread.sleep(10);
            // Runs the tasks posted to the main looper, which is where thumbnail bitmaps reach
            // their views.
            shadowOf(Looper.getMainLooper()).idle();
            // The count restarts from zero on each pass, because a cell counted before can be
            // rebound.
            loaded = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                loaded += ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null ? 1 : 0;
            }
        }

        System.out.println("Started " + launcher.activityInfo.name);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid: " + ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount()
                + " columns, " + grid.getAdapter().getItemCount() + " photos");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            String state = "not loaded";
            if (thumbnail.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
                // The mask drops the alpha byte, so a centre pixel of 0xFF336699 prints as
                // #336699.
                state = String.format("loaded %dx%d, colour #%06X", bitmap.getWidth(), bitmap.getHeight(),
                        bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
            }
            // The child index is mapped to its adapter position before the photo name is looked
            // up.
            System.out.println("  [" + i + "] " + photos[grid.getChildAdapterPosition(grid.getChildAt(i))]
                    + " " + thumbnail.getLayoutParams().width + "px cell: " + state);
        }
        System.out.println("Analytics: " + com.flurry.android.FlurryAgent.events);
        // All photos must be laid out at once and loaded for the counts to match.
        assertEquals(photos.length, loaded);
    }
}
