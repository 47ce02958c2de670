/*
 * Holds a shared string constant that names the google account type.
 */
package com.galranor.ieltsapp;

public class Const {
    public static final String ACCOUNT_GOOGLE = "google";
}
