/*
 * Groups three string lists, ideas, answer and vocabulary, each starting empty.
 */
package com.galranor.ieltsapp;

import java.util.ArrayList;

public class QuestionsContent {
    ArrayList<String> ideas = new ArrayList<String>();
    ArrayList<String> answer = new ArrayList<String>();
    ArrayList<String> vocabulary = new ArrayList<String>();
}
