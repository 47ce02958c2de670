/*
 * Retrofit declaration of a form-encoded POST to user/buyMarket. It sends a type field and the
 * access_token header and reads a Boolean reply.
 */
package com.galranor.ieltsapp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PostPurchaseType {
    @FormUrlEncoded
    @POST("user/buyMarket")
    Call<Boolean> postPurchase(@Header("access_token") String token, @Field("type") String type);

}
