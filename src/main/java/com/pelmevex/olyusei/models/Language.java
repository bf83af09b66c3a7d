/*
 * Holds one streaming language for an event, parsed from JSON by Gson and passed between screens
 * through Parceler. The JSON keys image, url and event map to flag, urlAudio and eventId. getFlag
 * turns a relative image path into a full address.
 */
package com.pelmevex.olyusei.models;

import com.pelmevex.olyusei.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Language {

    @Expose @SerializedName("id") public int id;
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("language") public String language;
    @Expose @SerializedName("image") public String flag;
    @Expose @SerializedName("url") public String urlAudio;
    @Expose @SerializedName("description") public String description;
    @Expose @SerializedName("event") public int eventId;


    public Language() {

    }

    /**
     * Parceler rebuilds a Language through this constructor, in the same order the wrapper writes
     * the fields.
     */
    @ParcelConstructor
    public Language(int id, String name, String language, String flag,
                    String urlAudio, String description, int eventId) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.flag = flag;
        this.urlAudio = urlAudio;
        this.description = description;
        this.eventId = eventId;
    }

    public String getUrlAudio() {
        return this.urlAudio;
    }


    public int getId() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(getId());
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * A value that does not start with http is treated as a path and prefixed with the Glide API
     * base; for example, /media/fr.png becomes that base followed by /media/fr.png. Values
     * starting with https pass through unchanged.
     */
    public String getFlag() {
        if (this.flag == null || !this.flag.startsWith("http")) {
            return Constants.getGlideApiUrl() + this.flag;
        }
        return this.flag;
    }

    public String getDescription() {
        return description;
    }

    public int getEventId() {
        return eventId;
    }

}
