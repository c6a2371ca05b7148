package com.dranoto.wallpapers.hipster.hd.core;

public final class AdConfig {

    /**
     * The kinds of screen area that a banner can fill.
     */
    public enum bannerAreaType {
        CONTENT
    }
}
