/*
 * Holds a bookmarked content item with its section, colours and question; masEvent starts as three
 * -1 entries.
 */
package com.galranor.ieltsapp;

public class BookmarkContent {
    ContentObject contentObject;
    int section2Counter;
    String sectionType;
    int contentColor;
    int lockColor;
    String currentQuestion="";
    int[] masEvent = {-1,-1,-1};
}
