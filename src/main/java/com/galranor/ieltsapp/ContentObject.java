/*
 * Plain data holder for one content item, with its text lists, nested ideas and questions, display
 * order and a free-access flag. It contains no logic.
 */
package com.galranor.ieltsapp;

import java.util.ArrayList;

public class ContentObject {
    String name = "";
    String newContent;
    String count;
    String countText;
    Integer order;
    ArrayList<String> questions;
    ArrayList<String> vocabulary;
    ArrayList<IdeasSection2> ideasContent;
    ArrayList<QuestionsContent> questionsContent;
    boolean freeContent;

    ArrayList<String> answers;
}
