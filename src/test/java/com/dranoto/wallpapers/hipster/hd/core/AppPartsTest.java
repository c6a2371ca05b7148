/*
 * Robolectric tests that run the screens through their lifecycles and check what the shared parts
 * do. They cover the events FlurryAgent records, empty banner areas, the audio receiver,
 * interstitial gating of a waiting action, the static fallback cursor, Glide's decode format and
 * the color-filter image target. ScriptedInterstitial replaces a real ad, so each interstitial
 * state can be set by hand.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Analytics, ads, Glide and the small parts, as the app's screens join them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    @Test
    public void analyticsSessionSpansTheScreensOfOneVisit() {
        // FlurryAgent's recorded events are static and outlive a test, so they are cleared before
        // counting.
        FlurryAgent.reset();
        // setup() runs create, start and resume, so onStart opens the session and logs app_launch
        // and then the index page view.
        ActivityController<Gallery44445> index = Robolectric.buildActivity(Gallery44445.class).setup();
        ((android.support.v7.widget.RecyclerView) index.get().findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The shadow records the viewer intent instead of launching it; the test builds the viewer
        // from it.
        Intent viewerIntent = shadowOf(index.get()).getNextStartedActivity();
        // The index pauses, then the viewer starts, then the index stops, the order Android uses.
        // The viewer's onStart therefore finds the session still open and logs no second
        // app_launch.
        index.pause();
        ActivityController<Gallery44445_Content> viewer = Robolectric.buildActivity(Gallery44445_Content.class, viewerIntent).setup();
        index.stop();
        // The index's stop must leave the session open while the viewer is started; only the
        // viewer's stop ends it.
        assertTrue(Analytics.isFlurryReady());
        viewer.pause().stop();
        assertFalse(Analytics.isFlurryReady());

        // Three events: one app_launch and one page_view for each screen. A session started twice
        // would add a second app_launch.
        assertEquals(3, FlurryAgent.events.size());
        assertEquals("app_launch {package_name=com.example.wallpapers.hipster.hd.paq}", FlurryAgent.events.get(0));
        assertTrue(FlurryAgent.events.get(1).startsWith("page_view {activity_type=Photo Index"));
        assertTrue(FlurryAgent.events.get(2).startsWith("page_view {activity_type=Photo,"));
        // The package name is also kept as a session value.
        assertEquals("com.example.wallpapers.hipster.hd.paq", FlurryAgent.sessionValues.get("package_name"));
    }

    @Test
    public void adAreasStayEmptyAndTheAudioReceiverTakesPausedBroadcasts() {
        Activity index = Robolectric.buildActivity(Gallery44445.class).setup().get();
        Activity viewer = Robolectric.buildActivity(Gallery44445_Content.class).setup().get();
        assertEquals(0, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());
        assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
        // onCreate's call to AdsHelper.interstitial stored the application context, not the
        // activity.
        assertSame(index.getApplicationContext(), InterstitialHelperBase.appContext);

        // Preset to true, so clearing it shows that the receiver handled the broadcast.
        InterstitialHelperBase.audioPaused = true;
        index.sendBroadcast(new Intent("").putExtra("", PlayerState.State.Paused.name()));
        // The receiver is called only once the main looper runs its queued work.
        GalleryTest.idle();
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    /** An interstitial whose state and loading the test sets. */
    private static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * The value getAdState returns, one of the AdState constants.
         */
        int state;
        boolean loaded;

        @Override protected int getAdState() { return state; }
        @Override protected boolean canStartFrom(Activity activity) { return true; }
        /**
         * loaded drives isReady and isLoaded together. requestLoad does nothing, so no real load
         * starts.
         */
        @Override protected boolean isReady() { return loaded; }
        @Override protected boolean isLoaded() { return loaded; }
        @Override protected void requestLoad() { }
    }

    @Test
    public void interstitialRunsTheWaitingActionByItsAudioState() {
        final int[] runs = new int[1];
        Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        ScriptedInterstitial loaded = new ScriptedInterstitial();
        loaded.loaded = true;
        loaded.state = AdState.ON_SHOWN;
        // A loaded ad in state ON_SHOWN makes runWhenReady return true and hold the action, and
        // onFailed does not release it.
        assertTrue(loaded.runWhenReady(action));
        loaded.onFailed();
        assertEquals(0, runs[0]);
        loaded.onShown();
        // A second onShown leaves the count at 1, so a waiting action runs once.
        loaded.onShown();
        assertEquals(1, runs[0]);

        // In ON_SHOWN_OR_FAILED a failure also runs the action, which brings the count to 2.
        loaded.state = AdState.ON_SHOWN_OR_FAILED;
        loaded.runWhenReady(action);
        loaded.onFailed();
        assertEquals(2, runs[0]);

        // BEFORE_SHOW runs the action inside runWhenReady itself, which brings the count to 3.
        loaded.state = AdState.BEFORE_SHOW;
        loaded.runWhenReady(action);
        assertEquals(3, runs[0]);

        ScriptedInterstitial notLoaded = new ScriptedInterstitial();
        notLoaded.state = AdState.ON_SHOWN;
        // With no ad loaded, runWhenReady returns false and runs the action at once, which brings
        // the count to 4.
        assertFalse(notLoaded.runWhenReady(action));
        assertEquals(4, runs[0]);
    }

    @Test
    public void fallbackCursorAdvancesFromEachCallAndResets() throws Exception {
        // The field is private and static, so it is read by reflection with a null receiver.
        Field index = FallbackManager.class.getDeclaredField("fallbackIndex");
        index.setAccessible(true);
        Activity activity = Robolectric.buildActivity(Gallery44445.class).setup().get();
        LinearLayout area = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        FallbackManager manager = new FallbackManager();
        manager.resetFallbackIndex();
        // Each call with an area moves the cursor on by one, from 0 to 1 to 2.
        manager.loadNextFallback(activity, area);
        manager.loadNextFallback(activity, area);
        assertEquals(2, index.getInt(null));
        // With a null view the cursor stays at 2.
        manager.loadNextFallback(activity, null);
        assertEquals(2, index.getInt(null));
        manager.resetFallbackIndex();
        assertEquals(0, index.getInt(null));
        // findView returns null because the area holds no child at position 0.
        assertNull(ViewHelper.findView(area, 0));
    }

    @Test
    public void glideStartsWithTheAppsConfiguration() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getDecodeFormat is not public, so it is called by reflection on the instance that
        // Glide.get built.
        Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(glide));
    }

    @Test
    public void colorFilterTargetShowsDrawablesWithAndWithoutTheMatrix() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        // A saturation of 0 gives a grayscale matrix.
        ColorFilterImageTarget target = new ColorFilterImageTarget(view, matrix);
        ColorDrawable drawable = new ColorDrawable(0xFF2E8B57);
        target.setDrawable(drawable);
        // The target shows the very drawable it was given and puts the matrix on it as a
        // ColorMatrixColorFilter.
        assertSame(drawable, view.getDrawable());
        assertTrue(drawable.getColorFilter() instanceof ColorMatrixColorFilter);

        ColorDrawable plain = new ColorDrawable(0xFF2E8B57);
        // With a null matrix the drawable is shown without any filter.
        new ColorFilterImageTarget(view, null).setDrawable(plain);
        assertNull(plain.getColorFilter());

        // A nearly square photo in a nearly square view is squared to the view's width.
        view.layout(0, 0, 100, 102);
        // A 50×51 bitmap in a 100×102 view: both width-to-height ratios are about 0.98, close to
        // 1, so onResourceReady wraps the photo in a SquaringDrawable.
        GlideBitmapDrawable photo = new GlideBitmapDrawable(view.getResources(), Bitmap.createBitmap(50, 51, Bitmap.Config.ARGB_8888));
        target.onResourceReady(photo, null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
    }

    @Test
    public void smallParts() {
        // Pins isFlagSet at two inputs: 12 gives true and 4 gives false.
        assertTrue(Bits.isFlagSet(12));
        assertFalse(Bits.isFlagSet(4));

        View gone = new FrameLayout(RuntimeEnvironment.getApplication());
        gone.setVisibility(View.GONE);
        // Started on a GONE view, the starter attaches no animation.
        new AnimationStarter(gone, new android.view.animation.AlphaAnimation(0f, 1f)).run();
        assertNull(gone.getAnimation());
    }
}
