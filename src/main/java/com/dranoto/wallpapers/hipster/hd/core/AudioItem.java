/*
 * Carries no fields. writeToParcel writes nothing and createFromParcel reads nothing, so an item
 * survives a parcel round trip only as its type.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service sends with its Paused state.
 */
public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Builds a new empty item and reads nothing, which matches what writeToParcel wrote.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
