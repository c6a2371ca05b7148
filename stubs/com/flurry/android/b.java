/*
 * Stand-in for the Flurry analytics SDK's session listener, which is not served here; see a.java.
 */
package com.flurry.android;

public interface b {

    /** Called when a new session starts. */
    void a();
}
