/*
 * Turns every match of a regex inside a Spannable into a link to the one given link string, and
 * returns true if any link was added.
 */
package com.galranor.ieltsapp.util;

import android.text.Spannable;
import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtils {

    public static boolean addLinks(Spannable spannable, String regex, String link) {
        return Linkify.addLinks(spannable, Pattern.compile(regex), link, new Linkify.MatchFilter() {
            @Override
            public boolean acceptMatch(CharSequence charSequence, int i, int i1) {
                return true;
            }
        }, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                // The empty result makes Linkify use the link argument alone as each URL.
                return "";
            }
        });

    }
}
