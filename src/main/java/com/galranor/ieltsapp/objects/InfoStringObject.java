/*
 * Gson model holding a single string read from the JSON key info.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoStringObject {
    @SerializedName(value = "info")
    @Expose
    public String info;
}
