/*
 * Plain field holder for a bookmarked sound: link, question, colour, section and name.
 */
package com.galranor.ieltsapp;

public class BookmarkSound {
    String soundLink;
    String currentQuestion;
    int contentColor;
    String sectionType;
    String name;

}
