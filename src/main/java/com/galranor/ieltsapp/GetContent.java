/*
 * Retrofit interface of GET requests relative to the client's base URL. The three section
 * endpoints return raw JSON objects, while readme and versions are converted into typed objects.
 */
package com.galranor.ieltsapp;

import com.google.gson.JsonObject;
import com.galranor.ieltsapp.objects.ReadmeObject;
import com.galranor.ieltsapp.objects.VersionsObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetContent {
    @GET("section1")
    Call<JsonObject> getSection1();

    @GET("section2")
    Call<JsonObject> getSection2();

    @GET("section3")
    Call<JsonObject> getSection3();

    @GET("readme")
    Call<ReadmeObject> getReadme();

    @GET("versions")
    Call<VersionsObject> getContentVersion();
}
