/*
 * Gson model for one entry: an integer id plus question and answer text, each read from the
 * matching JSON key.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoObject {

    @SerializedName(value = "id")
    @Expose
    public int id;

    @SerializedName(value = "question")
    @Expose
    public String question;

    @SerializedName(value = "answer")
    @Expose
    public String answer;

}
