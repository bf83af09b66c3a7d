/*
 * Generic Gson envelope for API responses, mapping the JSON keys to a status code, a message,
 * typed results of type T, paging data and an extra payload of type E. Every field carries @Expose
 * and @SerializedName. Callers check isResponseStatusOk before using getResults, and read the
 * paging getters for list responses.
 */
package com.pelmevex.olyusei.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiModelBase<T, E> {
    @Expose
    @SerializedName("status")
    int status;
    @Expose
    @SerializedName("msg")
    String message;
    @Expose
    @SerializedName("results")
    T results;

    @Expose
    @SerializedName("current")
    int current;
    @Expose
    @SerializedName("count")
    int count;
    @Expose
    @SerializedName("next")
    String next;

    @Expose
    @SerializedName("pages")
    int pages;
    @Expose
    @SerializedName("prev")
    String prev;

    @Expose
    @SerializedName("extra")
    E extra;

    /**
     * Builds a response without paging or extra data; those fields keep their defaults of 0 or
     * null.
     */
    public ApiModelBase(int status, String message, T results) {
        this.status = status;
        this.message = message;
        this.results = results;
    }

    /**
     * Used when Gson creates the object before filling fields from JSON.
     */
    public ApiModelBase() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResults() {
        return results;
    }

    /**
     * Only status 1 counts as success, so 0 or any other code is not.
     */
    public boolean isResponseStatusOk() {
        return status == 1;
    }

    public int getPagesCount() {
        return pages;
    }
    public String getPrevPage() {
        return prev;
    }

    /**
     * next and prev are strings, unlike the numeric current page and page count.
     */
    public String getNextPage() {
        return next;
    }

    public int getElementsCount() {
        return count;
    }

    public int getCurrentPage() {
        return current;
    }

    public E getExtra() {
        return extra;
    }
}
