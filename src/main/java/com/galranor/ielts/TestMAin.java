/*
 * Console entry point that only prints a fixed result of zero.
 */
package com.galranor.ielts;

public class TestMAin {
    public static void main(String args[]){
        int result = 0;
        System.out.println("Result: " + result);
    }
}
