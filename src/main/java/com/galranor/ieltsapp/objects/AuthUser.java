/*
 * Gson model for a login response: the user record, access token, and expiry and current time as
 * strings, each read from its JSON key.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthUser {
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
