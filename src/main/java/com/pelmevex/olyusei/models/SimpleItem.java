/*
 * Holds a name and URL pair, such as an event's file, and implements Parcelable by hand.
 * writeToParcel writes name and then url, and the Parcel constructor reads them back in that
 * order.
 */
package com.pelmevex.olyusei.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.ParcelConstructor;

public class SimpleItem implements Parcelable {

    @Expose @SerializedName("name") public String name;
    /**
     * Gson fills this field from either the url or the file key.
     */
    @Expose @SerializedName(value = "url", alternate = "file") public String url;

    @ParcelConstructor
    public SimpleItem(String name, String url) {
        this.name = name;
        this.url = url;
    }


    /**
     * The read order must match writeToParcel, or the two fields come back swapped.
     */
    public SimpleItem(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<SimpleItem> CREATOR
            = new Parcelable.Creator<SimpleItem>() {
        public SimpleItem createFromParcel(Parcel in) {
            return new SimpleItem(in);
        }

        public SimpleItem[] newArray(int size) {
            return new SimpleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.url);
    }
}
