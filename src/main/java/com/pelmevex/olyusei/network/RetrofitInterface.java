/*
 * Declares the Retrofit HTTP calls to the backend, with each method mapped to a path, a method and
 * its parameters. Because the paths begin with a slash, they resolve against the host root and not
 * against any path in the base URL. Most responses come wrapped in ApiModelBase, but getLanguages,
 * getUrlWeb and getEvent return bare objects or lists.
 */
package com.pelmevex.olyusei.network;

import com.pelmevex.olyusei.models.ApiModelBase;
import com.pelmevex.olyusei.models.Category;
import com.pelmevex.olyusei.models.PelmevexItem;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.Language;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitInterface {

    /**
     * Sends code and pin as form fields and returns the matching Event inside the wrapper.
     */
    @FormUrlEncoded
    @POST("/api/check-event/")
    Call<ApiModelBase<Event, Void>> loginEvent(
            @Field("code") String code,
            @Field("pin") String pin
    );

    @GET("/api/categories/")
    Call<ApiModelBase<List<Category>, Void>> getCategories(
            @Query("event_id") String eventId
    );

    /**
     * The category id fills the path segment, and event_id is sent as a query parameter.
     */
    @GET("/api/categories/{id}/subcategories/")
    Call<ApiModelBase<List<Category>, Void>> getSubCategories(
            @Path("id") String categoryId,
            @Query("event_id") String eventId
    );

    @GET("/api/streaming/")
    Call<List<Language>> getLanguages(
            @Query("event_id") String eventId
    );

    /**
     * The rating number, comment and phone are sent as form fields, and the response body has no
     * typed content.
     */
    @FormUrlEncoded
    @POST("/api/ratings/")
    Call<ApiModelBase<Void, Void>> sendRate(
            @Field("number") int number,
            @Field("comment") String comments,
            @Field("phone") String phone

    );

    @GET("/api/url-pelmevex/")
    Call<List<PelmevexItem>> getUrlWeb();


    /**
     * Fetches a single event, unwrapped, by its id in the path.
     */
    @GET("/api/event/{id}/")
    Call<Event> getEvent(
            @Path("id") String eventId
    );


}
