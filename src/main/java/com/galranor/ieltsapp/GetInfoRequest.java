/*
 * Retrofit interface with one GET request to info, converted into an InfoStringObject.
 */
package com.galranor.ieltsapp;

import com.galranor.ieltsapp.objects.InfoStringObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetInfoRequest {
    @GET("info")
    Call<InfoStringObject> getInfo();
}
