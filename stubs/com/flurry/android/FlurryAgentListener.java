/*
 * Stand-in for the Flurry analytics SDK's session listener; see FlurryAgent.java.
 */
package com.flurry.android;

public interface FlurryAgentListener {

    /** Called when a new session starts. */
    void onSessionStarted();
}
