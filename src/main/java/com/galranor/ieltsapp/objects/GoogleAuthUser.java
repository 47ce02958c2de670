/*
 * Gson model with the same JSON keys and field types as AuthUser: user record, access token,
 * expiry and current time.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleAuthUser {
    @SerializedName(value = "user")
    @Expose
    public UserModel userModel;

    @SerializedName(value = "access_token")
    @Expose
    public String token;

    @SerializedName(value = "expires")
    @Expose
    public String expires;

    @SerializedName(value = "current_time")
    @Expose
    public String current_time;
}
