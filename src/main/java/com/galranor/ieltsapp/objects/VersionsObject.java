/*
 * Gson model with one integer per section, read from the keys section1, section2 and section3; a
 * missing key leaves 0.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionsObject {

    @SerializedName(value = "section1")
    @Expose
    public int section1;

    @SerializedName(value = "section2")
    @Expose
    public int section2;

    @SerializedName(value = "section3")
    @Expose
    public int section3;
}
