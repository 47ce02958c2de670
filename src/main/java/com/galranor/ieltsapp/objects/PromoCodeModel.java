/*
 * Gson model of a promo code result: a message string and a flag read from the JSON key isValid.
 */
package com.galranor.ieltsapp.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeModel {
    @SerializedName(value = "message")
    @Expose
    public String message;

    @SerializedName(value = "isValid")
    @Expose
    public boolean isValid;

}
