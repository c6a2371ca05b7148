/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android:analytics). The SDK starts only with
 * the app's Flurry API key, which the app does not carry, and reports to Flurry's servers; this
 * stand-in sends nothing anywhere. It keeps the session and what was logged in memory, so a run
 * can read it. isSessionActive, addSessionProperty and logEvent have the SDK's names and
 * parameters. onStartSession(Context, FlurryAgentListener) stands for the SDK's keyed start, and
 * onEndSession() for its onEndSession(Context): the session stays open while any of the app's
 * screens is started, and ends once the last one has stopped.
 */
package com.flurry.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /** Each logged event as its name followed by its parameters. */
    public static final List<String> events = new ArrayList<>();
    public static final Map<String, String> sessionValues = new HashMap<>();

    private static boolean active;
    private static int startedScreens;
    private static Application trackedApplication;

    private FlurryAgent() {
    }

    /** Starts a session from a started screen and tells the listener. */
    public static void onStartSession(Context context, FlurryAgentListener listener) {
        Application application = (Application) context.getApplicationContext();
        if (trackedApplication != application) {
            trackedApplication = application;
            application.registerActivityLifecycleCallbacks(new ScreenCounter());
        }
        startedScreens = 1;
        active = true;
        listener.onSessionStarted();
    }

    /** True while a session is active. */
    public static boolean isSessionActive() {
        return active;
    }

    public static void addSessionProperty(String key, String value) {
        sessionValues.put(key, value);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        events.add(event + " " + parameters);
    }

    /** Forgets the session and the log, as a new run of the app starts with none. */
    public static void reset() {
        events.clear();
        sessionValues.clear();
        active = false;
        startedScreens = 0;
        trackedApplication = null;
    }

    /** Ends the session when no screen is started. */
    public static void onEndSession() {
        if (startedScreens <= 0) {
            active = false;
        }
    }

    private static final class ScreenCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedScreens++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedScreens--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
