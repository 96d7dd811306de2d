/*
 * Plain mutable song entry that can be passed between screens as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order: id, title, speed, bestScore, stars. A field added to one
 * and not the other shifts every later read.
 */
package com.beltevo.pianotiles.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the list. Subclasses (MainActivity builds anonymous ones) find CREATOR through this
 * class and come back from a parcel as a plain SongItem.
 */
public class SongItem implements Parcelable {
    public int id;
    public String title;
    public int speed;
    public int bestScore;
    public int stars;

    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            SongItem item = new SongItem();
            item.id = in.readInt();
            item.title = in.readString();
            item.speed = in.readInt();
            item.bestScore = in.readInt();
            item.stars = in.readInt();
            return item;
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeInt(speed);
        out.writeInt(bestScore);
        out.writeInt(stars);
    }
}
