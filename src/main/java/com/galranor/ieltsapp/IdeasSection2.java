/*
 * Holds a text together with its list of idea strings, which starts out empty.
 */
package com.galranor.ieltsapp;

import java.util.ArrayList;

public class IdeasSection2 {
    String text;
    ArrayList<String> ideasList = new ArrayList<>();
}
