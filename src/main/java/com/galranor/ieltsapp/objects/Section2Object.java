/*
 * Declares an empty class with no fields or methods.
 */
package com.galranor.ieltsapp.objects;

public class Section2Object {

}
