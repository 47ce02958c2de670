/*
 * Declares the HTTP calls for account registration, login (password, Facebook and Google), profile
 * lookup, mail change, password reset and deletion as a Retrofit service interface. Each method
 * returns an unexecuted Call that the caller must enqueue or execute. Calls on an existing account
 * pass the token in an access_token header.
 */
package com.galranor.ieltsapp;

import com.google.gson.JsonObject;
import com.galranor.ieltsapp.objects.AuthUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserAuthRequest {

    @POST("user/createUser")
    @FormUrlEncoded
    Call<AuthUser> registration(@Field("mail") String email, @Field("pass") String pass,
                                @Field("user_name") String userName, @Field("platform") String platform);

    @GET("user/getUser")
    Call<AuthUser> getUser(@Header("access_token") String accessToken);

    @POST("user/updateUser")
    @FormUrlEncoded
    Call<Void> updateMail(@Header("access_token") String accessToken, @Field("mail") String mail);

    @POST("user/resetPassword")
    @FormUrlEncoded
    Call<Void> recoverPassword(@Field("mail") String mail);

    @POST("user/authorizeUser")
    @FormUrlEncoded
    Call<AuthUser> defaultLogin(@Field("mail") String mail, @Field("pass") String pass);

    /**
     * Posts to the same endpoint as registration, but sends the Facebook token as a header and no
     * mail or password fields.
     */
    @POST("user/createUser")
    @FormUrlEncoded
    Call<AuthUser> facebookLogin(@Header("facebook") String fbToken, @Field("platform") String platform);

    @POST("user/googleLogin")
    Call<AuthUser> googleAuth(@Body JsonObject jsonObject);

    @GET("user/deleteUser")
    Call<Void> deleteUser(@Header("access_token") String authToken);
}
