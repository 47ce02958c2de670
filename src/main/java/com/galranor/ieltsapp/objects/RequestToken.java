/*
 * Gson model wrapping a single string under the JSON key token.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestToken {
    @SerializedName(value = "token")
    @Expose
    public String token;
}
