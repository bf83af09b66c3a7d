/*
 * Item model holding an id and a URL string, filled by Gson from the JSON keys and passed between
 * components by Parceler through its two-argument constructor.
 */
package com.pelmevex.olyusei.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class PelmevexItem {
    @SerializedName("id") @Expose
    public int id;

    @SerializedName("url_pelmevex") @Expose
    public String urlPelmevex;

    @ParcelConstructor
    public PelmevexItem(int id, String urlPelmevex) {
        this.id = id;
        this.urlPelmevex = urlPelmevex;
    }

    public int getId() {
        return id;
    }

    public String getUrlPelmevex() {
        return urlPelmevex;
    }
}
