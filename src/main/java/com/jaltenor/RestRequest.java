/*
 * Retrofit endpoints: hello posts the package name and country code as query parameters, GetRank
 * fetches rankings; both reply through JsonElement callbacks.
 */
package com.jaltenor;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestRequest {

    @POST("/api/v1/hello")
    void hello(@Query("pkg") String packagename ,@Query("cc") String countrycode, Callback<JsonElement> response);

    @GET("/ranking")
    void GetRank(Callback<JsonElement> response);

}
