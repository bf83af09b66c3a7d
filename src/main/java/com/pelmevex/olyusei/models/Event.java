package com.pelmevex.olyusei.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Event {

    @Expose @SerializedName("id") public int id;
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("category_title_name") public String categoryTitleName;
    @Expose @SerializedName("description") public String description;
    @Expose @SerializedName("startHour") public String startHour;
    @Expose @SerializedName("endHour") public String endHour;
    @Expose @SerializedName("date") public String date;
    /**
     * The JSON key is image, but the Java field is named img.
     */
    @Expose @SerializedName("image") public String img;
    @Expose @SerializedName("pin") public int pin;
    @Expose @SerializedName("event_files") public ArrayList<SimpleItem> files;
    @Expose @SerializedName("event_urls") public ArrayList<String> urls;
    @Expose @SerializedName("rate_time_gap") public int rateTimeGap;


    public Event() {

    }

    /**
     * The parcel reader passes arguments in this order, so reordering the parameters requires
     * changing that reader too.
     */
    @ParcelConstructor
    public Event(int id, String name, String categoryTitleName, String description, String startHour,
                 String endHour, String date, String img, int pin, int rateTimeGap,
                 ArrayList<SimpleItem> files,ArrayList<String> urls) {

        this.id = id;
        this.name = name;
        this.categoryTitleName = categoryTitleName;
        this.description = description;
        this.startHour = startHour;
        this.endHour = endHour;
        this.date = date;
        this.img = img;
        this.pin = pin;
        this.files = files;
        this.urls = urls;
        this.rateTimeGap = rateTimeGap;
    }

    /**
     * Compares integers exactly, so a code such as 42 matches only a pin of 42.
     */
    public boolean checkPinCode(int code) {
        return code == pin;
    }

    public int getId() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(getId());
    }

    public int getPin() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public String getCategoryTitleName() {
        return categoryTitleName;
    }

    public String getDescription() {
        return description;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public String getDate() {
        return date;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<SimpleItem> getFiles() {
        return files;
    }

    /**
     * files must be non-null; each element's name goes into the same position, so two files give a
     * two-element array.
     */
    public String[] getFileNames() {
        String[] array = new String[files.size()];
        for (int i=0; i<files.size(); i++) {
            array[i] = files.get(i).name;
        }
        return array;
    }

    /**
     * urls must be non-null; the array keeps the list's order.
     */
    public String[] getUrls() {
        String[] array = new String[urls.size()];
        for (int i=0; i<urls.size(); i++) {
            array[i] = urls.get(i);
        }
        return array;
    }

    public int getRateTimeGap() {
        return rateTimeGap;
    }

}
