/*
 * Gson model of a user: id, name, mail and password strings, plus integer profile_full and premium
 * values that start at 0.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel {
    @SerializedName(value = "id")
    @Expose
    public String id;
    @SerializedName(value = "user_name")
    @Expose
    public String userName;
    @SerializedName(value = "mail")
    @Expose
    public String mail;
    @SerializedName(value = "pass")
    @Expose
    public String password;

    @SerializedName(value = "profile_full")
    @Expose
    public int isProfileFull = 0;

    @SerializedName(value = "premium")
    @Expose
    public int premium = 0;

    public String authType = "default";
    public String fbToken = "";
}
