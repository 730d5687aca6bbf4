/*
 * Carries a wallpaper's link, name and category between screens as a Parcelable, so writeToParcel
 * and CREATOR must agree on field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper (or category) as the database lists it; a link of "ads" marks an ad slot.
 */
public class WallpaperItem implements Parcelable {
    public String link;
    public String name;
    public String category;

    public WallpaperItem() {
    }

    public WallpaperItem(String link, String name) {
        this.link = link;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order link, name, category must match the reads in createFromParcel. A null field
        // goes in as null.
        parcel.writeString(link);
        parcel.writeString(name);
        parcel.writeString(category);
    }

    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first read fills link and the second
            // fills name, matching the write order.
            WallpaperItem item = new WallpaperItem(parcel.readString(), parcel.readString());
            item.category = parcel.readString();
            return item;
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };
}
