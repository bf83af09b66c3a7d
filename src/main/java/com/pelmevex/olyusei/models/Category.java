/*
 * Category model filled from JSON by Gson through the @SerializedName keys and passed between
 * Android components by Parceler. Category$$Parcelable reads its package-private fields directly
 * and rebuilds it through the @ParcelConstructor constructor. getImage turns relative image paths
 * into full URLs, and getActionObject maps the numeric action to a CategoryAction.
 */
package com.pelmevex.olyusei.models;

import com.pelmevex.olyusei.CategoryAction;
import com.pelmevex.olyusei.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class  Category {
    /**
     * Package-private so Category$$Parcelable, in the same package, can read the field directly.
     */
    @SerializedName("id") @Expose
    int id;
    @SerializedName("name") @Expose
    String name;
    @SerializedName("subcategory_title_name") @Expose
    public String subcategoryTitleName;
    @SerializedName("secondary_event") @Expose
    public Event secondaryEvent;
    @SerializedName("secondary_event_name") @Expose
    public String secondaryEventName;
    @SerializedName("image") @Expose
    String image;

    //Contenido de la categoria
    @SerializedName("action") @Expose
    int action;
    @SerializedName("url") @Expose
    String url;
    @SerializedName("name_file") @Expose
    String nameFile;
    @SerializedName("file") @Expose
    String file;
    @SerializedName("event") @Expose
    int event;

    @SerializedName("order") @Expose
    int order;

    @ParcelConstructor
    public Category(int id, String name, String subcategoryTitleName, Event secondaryEvent, String secondaryEventName, String image, int action, String url, String nameFile, String file, int event, int order) {
        this.id = id;
        this.name = name;
        this.subcategoryTitleName = subcategoryTitleName;
        this.secondaryEvent = secondaryEvent;
        this.secondaryEventName = secondaryEventName;
        this.image = image;
        this.action = action;
        this.url = url;
        this.nameFile = nameFile;
        this.file = file;
        this.event = event;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubcategoryTitleName() {
        return subcategoryTitleName;
    }

    public String getSecondaryEventName() {
        return secondaryEventName;
    }

    public Event getSecondaryEvent() {
        return secondaryEvent;
    }

    public String getImage() {
        if (image != null && image.startsWith("http"))
            return image;
        return Constants.getGlideApiUrl() + this.image;
    }

    public int getAction() {
        return action;
    }

    public CategoryAction getActionObject() {
        // Converts the raw code from getAction through CategoryAction.getAction.
        return CategoryAction.getAction(getAction());
    }

    public String getUrl() {
        return url;
    }

    public String getNameFile() {
        return nameFile;
    }

    public String getFile() {
        return file;
    }

    public int getEvent() {
        return event;
    }

    public int getOrder() {
        return order;
    }
}
