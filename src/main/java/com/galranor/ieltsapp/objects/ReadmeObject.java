/*
 * Gson model holding readme text and a flag read from JSON key active into isActive.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadmeObject {
    @SerializedName(value = "active")
    @Expose
    public boolean isActive;

    @SerializedName(value = "text")
    @Expose
    public String readmeText;
}
